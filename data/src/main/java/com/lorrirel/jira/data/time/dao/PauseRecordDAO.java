/*
 * Stores and queries pause records in qji_pause_time_record. Each record holds a pause duration
 * plus its pause type, state, user, notes, owner, project and worklog, for an entity of a given
 * type. The queries that return entities map rows through loadEntityAttributesFromRs. The summary
 * and per-issue queries instead return raw column maps from mapArrayFromQuery, so they can carry
 * columns joined from qji_pause_types. loadQueryParameters is the write side and lists the same
 * thirteen columns that loadEntityAttributesFromRs reads back. Every failure is rethrown as a
 * QException of type LoadData_err, naming the method.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.JEnumerators.PluginEntities;
import com.lorrirel.jira.data.time.entity.PauseRecordEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PauseRecordDAO extends BaseEntityDAO {
	
	public PauseRecordDAO(DbConnection dbConnection) {
		super(dbConnection, "qji_pause_time_record", "ptr_id", PauseRecordDAO.class);
	}

	@Override
	public PauseRecordEntity get(Long id) throws QException {
		PauseRecordEntity entity = null;
		try {
			entity = (PauseRecordEntity) getEntityLoaded(id);
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-get");
		}
		return entity;
	}
	
	/**
	 * Returns every row of the table in database order. An empty table gives an empty list.
	 */
	@Override
	public List<PauseRecordEntity> getAll() throws QException {
		ArrayList<PauseRecordEntity> listPauseRecordEntity = new ArrayList<PauseRecordEntity>();
		try {
		ResultSet rs = getResultSet();
		String query= "SELECT * " + " FROM " + entityTableName;
		rs = dbOperator.getResultSet(query);
        while (rs.next()) {
        	listPauseRecordEntity.add(this.loadEntityAttributesFromRs(rs));
        }
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-getAll");
		}
		return listPauseRecordEntity;

	}
	
	/**
	 * Totals pause time per pause type and state for one entity and owner, giving one map per
	 * (type, state) pair, with the columns aliased idType and time alongside pty_name and
	 * ptr_id_state. For example, two records of type 3 in state 5 lasting 10 and 20 give a single
	 * map with time 30. The INNER JOIN leaves out any record whose pause type has no row in
	 * qji_pause_types.
	 */
	public List<Map<String, Object>> getSummaryByEntity(PluginEntities entityType, Long idEntity, Long idOwner) throws QException {
		List<Map<String, Object>> listPauseRecords = null;
		try {
		String query= " SELECT" 
				+ " ptr_id_pause_type idType,"
				+ " SUM(ptr_pause_time) time,"
				+ " pty_name,"
				+ " ptr_id_state"
				+ " FROM " + entityTableName
				+ " INNER JOIN qji_pause_types "
				+ " ON ptr_id_pause_type = pty_id"
				+ " WHERE "
				+ "ptr_entity_type = "+ entityType.getInt().toString()
				+ " AND ptr_id_entity = " + idEntity
				+ " AND ptr_id_owner = " + idOwner
				+ " GROUP BY ptr_id_pause_type, ptr_id_state"; 
		listPauseRecords= mapArrayFromQuery(query);
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-getSummaryByEntity");
		}
		return listPauseRecords;
	}
	
	/**
	 * Lists every pause record of one entity and owner together with its pause type's id (aliased
	 * idSubState) and name. The LEFT JOIN keeps records whose type is missing from
	 * qji_pause_types, leaving those two columns null. Rows are ordered by worklog id, so each
	 * worklog's pauses sit next to each other.
	 */
	public List<Map<String, Object>> getAllPauseRecordsByIssue(PluginEntities entityType, Long idEntity, Long idOwner) throws QException {
		List<Map<String, Object>> listPauseRecords = null;
		try {
		String query= " SELECT " + entityTableName + ".*,"
				+ " qji_pause_types.pty_id idSubState, "
				+ "        qji_pause_types.pty_name "
				+ "        FROM " + entityTableName
				+ "            LEFT JOIN qji_pause_types "
				+ "                 ON ptr_id_pause_type = pty_id "
				+ "          WHERE ptr_entity_type = "+ entityType.getInt().toString()
				+ "            AND ptr_id_entity = " + idEntity
				+ "            AND ptr_id_owner = " + idOwner
				+ "    ORDER BY ptr_id_jira_worklog";
		listPauseRecords= mapArrayFromQuery(query);
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-getAllPauseRecordsByIssue");
		}
		return listPauseRecords;
	}
	
	/**
	 * Returns the pause records of one worklog as entities, filtered by worklog id rather than
	 * entity id. Only the table's own columns are selected, so the joined pause-type columns never
	 * reach loadEntityAttributesFromRs.
	 */
	@SuppressWarnings("null")
	public List<PauseRecordEntity> getAllPauseRecordsByWorkLog(PluginEntities entityType, Long idWorkLog, Long idOwner) throws QException {
		List<PauseRecordEntity> listPauseRecordEntity = new ArrayList<PauseRecordEntity>();
		try {
			 ResultSet rs = getResultSet();
			String query= " SELECT " + entityTableName + ".* " 
					+ "         FROM " + entityTableName
					+ "            LEFT JOIN qji_pause_types "
					+ "                 ON ptr_id_pause_type = pty_id "
					+ "          WHERE ptr_entity_type = "+ entityType.getInt().toString()
					+ "            AND ptr_id_jira_worklog = " + idWorkLog
					+ "            AND ptr_id_owner = " + idOwner;
			rs = dbOperator.getResultSet(query);
	        while (rs.next()) {
	        	listPauseRecordEntity.add(this.loadEntityAttributesFromRs(rs));
	        }
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-getAllPauseRecordsByWorkLog");
		}
		return listPauseRecordEntity;
	}
	
	
	@Override
	public void loadQueryParameters(BaseEntity entity) throws QException {
		try {
		PauseRecordEntity ent = (PauseRecordEntity)entity;
        addQueryParameter(entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
		addQueryParameter("ptr_id_pause_type", ent.getIdPauseType(), SQLParameter.SQLDataType.Long_sdt);
		// The registration date is sent as DateTime_sdt and read back with getTimestamp.
		addQueryParameter("ptr_registration_date", ent.getRegistrationDate(), SQLParameter.SQLDataType.DateTime_sdt);
		addQueryParameter("ptr_pause_time", ent.getPauseTime(), SQLParameter.SQLDataType.Long_sdt);
		addQueryParameter("ptr_id_entity", ent.getIdEntity(), SQLParameter.SQLDataType.Long_sdt);
		// The entity type is written as its integer code, so a null entity type fails here and is
		// rethrown as a QException.
		addQueryParameter("ptr_entity_type", ent.getEntityType().getInt(), SQLParameter.SQLDataType.Integer_sdt);
		// The user id is a string column, unlike the numeric ids around it.
		addQueryParameter("ptr_id_user", ent.getIdUser(), SQLParameter.SQLDataType.String_sdt);
		addQueryParameter("ptr_annotations", ent.getAnnotations(), SQLParameter.SQLDataType.String_sdt);
		addQueryParameter("ptr_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
		addQueryParameter("ptr_id_record_type", ent.getIdRecordType(), SQLParameter.SQLDataType.Long_sdt);
		addQueryParameter("ptr_id_state", ent.getIdState(), SQLParameter.SQLDataType.Long_sdt);
		addQueryParameter("ptr_id_project", ent.getIdProject(), SQLParameter.SQLDataType.Long_sdt);
		addQueryParameter("ptr_id_jira_worklog", ent.getIdWorkLog(), SQLParameter.SQLDataType.Long_sdt);
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-loadQueryParameters");
		}		
	}

	@Override
	public PauseRecordEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		PauseRecordEntity entity = new PauseRecordEntity();
		try {
		    // Numeric columns read with getLong give 0 for a SQL NULL, so an absent worklog, state
		    // or project id shows as 0 rather than null.
		    entity.setID(rs.getLong(entityIdFieldName));
		    entity.setIdPauseType(rs.getLong("ptr_id_pause_type"));
		    entity.setRegistrationDate(rs.getTimestamp("ptr_registration_date"));
		    entity.setPauseTime(rs.getLong("ptr_pause_time"));
		    entity.setIdEntity(rs.getLong("ptr_id_entity"));
		    // The stored integer goes back to a PluginEntities value through getEnumValue, reached
		    // here through the DesignElements constant.
		    entity.setEntityType(PluginEntities.DesignElements.getEnumValue(rs.getInt("ptr_entity_type")));
		    entity.setIdUser(rs.getString("ptr_id_user"));
		    entity.setAnnotations(rs.getString("ptr_annotations"));
		    entity.setIdOwner(rs.getLong("ptr_id_owner"));
		    entity.setIdRecordType(rs.getLong("ptr_id_record_type"));
		    entity.setIdState(rs.getLong("ptr_id_state"));
		    entity.setIdProject(rs.getLong("ptr_id_project"));
		    entity.setIdWorkLog(rs.getLong("ptr_id_jira_worklog"));
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-loadEntityAttributesFromRs");
		}
		return entity;
	}

	@Override
	public void close() throws Exception {
	}

}
