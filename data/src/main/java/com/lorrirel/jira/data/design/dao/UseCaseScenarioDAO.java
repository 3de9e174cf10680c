package com.lorrirel.jira.data.design.dao;

import com.lorrirel.core.QException;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.design.entity.UseCaseScenarioEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for use case scenarios in qji_scenarios_use_cases. Each scenario belongs to a design
 * element through esc_id_element.
 */
public class UseCaseScenarioDAO  extends BaseEntityDAO {
	
	/**
	 * Constructor de la clase para el mantenimiento de escenarios de casos de uso 
	 * @param conexionBD - Conexión a la base de datos
	 */
	public UseCaseScenarioDAO(DbConnection conexionBD) {
		super(conexionBD,"qji_scenarios_use_cases", "esc_id", UseCaseScenarioDAO.class);
	}

	/**
	 * Recupera un registro de la tabla de escenarios de casos de uso dado un id
	 * @param id - id que se requiere consultar
	 * @return Retorna un objeto escenario de caso de uso cargado desde la base de datos
	 * @throws QException - Manejador de errores
	 */
	@Override
	public UseCaseScenarioEntity get(Long id) throws QException {
		UseCaseScenarioEntity ent = null;
		try 
		{
			// Any failure here, including a failed cast, is rethrown as a QException tagged
			// LoadData_err.
			ent = (UseCaseScenarioEntity)getEntityLoaded(id);
    	}
    	catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-get");
    	}
    	return ent;
	}

	/**
	 * Recupera todos los escenarios de casos de uso
	 * @return Retorna una lista con objetos de escenarios de casos de uso cargados desde la base de datos
	 * @throws QException - Manejador de errores
	 */
	public List<UseCaseScenarioEntity> getAll() throws QException {
		ArrayList<UseCaseScenarioEntity> useCaseScenarioList = new ArrayList<UseCaseScenarioEntity>();
		try
		{
			ResultSet rs = getResultSet();
			while (rs.next())
			{		    					
				useCaseScenarioList.add(loadEntityAttributesFromRs(rs));
			}
		}
    	catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAll");
    	}
		
		return useCaseScenarioList;
	}
	
	/**
	 * Carga los parametros de SQL
	 * @param entity - entidad de referencia contextual a la cual pertenece la consulta de la cual se van a tomar valores para ser cargada en la base de datos
	 * @throws QException
	 */
	protected void loadQueryParameters(BaseEntity entity) throws QException {
		try 
		{
			UseCaseScenarioEntity ent = (UseCaseScenarioEntity)entity;
			addQueryParameter("esc_id", ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("esc_name", ent.getName(), SQLParameter.SQLDataType.String_sdt);
			// The scenario type is stored as its int code. loadEntityAttributesFromRs maps it back
			// through ScenarioTypes, so the codes must stay consistent.
			addQueryParameter("esc_scenario_type", ent.getScenarioType().getInt(), SQLParameter.SQLDataType.Integer_sdt);
			addQueryParameter("esc_id_element", ent.getIdElement(), SQLParameter.SQLDataType.Long_sdt);
			// The principal step join is bound as an Integer. It is read back with getInt, so a
			// NULL column loads as 0.
			addQueryParameter("esc_principal_step_join", ent.getPrincipalStepJoin(), SQLParameter.SQLDataType.Integer_sdt);			
		}
		catch(Exception e) 
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadQueryParameters");
		}
	}

	/**
	 * Carga los datos básicos del escenario de caso de uso desde el result set
	 * @param rs - resultset de la cual se recuperaran los valores para cargar la entidad
	 * @return Retorna un escenario de caso de uso con los parametros cargados desde el ResultSet
	 * @throws QException
	 */
	@Override
	protected UseCaseScenarioEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		UseCaseScenarioEntity ent = new UseCaseScenarioEntity();
		try
		{
			ent.setID(rs.getLong("esc_id"));
			ent.setName(rs.getString("esc_name"));
			// getEnumValue is called on the PrimaryRoute constant only to turn the stored int into
			// a ScenarioTypes value.
			ent.setScenarioType(UseCaseScenarioEntity.ScenarioTypes.PrimaryRoute.getEnumValue(rs.getInt("esc_scenario_type")));
			ent.setIdElement(rs.getLong("esc_id_element"));
			ent.setPrincipalStepJoin(rs.getInt("esc_principal_step_join"));
		}
		catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs");
    	}		
		return ent;
	}
	
	/**
	 * Obtiene todos los escenarios por id de caso de uso
	 * @param idUseCase - id del caso de uso del cual se deseen consultar todos sus escenarios
	 * @return lista de escenarios del caso de uso
	 * @throws QException - Manejador de errores
	 */
	public List<UseCaseScenarioEntity> getAllByUseCase(Long idUseCase) throws QException
	{
		ArrayList<UseCaseScenarioEntity> useCaseScenarioList = new ArrayList<UseCaseScenarioEntity>();
		try
        {
        	// The use case is matched through the element id column. There is no ORDER BY, so the
        	// row order is whatever the database returns. A null idUseCase becomes the text null
        	// and yields an empty list.
        	String sql = "SELECT *  FROM " + entityTableName 
        	           + " WHERE esc_id_element = " + idUseCase;
        	ResultSet rs = this.getResultSet(sql);
        	
        	while(rs.next())
      		{            		
        		useCaseScenarioList.add(loadEntityAttributesFromRs(rs));
      		}
        	
        }
        catch (Exception e) 
        {
        	throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAllByUseCase");
        }
		return useCaseScenarioList;
	}	
	
	/**
	 * This DAO holds no resources of its own. The connection is left open for its owner.
	 */
	public void close() throws Exception {

	}
}
