/*
 * Reads and writes rows of qji_estimated_time, each holding an estimated and a remaining time for
 * one entity of a given type, owner, state and project. The query methods build SQL text, run it
 * through dbOperator and turn each row into an EstimateTimeEntity with loadEntityAttributesFromRs.
 * loadQueryParameters is the write side and lists the same eight columns with their SQL types.
 * Every failure is rethrown as a QException of type LoadData_err, whose context names the class
 * and the method.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.JEnumerators.PluginEntities;
import com.lorrirel.jira.data.time.entity.EstimateTimeEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class EstimateTimeDAO extends BaseEntityDAO{

	public EstimateTimeDAO(DbConnection dbConnection) {
		super(dbConnection, "qji_estimated_time", "eti_id", EstimateTimeDAO.class);
	}
	
	@Override
	public EstimateTimeEntity get(Long id) throws QException {
		EstimateTimeEntity entity = null;
		try {
			entity = (EstimateTimeEntity) getEntityLoaded(id);
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-get");
		}
		return entity;
	}
	
	/**
	 * Returns every row of the table in the order the database yields them. An empty table gives
	 * an empty list, not null.
	 */
	@Override
	public List<EstimateTimeEntity> getAll() throws QException {
		ArrayList<EstimateTimeEntity> listEstimateTimes = new ArrayList<EstimateTimeEntity>();
		try {
		ResultSet rs = getResultSet();
		String query= "SELECT * " + " FROM " + entityTableName;
		rs = dbOperator.getResultSet(query);
        while (rs.next()) {
        	listEstimateTimes.add(this.loadEntityAttributesFromRs(rs));
        }
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-getAll");
		}
		return listEstimateTimes;
	}
	
	/**
	 * Filters on all three keys at once, so an estimate is found only when owner, entity type and
	 * entity id all match. The entity type is compared by its integer code from getInt(). A null
	 * entityType ends in a NullPointerException inside the try, which is rethrown as a QException.
	 */
	public List<EstimateTimeEntity> getAllByEntity(Long idOwner, PluginEntities entityType, Long idEntity) throws QException {
		ArrayList<EstimateTimeEntity> list = new ArrayList<EstimateTimeEntity>();
		try {
		ResultSet rs = getResultSet();
		String query= "SELECT * " 
				+ " FROM " + entityTableName
		        + " WHERE eti_id_entity = " + idEntity 
                + " AND eti_entity_type = " + entityType.getInt()
                + " AND eti_id_owner = " + idOwner;
		rs = dbOperator.getResultSet(query);
        while (rs.next()) {
        	list.add(this.loadEntityAttributesFromRs(rs));
        }
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-getAllByEntity");
		}
		return list;

	}
	
	@Override
	public void loadQueryParameters(BaseEntity entity) throws QException {
		try {
		EstimateTimeEntity ent = (EstimateTimeEntity) entity;
        addQueryParameter(entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
        // The state id is a string column here: it is sent as String_sdt and read back with
        // getString, unlike the numeric ids around it.
        addQueryParameter("eti_id_state", ent.getIdState(), SQLParameter.SQLDataType.String_sdt);
        addQueryParameter("eti_estimated_time", ent.getEstimatedTime(), SQLParameter.SQLDataType.Long_sdt);
		addQueryParameter("eti_id_entity", ent.getIdEntity(), SQLParameter.SQLDataType.Long_sdt);
		addQueryParameter("eti_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
		// The entity type is stored as its integer code, so a null entity type fails at this call
		// and is rethrown as a QException.
		addQueryParameter("eti_entity_type", ent.getEntityType().getInt(), SQLParameter.SQLDataType.Integer_sdt);
		addQueryParameter("eti_remaining_time", ent.getRemainingTime(), SQLParameter.SQLDataType.Long_sdt);
		addQueryParameter("eti_id_project", ent.getIdProject(), SQLParameter.SQLDataType.Long_sdt);
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-loadQueryParameters");
		}		
	}

	@Override
	public EstimateTimeEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		EstimateTimeEntity entity = new EstimateTimeEntity();
		try {
		    entity.setID(rs.getLong(entityIdFieldName));
		    entity.setIdState(rs.getString("eti_id_state"));
		    // getLong maps a SQL NULL to 0, so a missing estimated or remaining time reads as 0
		    // rather than null.
		    entity.setEstimatedTime(rs.getLong("eti_estimated_time"));
		    entity.setRemainingTime(rs.getLong("eti_remaining_time")); 
		    entity.setIdEntity(rs.getLong("eti_id_entity"));
		    entity.setIdOwner(rs.getLong("eti_id_owner"));
		    // The stored integer is turned back into a PluginEntities value through getEnumValue,
		    // called here on the Projects constant.
		    entity.setEntityType(PluginEntities.Projects.getEnumValue(rs.getInt("eti_entity_type")));
		    entity.setIdProject(rs.getLong("eti_id_project"));
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-loadEntityAttributesFromRs");
		}
		return entity;
	}

	@Override
	public void close() throws Exception {

		
	}

}
