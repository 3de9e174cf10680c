/*
 * Maps rows of the qji_states_subtypes table, keyed by ssu_id, to StatesSubtypesEntity objects and
 * back through the inherited BaseEntityDAO operations. get loads one row by key,
 * loadQueryParameters supplies the column values used when an entity is written, and
 * loadEntityAttributesFromRs builds an entity from the current result-set row. delete reads the
 * subtype first and only calls the base delete when its record type is not referenced from
 * qji_time_record.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.time.entity.StatesSubtypesEntity;

import java.sql.ResultSet;
import java.util.List;

public class StatesSubtypesDAO extends BaseEntityDAO {

	public StatesSubtypesDAO(DbConnection pDbConnection) {
        super(pDbConnection, "qji_states_subtypes", "ssu_id", StatesSubtypesDAO.class);
    }

	@Override
	public StatesSubtypesEntity get(Long pId) throws QException {
		StatesSubtypesEntity entity = null;
        try {
            // Loading is done by the base class; any failure is rethrown as a QException of type
            // LoadData_err tagged with the class name and "-get".
            entity = (StatesSubtypesEntity) getEntityLoaded(pId);
        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, subClassName + "-get");
        }
		return entity;
	}

	
	public List<?> getAll() throws QException {
		return null;
	}

	public void loadQueryParameters(BaseEntity entity) throws QException {
		try {
			StatesSubtypesEntity ent = (StatesSubtypesEntity) entity;
			addQueryParameter("ssu_id", ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("ssu_id_record_type", ent.getIdRecordType(), SQLParameter.SQLDataType.Long_sdt);
			// The state id is bound as a decimal and read back with getDouble, so it is handled as
			// a floating-point value, unlike the Long record type.
			addQueryParameter("ssu_id_state", ent.getIdState(), SQLParameter.SQLDataType.Decimal_sdt);
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadQueryParameters");
		}

	}

	@Override
	public StatesSubtypesEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		StatesSubtypesEntity entity = new StatesSubtypesEntity();
		try {
			entity.setID(rs.getLong("ssu_id"));
			entity.setIdRecordType(rs.getLong("ssu_id_record_type"));
			// JDBC getLong and getDouble return 0 for SQL NULL, so an empty column arrives here as
			// zero.
			entity.setIdState(rs.getDouble("ssu_id_state"));	
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs");
		}
		return entity;
	}

	public void close() throws Exception {

	}

	protected Result setupForeignTables() {
		// Returns a new, empty Result and sets nothing else up.
		Result result = new Result();
		return result;
    }
	    
    @Override
	public Result delete(long pID) {
    	Result result = new Result();    	

    	StatesSubtypesEntity entity = new StatesSubtypesEntity();
    	try {
			// The row is loaded first because the in-use check needs its record type, not the
			// subtype id; if the load yields no entity, the call on it throws and the catch below
			// turns that into an error Result.
			entity = get(pID);
			Boolean inUse = dbOperator.existValueInTable("qji_time_record", "tir_id_registration_type", entity.getIdRecordType());
			// A record type still used by a time record blocks the delete: the row is kept and an
			// unsuccessful Result is returned.
			if (inUse) {
				result.setSuccessful(false);
    		} else {
    			result = super.delete(pID);
        	}  
		} catch (Exception e) {
			// Exceptions never leave this method; they are returned inside a Result tagged with
			// the class name and "-delete".
			result = new Result(e, subClassName + "-delete");
		}
        
        return result;
	}
}
