/*
 * Manages the assignment of users to notes in tag_notes_user, keyed by usr_id. Before an add,
 * executePreviousValidationsToAdd uses existUserOnNote to reject a user already assigned to the
 * same note. The other methods read or delete all assignments of one note, and the two mapping
 * methods translate between TagNotesUserEntity and the table's five columns.
 */
package com.lorrirel.jira.data.tag.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.tag.entity.TagNotesUserEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class TagNotesUserDAO extends BaseEntityDAO {

	public TagNotesUserDAO(DbConnection dbConnection) {
		super(dbConnection, "tag_notes_user", "usr_id", TagNotesUserDAO.class);
	}

	@Override
	public List<?> getAll() throws QException {
		return null;
	}

	@Override
	public Result executePreviousValidationsToAdd(BaseEntity entity) {
		Result result = new Result();
		
		try {			
			TagNotesUserEntity tagNotesUserEntity = (TagNotesUserEntity) entity;
			// A duplicate user and note pair is reported by setting an OperationNotAllowed
			// exception on the Result instead of throwing. When there is no duplicate, the Result
			// is returned untouched.
			if(existUserOnNote(tagNotesUserEntity.idNoteUser, tagNotesUserEntity.idNote)) {
				result.setException(new QException(QException.ExceptionType.OperationNotAllowed_err,"User already assigned to the note!"));
			}
		} catch (Exception e) {
			result = new Result(e,subClassName + "-executePreviousValidationsToAdd");
		}
		return result;
	}

	
	public Boolean existUserOnNote(String idUser,Long idNote) throws Exception{
		try {
			// The user id sits inside a quoted string literal and so passes through
			// escapeSqlLiteral, while the numeric note id is concatenated as it is.
			String query = "  SELECT usr_id    FROM tag_notes_user   WHERE usr_id_user = '" + escapeSqlLiteral(idUser) + "'"
					+ "    AND usr_id_note = " + idNote;
			return dbOperator.existValueInTable(query);
		} catch (Exception e) {
			// Rethrows unchanged, so callers get the original exception rather than a QException.
			throw e;
		}
	}
	
	public Result deleteUserByNote(Long idNote) {
		Result result = new Result();
		try {
			// Removes every assignment of the note in one statement, and failures come back inside
			// the Result rather than as an exception.
			String query = "DELETE FROM tag_notes_user WHERE usr_id_note =" + idNote;
			result = dbOperator.executeQuery(query);			
		} catch (Exception e) {
			result = new Result(e,subClassName + "-deleteUserByNote");
		}
		return result;
	}
	
	public ArrayList<TagNotesUserEntity> getAllByNote(Long idNote) throws QException {
		ArrayList<TagNotesUserEntity> entities = new ArrayList<TagNotesUserEntity>();
		try {
			ResultSet rs = getResultSet();
			// Returns an empty list when the note has no assignments.
			String query = "    SELECT * FROM tag_notes_user       WHERE usr_id_note = " + idNote;
			rs = dbOperator.getResultSet(query);
			
			while (rs.next()) {
				entities.add(loadEntityAttributesFromRs(rs));
			}
			
			return entities;
			
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-getAllByNote");
		}
	}

	// Escapes a value placed inside a quoted SQL string literal
	private static String escapeSqlLiteral(String value) {
		// Doubles backslashes and single quotes, so O'Neil becomes O''Neil. A null value is
		// returned as null.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	@Override
	protected void loadQueryParameters(BaseEntity baseEntity) throws QException{
		
		try {
			
			TagNotesUserEntity ent = (TagNotesUserEntity)baseEntity;
	
			addQueryParameter(entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			// usr_id_user holds the assigned user's id from getIdNoteUser and is read back through
			// setIdNoteUser, so the two mappings must stay in step.
			addQueryParameter("usr_id_user", ent.getIdNoteUser(), SQLParameter.SQLDataType.String_sdt);
			addQueryParameter("usr_type", ent.getType(), SQLParameter.SQLDataType.Integer_sdt);
			addQueryParameter("usr_id_note", ent.getIdNote(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("usr_date", ent.getDate(), SQLParameter.SQLDataType.DateTime_sdt);
			
			
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-loadQueryParameters");
		}
		
	}

	@Override
	protected TagNotesUserEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		TagNotesUserEntity entity = new TagNotesUserEntity();
		try {
			entity.setID(rs.getLong(entityIdFieldName));
			entity.setIdNoteUser(rs.getString("usr_id_user"));
			entity.setType(rs.getInt("usr_type"));
			entity.setIdNote(rs.getLong("usr_id_note"));
			entity.setDate(rs.getTimestamp("usr_date"));
			return entity;
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-loadEntityAttributesFromRs");
		}
	}

	@Override
	public void close() throws Exception {
	}

	
}
