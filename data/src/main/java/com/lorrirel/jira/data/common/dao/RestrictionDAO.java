/*
 * Loads and stores restrictions attached to a plugin entity in qji_restrictions, keyed by res_id.
 * Each row carries a mandatory flag and a restriction type id. getAll(entityType, entityId) is the
 * single listing path, and the no-argument getAll passes two nulls to it. Enum columns are written
 * with getInt and read back through getEnumValue on YesNo and PluginEntities.
 */
package com.lorrirel.jira.data.common.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter.SQLDataType;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.JEnumerators.PluginEntities;
import com.lorrirel.jira.data.common.JEnumerators.YesNo;
import com.lorrirel.jira.data.common.entity.RestrictionEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class RestrictionDAO extends BaseEntityDAO {
	
	/** Constructor */
	public RestrictionDAO(DbConnection conexionBD) {
		super(conexionBD, "qji_restrictions", "res_id", RestrictionDAO.class);
	}
	
	@Override
	public RestrictionEntity get(Long id) throws QException {
		RestrictionEntity ent = null;
		try {
			ent = (RestrictionEntity) this.getEntityLoaded(id);	
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-get");
		}
		return ent;
	}
	
	public List<RestrictionEntity> getAll() throws QException {
		// With both arguments null the overload takes its else branch, so this lists through the
		// base getResultSet without a filter.
		return this.getAll(null, null);
	}
	/**
	 * Permite recuperar la totalidad de las restricciones de un elemento de diseño o de un paquete de diseño 
	 *
	 * @param  entityType Enumerador proveniente de JEnumerators.PluginEntities
	 * @param  entityId ID de la entidad (paquete de diseño) de la que se quiere recuperar la totalidad de las restricciones  
	 * @return List<RestrictionEntity> restrictionsList Listado de todas las restricciones pertenecientes a la entidad
	 * @throws QException 
	 */
	public List<RestrictionEntity> getAll(PluginEntities entityType, Long entityId) throws QException {
		List<RestrictionEntity> restrictionsList = new ArrayList<RestrictionEntity>();
		try {
			ResultSet rs;
			// Sin entidad indicada se recuperan todas las restricciones
			if (entityType != null && entityId != null) {
				// The filter applies only when both arguments are set; with just one given, e.g. a
				// type but a null id, the method falls back to the unfiltered read. DesignPackages
				// with id 8 gives res_entity_type = 2 AND res_id_entity = 8.
				rs = this.getResultSet("SELECT * FROM " + entityTableName + " WHERE res_entity_type = " + entityType.getInt() + " AND res_id_entity = " + entityId);
			} else {
				rs = this.getResultSet();
			}

			while (rs.next()) {
				restrictionsList.add(loadEntityAttributesFromRs(rs));
			}
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-getAll");
		}
		return restrictionsList;
	}

	@Override
	protected void loadQueryParameters(BaseEntity entity) throws QException {
		try {
			RestrictionEntity ent = (RestrictionEntity) entity;
			this.addQueryParameter("res_id", ent.getID(), SQLDataType.Long_sdt);  
			this.addQueryParameter("res_summary", ent.getSummary(), SQLDataType.String_sdt);  
			this.addQueryParameter("res_description", ent.getDescription(), SQLDataType.String_sdt);  
			// Null is stored as -1, so the column can hold three states; a mandatory field that is
			// itself null throws here.
			this.addQueryParameter("res_mandatory", ent.getMandatory().getInt(), SQLDataType.Integer_sdt);  
			this.addQueryParameter("res_id_entity", ent.getIdEntity(), SQLDataType.Long_sdt); 
			this.addQueryParameter("res_entity_type", ent.getEntityType().getInt(), SQLDataType.Integer_sdt);  
			this.addQueryParameter("res_id_restriction_type", ent.getIdType(), SQLDataType.Long_sdt);  
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-cargarParametrosSQLEntidad");
		}
	}

	@Override
	protected RestrictionEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		RestrictionEntity ent = new RestrictionEntity();
		try {   
			ent.setID(rs.getLong("res_id"));
			ent.setSummary(rs.getString("res_summary"));
			ent.setDescription(rs.getString("res_description"));
			// A stored -1 reads back as Null, 0 as No, 1 as Yes, and any other code as Null. A SQL
			// NULL column comes back from getInt as 0, so it reads as No.
			ent.setMandatory(YesNo.Yes.getEnumValue(rs.getInt("res_mandatory")));
			ent.setIdEntity(rs.getLong("res_id_entity"));
			// Unknown codes give a null entity type, which loadQueryParameters cannot write back.
			ent.setEntityType(PluginEntities.Projects.getEnumValue(rs.getInt("res_entity_type")));
			ent.setIdType(rs.getLong("res_id_restriction_type"));
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs");
		}
		return ent;
	}

	@Override
	public void close() throws Exception {
		
	}

}
