/*
 * Reads and deletes notes in tag_notes and hands them to callers as lists of column maps, enriched
 * with related rows from tag_items_notes and tag_notes_user. Query methods first fetch the note
 * rows and then attach each note's check items under "checkItems", with one extra query per note.
 * Two of them also attach the assigned user rows under "users": they run one IN query for all the
 * notes, then group the rows in memory by matching a user's "idNote" to a note's "id".
 * deleteNoteAndItems removes a note and then its check items, and sets currentEditionMode to
 * Delete_em only while doing so. String values spliced into SQL go through escapeSqlLiteral, while
 * numeric ids are concatenated directly.
 */
package com.lorrirel.jira.data.tag.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.tag.entity.TagNotesEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TagNotesDAO extends BaseEntityDAO{

	public TagNotesDAO(DbConnection dbConnection) {
		super(dbConnection, "tag_notes", "not_id", TagNotesDAO.class);
	}

	@Override
	public List<TagNotesEntity> getAll() throws QException {
		ArrayList<TagNotesEntity> listTagNotesEntity = new ArrayList<TagNotesEntity>();
		
		try {
			ResultSet rs = getResultSet();
			String query =  "SELECT *  FROM "  + entityTableName;
			rs = dbOperator.getResultSet(query);
			
			while (rs.next()) {
				listTagNotesEntity.add(loadEntityAttributesFromRs(rs));
			}
			
			return listTagNotesEntity;			
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-getAll");
		}
	}
	
	//deleting notes and his items
	public Result deleteNoteAndItems(long idNote) throws QException{
		Result result = new Result();
		try {
			
			// Nothing is deleted unless the integrity check passes, and a failing check's Result
			// is returned as it is.
			result = validateDbIntegrityRecord(idNote);
			if( result.isSuccessful() ) {
				currentEditionMode = EditionMode.Delete_em;
				String DeleteSql = "DELETE FROM " + entityTableName + "    WHERE not_id = " + idNote;
				// The note row goes first, and the items are deleted only if that succeeded. A
				// failed note delete therefore leaves both tables untouched, and the Result
				// returned is the one from the last statement run.
				result = dbOperator.executeQuery(DeleteSql);
				if( result.isSuccessful() ) {
					DeleteSql = "DELETE FROM tag_items_notes    WHERE inc_id_notes = " + idNote;
					result = dbOperator.executeQuery(DeleteSql);
				}
			}
		} catch (Exception error) {
			// Errors are stored in the Result rather than thrown, so callers must check
			// isSuccessful.
			result.setException( new QException(error,QException.ExceptionType.NotIdentified_err,subClassName + "-delete"));
		}
		// Runs on every path, including failure, so the edit mode never stays at Delete_em after
		// the call.
		currentEditionMode = EditionMode.Nothing_em;
		return result;
	}
	
	public List<Map<String,Object>> getAllByEntity(Long idOwner, Long idEntity) throws QException {
		List<Map<String,Object>> list = null ;
		List<Map<String,Object>> listCheck = null ;
		List<Map<String,Object>> total = null ;
		HashMap <String,Object> noteObject = new HashMap<String,Object>(); 
		try {
			getResultSet();			
			// Newest notes come first, and each map's "id" value keys the check-item query below.
			String query =  "SELECT *   FROM " + entityTableName + " WHERE not_id_issue = " + idEntity + "   AND not_id_owner = " + idOwner + " ORDER BY NOT_DATE DESC";			
			list = mapArrayFromQuery(query);					
			
			for(int i = 0 ;  i < list.size() ; i++) {
				// Runs one query per note, and any failure surfaces as a QException, unlike
				// loadNotesCheckItems, which only logs.
				query =  "SELECT *  FROM tag_items_notes  WHERE inc_id_notes =" + list.get(i).get("id");
				listCheck = mapArrayFromQuery(query);					
				list.get(i).put("checkItems", listCheck);
			}					
			return list;
			
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-getAllByEntity");
		}
	}
	
	@Override
	public TagNotesEntity get(Long id) throws com.lorrirel.core.QException{		
		TagNotesEntity entity = null;
		try {
			// A loaded object of another type fails the cast, and that error, like any other
			// loading error, surfaces as a QException.
			entity = (TagNotesEntity) getEntityLoaded(id);
			return entity;
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-get");
		}		
	}

	public List<Map<String,Object>> getByUser(String idUser,Long idOwner,ArrayList<String> groups) throws QException{
		List<Map<String,Object>> notes = null ;
		List<Map<String,Object>> users = null ;
		
		try {			
			boolean withQueryGroups = false;
			String groupsIds ="";
			// Builds a quoted, comma-separated list, so groups a and b become 'a','b'. A null or
			// empty list leaves the string empty.
			if (groups != null) {
				for (int i = 0; i < groups.size(); i++) {
					groupsIds = groupsIds + "'" + escapeSqlLiteral(groups.get(i)) + "'";
					if(i < groups.size() -1) {
						groupsIds = groupsIds + ",";
					}					
				}				
			}
			// The LEFT JOIN keeps notes that have no assigned users. A note matches if the user
			// owns it or is assigned to it directly or through one of the groups.
			String query =  " SELECT tag_notes.* FROM tag_notes    "
					+ "LEFT JOIN  tag_notes_user       ON usr_id_note = not_id "
					+ "  WHERE (not_id_user = '" +  escapeSqlLiteral(idUser)  + "'           "
					+ "OR usr_id_user = '" +  escapeSqlLiteral(idUser) + "'";
			// The IN clause is added only for a non-empty group list, which avoids an empty
			// "in()". Both branches close the parenthesis opened after WHERE.
			if(groups != null && groups.size() > 0) {
				query = query +  "           OR usr_id_user in(" + groupsIds + "))";
			}else {
				query = query + ")";
			}
			// A note assigned to several matching users joins to several rows, and GROUP BY not_id
			// reduces them to one row per note.
			query = query +  "     AND not_id_owner = " + idOwner  + " GROUP BY(not_id)";
			notes = mapArrayFromQuery(query);
			notes =  loadNotesCheckItems(notes);

			String ids = "";
			// Joins note ids with ", ", so notes 4 and 7 give "4, 7". With no notes the string
			// stays empty, the users query is skipped and no "users" key is added.
			for(int i = 0 ;  i < notes.size() ; i++) {
				if( i == 0) {
					ids = ids + notes.get(i).get("id");
				} else {
					ids = ids +  ", " + notes.get(i).get("id");
				}				
			}
			if(ids != null && ids.length() > 0) {
				query =  " SELECT * FROM tag_notes_user WHERE usr_id_note IN (" + ids + ")" ;
				users = mapArrayFromQuery(query);				
				// Each note gets its own list, which is empty when no user row points at it.
				// Objects.equals compares the boxed values, so a null on either side simply fails
				// to match.
				for(int j = 0 ;  j < notes.size() ; j++) {
					List<Map<String,Object>> usersByNote = new ArrayList<Map<String,Object>>();				
					for(int i = 0 ;  i < users.size() ; i++) {
						if(Objects.equals(users.get(i).get("idNote"), notes.get(j).get("id"))) {
							usersByNote.add(users.get(i));
						}
					}
					notes.get(j).put("users", usersByNote);				
				}			
			}			
			return notes;
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-getAllWithUser");
		}
	}
	
	public List<Map<String,Object>>  getAllWithUser(Long idOwner, Long idIssue) throws QException {
		
		List<Map<String,Object>> notes = null ;
		List<Map<String,Object>> users = null ;
		try {					
			String query =  " SELECT * FROM tag_notes    WHERE not_id_issue = " + idIssue + "   AND not_id_owner = " + idOwner;
			notes = mapArrayFromQuery(query);
			String ids = "";
			for(int i = 0 ;  i < notes.size() ; i++) {
				if( i == 0) {
					ids = ids + notes.get(i).get("id");
				}else {
					ids = ids + ", " + notes.get(i).get("id");
				}				
			}
			if(ids != null && ids.length() > 0) {
				query =  " SELECT * FROM tag_notes_user WHERE usr_id_note IN (" + ids + ")" ;
				users = mapArrayFromQuery(query);				
				for(int j = 0 ;  j < notes.size() ; j++) {
					List<Map<String,Object>> usersByNote = new ArrayList<Map<String,Object>>();				
					for(int i = 0 ;  i < users.size() ; i++) {
						if(Objects.equals(users.get(i).get("idNote"), notes.get(j).get("id"))) {
							usersByNote.add(users.get(i));
						}
					}
					notes.get(j).put("users", usersByNote);				
				}			
			}			
			notes =  loadNotesCheckItems(notes);
			return notes;
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-getAllWithUser");
		}
	}
	
	/**
	 * Never throws: if a query fails it logs the error and returns the list, and notes from the
	 * failed one onward have no "checkItems" entry.
	 */
	private List<Map<String,Object>> loadNotesCheckItems(List<Map<String,Object>> notes){
		try {
			List<Map<String,Object>> listCheck = null;
			for(int i = 0 ;  i < notes.size() ; i++) {
				String query =  "SELECT *  FROM tag_items_notes  WHERE inc_id_notes =" + notes.get(i).get("id");
				listCheck = mapArrayFromQuery(query);					
				notes.get(i).put("checkItems", listCheck);
			}			
		} catch (Exception e) {
			logger.error("Failed to load the check items for the current notes list" + e.getMessage());
		}
		return notes;		
	}

	// Escapes a value placed inside a quoted SQL string literal
	private static String escapeSqlLiteral(String value) {
		// Doubles each backslash and single quote, so O'Neil becomes O''Neil and a\b becomes a\\b.
		// A null value is returned as null.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	@Override
	protected void loadQueryParameters(BaseEntity baseEntity) throws QException{
		
		try {
			
			TagNotesEntity ent = (TagNotesEntity)baseEntity;
	
			addQueryParameter(entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("not_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("not_id_user", ent.getIdUser(), SQLParameter.SQLDataType.String_sdt);
			addQueryParameter("not_title", ent.getTitle(), SQLParameter.SQLDataType.String_sdt);
			addQueryParameter("not_summary", ent.getSummary(), SQLParameter.SQLDataType.String_sdt);
			addQueryParameter("not_color", ent.getColor(), SQLParameter.SQLDataType.String_sdt);
			addQueryParameter("not_id_issue", ent.getIdIssue(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("not_id_project", ent.getIdProject(), SQLParameter.SQLDataType.Long_sdt);
			// A null type leaves not_note_type out of the parameters, so the statement does not
			// set that column.
			if (ent.getIdType() != null ) {
				addQueryParameter("not_note_type", ent.getIdType().getInt(), SQLParameter.SQLDataType.Integer_sdt);
			}			
			addQueryParameter("not_date", ent.getDate(), SQLParameter.SQLDataType.DateTime_sdt);
			
			
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-loadQueryParameters");
		}
		
	}

	@Override
	public TagNotesEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		TagNotesEntity entity = new TagNotesEntity();
		try {
			entity.setID(rs.getLong(entityIdFieldName));
			entity.setIdOwner(rs.getLong("not_id_owner"));
			entity.setIdUser(rs.getString("not_id_user"));
			entity.setTitle(rs.getString("not_title"));
			entity.setSummary(rs.getString("not_summary"));
			entity.setColor(rs.getString("not_color"));
			entity.setIdIssue(rs.getLong("not_id_issue"));
			entity.setIdProject(rs.getLong("not_id_project"));
			// The stored int is turned back into a NotesTypes value through getEnumValue, and a
			// NULL column is read as 0 first.
			entity.setIdType(JEnumerators.NotesTypes.Normal.getEnumValue(rs.getInt("not_note_type")));
			entity.setDate(rs.getTimestamp("not_date"));
		
			return entity;
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-loadEntityAttributesFromRs");
		}
	}

	@Override
	public void close() throws Exception {
	}
	
}
