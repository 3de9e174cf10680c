/*
 * Maps rows of the qji_currency table, each linking a currency id to an owner id, to
 * CurrencyEntity objects and back. Reads go through loadEntityAttributesFromRs, while writes use
 * loadQueryParameters to give the base DAO one typed parameter for each of the three columns.
 * Every failure is rethrown as a QException of type LoadData_err, tagged with the class name and
 * the method.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.time.entity.CurrencyEntity;

import java.sql.ResultSet;
import java.util.List;

public class CurrencyDAO extends BaseEntityDAO {

	public CurrencyDAO(DbConnection dbConnection) {
		super(dbConnection, "qji_currency", "cur_id", CurrencyDAO.class);
	}

	/**
	 * Delegates the lookup to the base class and casts the result, so any failure, including a
	 * failed cast, surfaces as a QException.
	 */
	public CurrencyEntity get(Long id) throws QException {
		CurrencyEntity entity = null;
		try {
			entity = (CurrencyEntity) getEntityLoaded(id);
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-get");
		}
		return entity;
	}

	@Override
	public List<?> getAll() throws QException {

		return null;
	}
	
	@Override
	public void loadQueryParameters(BaseEntity entity) throws QException {
		try {

		CurrencyEntity ent = (CurrencyEntity) entity;
        addQueryParameter(entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
		addQueryParameter("cur_id_currency", ent.getIdCurrency(), SQLParameter.SQLDataType.Long_sdt);
		addQueryParameter("cur_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-loadQueryParameters");
		}		
	}

	/**
	 * Returns the currency row for one owner, or null when no row matches. If several rows match,
	 * each one is read in turn and the last one read is returned.
	 */
	public CurrencyEntity getCurrencyOwner(Long idOwner) throws QException {
		CurrencyEntity entity = null;
		try {
		 ResultSet rs = getResultSet();
		 String query= "SELECT * " + " FROM " + entityTableName
				+ " WHERE cur_id_owner = " + idOwner;
		 rs = dbOperator.getResultSet(query);
        while (rs.next()) {
        	entity = this.loadEntityAttributesFromRs(rs);
        }
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-getCurrencyOwner");
		}
        return entity;

		
	}
	
	/**
	 * Reads the same three columns that loadQueryParameters writes. A SQL NULL in any of them
	 * comes back as 0, because ResultSet.getLong maps NULL to 0.
	 */
	public CurrencyEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		CurrencyEntity entity = new CurrencyEntity();
		try {
		    entity.setID(rs.getLong(entityIdFieldName));
		    entity.setIdCurrency(rs.getLong("cur_id_currency"));
		    entity.setIdOwner(rs.getLong("cur_id_owner"));
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-loadEntityAttributesFromRs");
		}
		return entity;
	}

	@Override
	public void close() throws Exception {

		
	}

}
