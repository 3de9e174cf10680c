/*
 * Maps the restriction type catalogue in qji_restrictions_types, keyed by tre_id, with a name,
 * description and owner id per row. get loads one type by id through the base class, and getAll
 * lists every row the base getResultSet returns. The two load methods translate between
 * RestrictionTypeEntity and columns, and errors are rethrown as QException with LoadData_err.
 */
package com.lorrirel.jira.data.common.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter.SQLDataType;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.entity.RestrictionTypeEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class RestrictionTypeDAO extends BaseEntityDAO {
	
	/** Constructor */
	public RestrictionTypeDAO(DbConnection conexionBD) {
		super(conexionBD, "qji_restrictions_types", "tre_id", RestrictionTypeDAO.class);
	}

	@Override
	public RestrictionTypeEntity get(Long id) throws QException {
		RestrictionTypeEntity ent = null;
		try {
			ent = (RestrictionTypeEntity) this.getEntityLoaded(id);	
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-get");
		}
		return ent;
	}
	
	/**
	 * Permite recuperar el listado completo de tipos de restricciones 
	 *
	 * @return List<RestrictionTypeEntity> Listado de tipos de restricciones
	 * @throws QException 
	 */
	@Override
	public List<RestrictionTypeEntity> getAll() throws QException {
		// Rows are appended in the order the result set delivers them; no ordering is requested
		// here.
		ArrayList<RestrictionTypeEntity> listaTiposRestricciones = new ArrayList<RestrictionTypeEntity>();
		
		try {
			ResultSet rs = this.getResultSet();
			
			while (rs.next()) {
				listaTiposRestricciones.add(loadEntityAttributesFromRs(rs));
			}
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-getAll");
		}
		return listaTiposRestricciones;
	}
	
	@Override
	protected void loadQueryParameters(BaseEntity entity) throws QException {
		try {
			RestrictionTypeEntity ent = (RestrictionTypeEntity) entity;
			// The same four columns are read back in loadEntityAttributesFromRs, so adding a
			// column means changing both methods together.
			this.addQueryParameter("tre_id", ent.getID(), SQLDataType.Long_sdt);
			this.addQueryParameter("tre_name", ent.getName(), SQLDataType.String_sdt);
			this.addQueryParameter("tre_description", ent.getDescription(), SQLDataType.String_sdt);
			this.addQueryParameter("tre_id_owner", ent.getIdOwner(), SQLDataType.Long_sdt);
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadQueryParameters");
		}
	}

	@Override
	protected RestrictionTypeEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		RestrictionTypeEntity ent = new RestrictionTypeEntity();
		try { 
			ent.setID(rs.getLong("tre_id"));
			ent.setName(rs.getString("tre_name"));
			ent.setDescription(rs.getString("tre_description")); 
			// getLong returns 0 for a SQL NULL owner, so an unset owner and an owner id of 0 look
			// the same after loading.
			ent.setIdOwner(rs.getLong("tre_id_owner"));
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs"); 
		}
		return ent;
	}

	@Override
	public void close() throws Exception {
		
	}

}
