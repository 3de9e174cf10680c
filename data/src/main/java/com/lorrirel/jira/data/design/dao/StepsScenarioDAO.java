package com.lorrirel.jira.data.design.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.design.entity.StepsScenarioEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for use case scenario steps in qji_scenarios_steps. pas_order gives the position of
 * a step within its scenario.
 */
public class StepsScenarioDAO  extends BaseEntityDAO{

	/**
	 * Constructor de la clase para el mantenimiento de pasos en escenarios de casos de uso
	 * @param conexionBD - Conexión a la base de datos
	 */
	public StepsScenarioDAO(DbConnection conexionBD) {
		super(conexionBD,"qji_scenarios_steps", "pas_id", StepsScenarioDAO.class);
	}

	/**
	 * Recupera un registro de la tabla de pasos de escenarios de caso de uso dado un id
	 * @param id - id que se requiere consultar
	 * @return Retorna un objeto paso de caso de uso cargado desde la base de datos
	 * @throws QException - Manejador de errores
	 */
	@Override
	public StepsScenarioEntity get(Long id) throws QException {
		StepsScenarioEntity ent = null;
		try 
		{
			// Any failure here, including a failed cast, is rethrown as a QException tagged
			// LoadData_err.
			ent = (StepsScenarioEntity)getEntityLoaded(id);
    	}
    	catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-get");
    	}
    	return ent;
	}

	/**
	 * Recupera todos los pasos de escenario cargados desde la base de datos
	 * @return Retorna una lista con objetos con pasos de escenario cargados desde la base de datos
	 * @throws QException - Manejador de errores
	 */
	public List<StepsScenarioEntity> getAll() throws QException {
		ArrayList<StepsScenarioEntity> stepsScenarioList = new ArrayList<StepsScenarioEntity>();
		try
		{
			ResultSet rs = getResultSet();
			while (rs.next())
			{		    					
				stepsScenarioList.add(loadEntityAttributesFromRs(rs));
			}
		}
    	catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAll");
    	}
		
		return stepsScenarioList;
	}
	
	/**
	 * Carga los parametros de SQL
	 * @param entity - entidad de referencia contextual a la cual pertenece la consulta de la cual se van a tomar valores para ser cargada en la base de datos
	 * @throws QException
	 */
	protected void loadQueryParameters(BaseEntity entity) throws QException {
		try 
		{
			StepsScenarioEntity ent = (StepsScenarioEntity)entity;
			addQueryParameter("pas_id", ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("pas_id_scenario", ent.getIdScenario(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("pas_description", ent.getDescription(), SQLParameter.SQLDataType.String_sdt);
			addQueryParameter("pas_input_data", ent.getData(), SQLParameter.SQLDataType.String_sdt);
			// The order is bound as AutoIncrement_sdt with the condition pas_id_scenario=<id>, for
			// example pas_id_scenario=7, so it is counted within one scenario rather than across
			// the whole table.
			addQueryParameter("pas_order", Long.valueOf(ent.getOrder()), SQLParameter.SQLDataType.AutoIncrement_sdt, false, "pas_id_scenario=" + ent.getIdScenario());
			// The owner is stored as its int code. loadEntityAttributesFromRs maps it back through
			// StepsOwners, so the two must stay consistent.
			addQueryParameter("pas_owner", ent.getOwner().getInt() , SQLParameter.SQLDataType.Integer_sdt);
		}
		catch(Exception e) 
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadQueryParameters");
		}
	}

	/**
	 * Carga los datos básicos del paso de escenario desde el result set
	 * @param rs - resultset de la cual se recuperaran los valores para cargar la entidad
	 * @return Retorna un paso de escenario con los parametros cargados desde el ResultSet
	 * @throws QException
	 */
	@Override
	protected StepsScenarioEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		StepsScenarioEntity ent = new StepsScenarioEntity();
		try
		{
			ent.setID(rs.getLong("pas_id"));
			ent.setIdScenario(rs.getLong("pas_id_scenario"));
			ent.setDescription(rs.getString("pas_description"));
			ent.setData(rs.getString("pas_input_data"));
			// getInt returns 0 for SQL NULL.
			ent.setOrder(rs.getInt("pas_order"));
			// getEnumValue is called on the System constant only to turn the stored int into a
			// StepsOwners value.
			ent.setType(StepsScenarioEntity.StepsOwners.System.getEnumValue(rs.getInt("pas_owner")));
		}
		catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs");
    	}		
		return ent;
	}
	
	/**
	 * Obtiene todos los pasos por id de escenario
	 * @param idScenario - id del escenario del cual se deseen consultar todos sus pasos
	 * @return lista de pasos del escenario
	 * @throws QException - Manejador de errores
	 */
	public List<StepsScenarioEntity> getAllByScenario(long idScenario) throws QException
	{
		ArrayList<StepsScenarioEntity> StepsScenarioList = new ArrayList<StepsScenarioEntity>();
		try
        {
        	// ORDER BY keeps the list in step sequence. idScenario is a primitive long, so it is
        	// never null here.
        	String sql = "SELECT *  FROM " + entityTableName 
        	           + " WHERE pas_id_scenario = " + idScenario
        	           + " ORDER BY pas_order ASC";
        	
        	ResultSet rs = this.getResultSet(sql);
        	
        	while(rs.next())
      		{            		
        		StepsScenarioList.add(loadEntityAttributesFromRs(rs));
      		}
        	
        }
        catch (Exception e) 
        {
        	throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAllByScenario");
        }
		return StepsScenarioList;
	}	
	
	/**
	 * Elimina un paso dado su id, reordenando los pasos posteriores del mismo escenario
	 * @param id - id del paso que se requiere eliminar
	 * @return Retorna un objeto result con el resultado de la operación
	 */
	public Result deleteStep(Long id) 
	{
		// Later steps are shifted down by one before the row is removed, keeping the order
		// contiguous. For example, with steps 1 to 4, deleting step 2 turns 3 and 4 into 2 and 3.
		Result result = new Result();
		StepsScenarioEntity stepsScenario = new StepsScenarioEntity();
        try 
        {        	
        	// The step is loaded first because its order and scenario bound the UPDATE. A load
        	// failure is caught below and returned in the Result.
        	stepsScenario = this.get(id);
        	result = dbOperator.executeQuery("UPDATE qji_scenarios_steps"
					+ "\t SET pas_order =  "        	
					+ "pas_order -1 "
					+ "  WHERE pas_order > " + stepsScenario.getOrder()
					+ " AND pas_id_scenario = " + stepsScenario.getIdScenario());
			// The delete runs only after the renumbering succeeded. The two statements are issued
			// separately.
			if(result.isSuccessful())
            {
            	result = this.delete(id);
            }        			              
        }        	            
        catch(Exception e) 
        {
        	// Errors are returned in the Result instead of thrown, so callers must check
        	// isSuccessful.
        	result.setException(new QException(
        			e, 
        			QException.ExceptionType.OperationFailed_err,  
        			subClassName + "-deletePackage"
        			));
        }
        return result;
	}
		
	public void close() throws Exception {

	}

}
