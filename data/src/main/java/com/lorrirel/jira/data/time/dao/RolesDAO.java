/*
 * Stores roles, each a name tied to an owner, in qji_roles. loadQueryParameters turns a
 * RolesEntity into column parameters for the base class's writes, and loadEntityAttributesFromRs
 * builds an entity from each row for get and for the owner-filtered getAll.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.time.entity.RolesEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO for roles in qji_roles keyed by tro_id. Each role belongs to one owner.
 */
public class RolesDAO extends BaseEntityDAO {
	
	public RolesDAO(DbConnection dbConnection) {
		super(dbConnection, "qji_roles", "tro_id", RolesDAO.class);
	}

	@Override
	public RolesEntity get(Long id) throws QException {
		RolesEntity entity = null;
		try {
			// Any failure from the base lookup or the cast reaches the caller as a LoadData_err
			// QException tagged with the subclass name and -get.
			entity = (RolesEntity) getEntityLoaded(id);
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
	 * Returns the roles of one owner only, in the order the database gives them. An owner with no
	 * roles gives an empty list.
	 */
	public List<RolesEntity> getAll(Long idOwner) throws QException {
		ArrayList<RolesEntity> listRoles = new ArrayList<RolesEntity>();
		try {
		 ResultSet rs = getResultSet();
		String query= "SELECT * " + " FROM " + entityTableName
				+ " WHERE tro_id_owner = " + idOwner;
		// A null idOwner becomes the text null in the query; = null matches no row in SQL, so the
		// list is empty.
		rs = dbOperator.getResultSet(query);
        while (rs.next()) {
        	listRoles.add(this.loadEntityAttributesFromRs(rs));
        }
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-getAll");
		}
		return listRoles;
	}
	
	@Override
	public void loadQueryParameters(BaseEntity entity) throws QException {
		try {
		RolesEntity ent = (RolesEntity) entity;
        // These parameter names must equal the column names read back in
        // loadEntityAttributesFromRs, so that a row written here loads into the same fields.
        addQueryParameter(entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
        addQueryParameter("tro_name", ent.getName(), SQLParameter.SQLDataType.String_sdt);
		addQueryParameter("tro_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-loadQueryParameters");
		}		
	}

	@Override
	public RolesEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		RolesEntity entity = new RolesEntity();
		try {
		    // A NULL id or owner reads as 0 through getLong, while a NULL name stays null.
		    entity.setID(rs.getLong(entityIdFieldName));
		    entity.setName(rs.getString("tro_name"));
		    entity.setIdOwner(rs.getLong("tro_id_owner"));
		}catch(Exception ex) {
			throw new QException(ex,ExceptionType.LoadData_err,subClassName + "-loadEntityAttributesFromRs");
		}
		return entity;
	}

	@Override
	public void close() throws Exception {

		
	}

}
