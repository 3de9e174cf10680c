/*
 * Stores pause types, each a name tied to an owner, in qji_pause_types. loadQueryParameters turns
 * an entity into column parameters for the base class's writes, and loadEntityAttributesFromRs
 * builds an entity from each row for get and the owner-filtered getAll. setupForeignTables
 * registers the pause record table as pointing at pause types through ptr_id_pause_type.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.time.entity.PauseTypeEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO for pause types in qji_pause_types keyed by pty_id. Each type belongs to one owner.
 */
public class PauseTypeDAO extends BaseEntityDAO {



	public PauseTypeDAO(DbConnection dbConnection) {
		// Hands the table and its id column to the base class; getAll(Long) reads the table name
		// back as entityTableName.
		super(dbConnection, "qji_pause_types", "pty_id", PauseTypeDAO.class);
	}

	@Override
	public PauseTypeEntity get(Long id) throws QException {
		PauseTypeEntity entity = null;
		try {
			// The base class loads the row; any failure, a failed cast included, is rethrown as a
			// LoadData_err QException tagged with the subclass name and -get.
			entity = (PauseTypeEntity) getEntityLoaded(id);
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-get");
		}
		return entity;
	}
	
	@Override
	public List<?> getAll() throws QException {

		return null;
	}
	
	
	/**
	 * Returns the pause types of one owner only. An owner with none gives an empty list.
	 */
	public List<PauseTypeEntity> getAll(Long idOwner) throws QException {
		ArrayList<PauseTypeEntity> listPauseTypes = new ArrayList<PauseTypeEntity>();
		try {
		 ResultSet rs = getResultSet();
		String query= "SELECT * " + " FROM " + entityTableName
				+ " WHERE pty_id_owner = " + idOwner;
		// A null idOwner is written into the query as the text null, and since = null matches no
		// row in SQL, the list comes back empty.
		rs = dbOperator.getResultSet(query);
        while (rs.next()) {
        	listPauseTypes.add(this.loadEntityAttributesFromRs(rs));
        }
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-getAll");
		}
		return listPauseTypes;
	}
	
	@Override
	public void loadQueryParameters(BaseEntity entity) throws QException {
		try {
		PauseTypeEntity ent = (PauseTypeEntity) entity;
        // The literal "pty_id" must stay equal to the id column passed to the constructor.
        addQueryParameter("pty_id", ent.getID(), SQLParameter.SQLDataType.Long_sdt);
        addQueryParameter("pty_name", ent.getName(), SQLParameter.SQLDataType.String_sdt);
		addQueryParameter("pty_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-loadQueryParameters");
		}	
	}

	@Override
	public PauseTypeEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		PauseTypeEntity entity = new PauseTypeEntity();
		try {
		    // Columns are read by name, so the row must hold all three, as SELECT * in
		    // getAll(Long) ensures. A NULL id or owner reads as 0 through getLong, while a NULL
		    // name stays null.
		    entity.setID(rs.getLong("pty_id"));
		    entity.setName(rs.getString("pty_name"));
		    entity.setIdOwner(rs.getLong("pty_id_owner"));
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-loadEntityAttributesFromRs");
		}
		return entity;
	}

	@Override
	public void close() throws Exception {

		
	}
	
	@Override
	protected Result setupForeignTables() {
		Result result = new Result();
		try {
			// A failure is returned inside the Result rather than thrown, so callers must inspect
			// it; without one a fresh Result is returned.
			addForeignTable("qji_pause_time_record", "ptr_id_pause_type", "Pause records");
			
			
		} catch (QException e) {
			result = new Result(e,subClassName + "_setupForeignTables");
		}
		return result;
	}

}
