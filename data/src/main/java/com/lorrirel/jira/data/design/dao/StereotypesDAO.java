package com.lorrirel.jira.data.design.dao;

import com.lorrirel.core.QException;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.design.entity.ElementBaseEntity;
import com.lorrirel.jira.data.design.entity.StereotypesEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for design stereotypes: maps StereotypesEntity to the est_ columns of
 * qji_design_stereotypes, keyed by est_id.
 */
public class StereotypesDAO extends BaseEntityDAO {

	/**
	 * Constructor de la clase para el mantenimiento de estereotipos de diseño 
	 * @param conexionBD - Conexión a la base de datos
	 */
	public StereotypesDAO(DbConnection conexionBD) {
		super(conexionBD,"qji_design_stereotypes", "est_id", StereotypesDAO.class);
	}

	/**
	 * Recupera un registro de la tabla de estereotipos de diseño dado un id
	 * @param id - id que se requiere consultar
	 * @return Retorna un objeto estereotipo de diseño cargado desde la base de datos
	 * @throws QException - Manejador de errores
	 */
	@Override
	public StereotypesEntity get(Long id) throws QException {
		StereotypesEntity ent = null;
		try 
		{
			// Any failure here, including a failed cast, is rethrown as a QException tagged
			// LoadData_err.
			ent = (StereotypesEntity)getEntityLoaded(id);
    	}
    	catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-get");
    	}
    	return ent;
	}

	/**
	 * Recupera todos los estereotipos de diseño
	 * @return Retorna una lista con objetos de estereotipos de diseño cargados desde la base de datos
	 * @throws QException - Manejador de errores
	 */
	public List<StereotypesEntity> getAll() throws QException {
		ArrayList<StereotypesEntity> listStereotypes = new ArrayList<StereotypesEntity>();
		try
		{
			ResultSet rs = getResultSet();
			while (rs.next())
			{		    					
				listStereotypes.add(loadEntityAttributesFromRs(rs));
			}
		}
    	catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAll");
    	}
		
		return listStereotypes;
	}
	
	/**
	 * Carga los parametros de SQL
	 * @param entity - entidad de referencia contextual a la cual pertenece la consulta de la cual se van a tomar valores para ser cargada en la base de datos
	 * @throws QException
	 */
	protected void loadQueryParameters(BaseEntity entity) throws QException {
		try 
		{
			StereotypesEntity ent = (StereotypesEntity)entity;
			addQueryParameter("est_id", ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("est_name", ent.getName(), SQLParameter.SQLDataType.String_sdt);
			addQueryParameter("est_description", ent.getDescription(), SQLParameter.SQLDataType.String_sdt);
			addQueryParameter("est_id_icon", ent.getIdIcon(), SQLParameter.SQLDataType.String_sdt);
			// The type is stored as its DesignElementTypes int code. A null type throws here and
			// is rethrown as LoadData_err.
			addQueryParameter("est_type", ent.getType().getInt(), SQLParameter.SQLDataType.Integer_sdt);
			addQueryParameter("est_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
		}
		catch(Exception e) 
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadQueryParameters");
		}
	}

	/**
	 * Carga los datos básicos del estereotipo de diseño desde el result set
	 * @param rs - resultset de la cual se recuperaran los valores para cargar la entidad
	 * @return Retorna un estereotipo de diseño con los parametros cargados desde el ResultSet
	 * @throws QException
	 */
	@Override
	protected StereotypesEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		StereotypesEntity ent = new StereotypesEntity();
		try
		{
			ent.setID(rs.getLong("est_id"));
			ent.setName(rs.getString("est_name"));
			ent.setDescription(rs.getString("est_description"));
			ent.setIdIcon(rs.getString("est_id_icon"));
			// getEnumValue is called on the Actor constant only to map the stored int back to a
			// DesignElementTypes value. It must match the getInt code written in
			// loadQueryParameters.
			ent.setType(ElementBaseEntity.DesignElementTypes.Actor.getEnumValue(rs.getInt("est_type")));
			// getLong returns 0 for SQL NULL, so a row without an owner loads idOwner 0.
			ent.setIdOwner(rs.getLong("est_id_owner"));
		}
		catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs");
    	}		
		return ent;
	}	
	
	/**
	 * Recupera los estereotipos de un tipo de elemento y propietario dados
	 * @param designElementTypes - tipo de elemento de diseño
	 * @param idOwner - id del propietario
	 * @return Retorna una lista de estereotipos cargados desde la base de datos
	 * @throws QException - Manejador de errores
	 */
	public List<StereotypesEntity> getAllByType(Integer designElementTypes, Long idOwner) throws QException {
		ResultSet rs=null;
		ArrayList<StereotypesEntity> stereotypesList = new ArrayList<StereotypesEntity>();
        try
        {
        	// designElementTypes must be the int code stored in est_type, not the enum. A null
        	// argument becomes the text null in the SQL and matches no row.
        	String sentenceSQL = "SELECT * "
    				+ "FROM qji_design_stereotypes "
    				+ "WHERE est_type = " + designElementTypes
    		        + " AND est_id_owner = " + idOwner;
    		
        	rs = this.getResultSet(sentenceSQL);    		
        	while(rs.next())
    		{
        		stereotypesList.add(loadEntityAttributesFromRs(rs));
    		}
        	
        	
        }
        catch(Exception ex)
        {
        	// This lookup reports OperationFailed_err, while get and getAll report LoadData_err.
        	throw new QException(ex, QException.ExceptionType.OperationFailed_err, subClassName + "-getAllByType");
        }
       return stereotypesList;
	}
	
	/**
	 * This DAO holds no resources of its own. The connection is left open for its owner.
	 */
	public void close() throws Exception {

	}

}
