/*
 * Stores the check items attached to notes in the tag_items_notes table, keyed by inc_id, using
 * the shared BaseEntityDAO machinery. Reads run a SELECT through dbOperator and turn each row into
 * a TagItemsNotesEntity with loadEntityAttributesFromRs. Writes rely on loadQueryParameters to map
 * the entity's fields onto the same four columns.
 */
package com.lorrirel.jira.data.tag.dao;

import com.lorrirel.core.QException;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.tag.entity.TagItemsNotesEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class TagItemsNotesDAO extends BaseEntityDAO{

	public TagItemsNotesDAO(DbConnection dbConnection) {
		// The table name and id column passed here become entityTableName and entityIdFieldName,
		// which the queries and both column mappings below rely on.
		super(dbConnection, "tag_items_notes", "inc_id", TagItemsNotesEntity.class);
	}

	@Override
	public List<TagItemsNotesEntity> getAll() throws QException {
		ArrayList<TagItemsNotesEntity> listTagItemsNotesEntity = new ArrayList<TagItemsNotesEntity>();
		
		try {
			ResultSet rs = getResultSet();
			String query =  "SELECT *   FROM " + entityTableName;
			rs = dbOperator.getResultSet(query);
			
			while (rs.next()) {
				listTagItemsNotesEntity.add(loadEntityAttributesFromRs(rs));
			}
			
			return listTagItemsNotesEntity;
			
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-getAll");
		}
	}

	/**
	 * Filters on inc_id_notes, the owning note's id, not on the item's own inc_id. For note 12 it
	 * returns every check item of that note, or an empty list when the note has none.
	 */
	public List<TagItemsNotesEntity> getAllById(long id) throws QException {
		ArrayList<TagItemsNotesEntity> tagItemsNotesEntities = new ArrayList<TagItemsNotesEntity>();
		
		try {
			ResultSet rs = getResultSet();
			String query =  "SELECT *    FROM " + entityTableName + "  WHERE inc_id_notes=" + id;
			rs = dbOperator.getResultSet(query);
			
			while (rs.next()) {
				tagItemsNotesEntities.add(loadEntityAttributesFromRs(rs));
			}
			
			return tagItemsNotesEntities;
			
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-getAllById");
		}		
	}
	

	@Override
	protected void loadQueryParameters(BaseEntity baseEntity) throws QException{
		
		try {
			
			TagItemsNotesEntity ent = (TagItemsNotesEntity)baseEntity;
	
			// These column names must match the ones read back in loadEntityAttributesFromRs, or a
			// saved value would not reload.
			addQueryParameter(entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("inc_check", ent.getCheck(), SQLParameter.SQLDataType.Integer_sdt);
			addQueryParameter("inc_summary", ent.getSummary(), SQLParameter.SQLDataType.String_sdt);
			addQueryParameter("inc_id_notes", ent.getIdNote(), SQLParameter.SQLDataType.Long_sdt);
			
			
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-loadQueryParameters");
		}
		
	}

	@Override
	public TagItemsNotesEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		TagItemsNotesEntity entity = new TagItemsNotesEntity();
		try {
			// JDBC getLong and getInt return 0 for SQL NULL, so a missing note link or check flag
			// loads as 0 rather than null.
			entity.setID(rs.getLong(entityIdFieldName));
			entity.setCheck(rs.getInt("inc_check"));
			entity.setSummary(rs.getString("inc_summary"));
			entity.setIdNote(rs.getLong("inc_id_notes"));
	
			return entity;
		} catch (Exception e) {
			throw new QException(e,QException.ExceptionType.LoadData_err,subClassName + "-loadEntityAttributesFromRs");
		}
	}

	@Override
	public void close() throws Exception {
	}
	
	

}
