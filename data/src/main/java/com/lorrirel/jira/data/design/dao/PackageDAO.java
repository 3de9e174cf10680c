package com.lorrirel.jira.data.design.dao;

import com.lorrirel.core.IUserMessages;
import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.UserMessages;
import com.lorrirel.jira.data.design.entity.PackageEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for design packages: maps PackageEntity to the pak_ columns of qji_design_packages,
 * keyed by pak_id. Packages form a tree through pak_id_parent.
 */
public class PackageDAO extends BaseEntityDAO{
	
	/**
	 * Constructor de la clase para el mantenimiento de paquetes de diseño 
	 * @param conexionBD - Conexión a la base de datos
	 */
	public PackageDAO(DbConnection conexionBD) {
		// The base class keeps the table and key column as entityTableName and entityIdFieldName,
		// which deletePackage uses to build its child query.
		super(conexionBD,"qji_design_packages", "pak_id", PackageDAO.class);
	}

	/**
	 * Recupera un registro de la tabla de paquetes de diseño dado un id
	 * @param id - id que se requiere consultar
	 * @return Retorna un objeto paquete de diseño cargado desde la base de datos
	 * @throws QException - Manejador de errores
	 */
	@Override
	public PackageEntity get(Long id) throws QException {
		PackageEntity ent = null;
		try 
		{
			// Any failure here, including a failed cast, is rethrown as a QException tagged
			// LoadData_err.
			ent = (PackageEntity)getEntityLoaded(id);
    	}
    	catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-get");
    	}
    	return ent;
	}

	/**
	 * Recupera todos los paquetes de diseño
	 * @return Retorna una lista con objetos de paquetes de diseño cargados desde la base de datos
	 * @throws QException - Manejador de errores
	 */
	public List<PackageEntity> getAll() throws QException {
		ArrayList<PackageEntity> designPackagesList = new ArrayList<PackageEntity>();
		try
		{
			ResultSet rs = getResultSet();
			while (rs.next())
			{		    					
				designPackagesList.add(loadEntityAttributesFromRs(rs));
			}
		}
    	catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAll");
    	}
		
		return designPackagesList;
	}	
	
	/**
	 * Recupera los paquetes de diseño de un proyecto y propietario dados
	 * @param idProject - id del proyecto
	 * @param idOwner - id del propietario
	 * @return Retorna una lista de paquetes de diseño cargados desde la base de datos
	 * @throws QException - Manejador de errores
	 */
	public List<PackageEntity> getAllByProject(Long idProject, Long idOwner) throws QException {
		ResultSet rs=null;
		ArrayList<PackageEntity> packageList = new ArrayList<PackageEntity>();
        try
        {
        	// Both filters must match. A null argument is written into the SQL as the text null,
        	// and "= null" matches no row, so the list comes back empty.
        	String sentenceSQL = "SELECT * "
    				+ " FROM qji_design_packages "
    				+ " WHERE pak_id_project = " + idProject
    				+ " AND pak_id_owner = "  + idOwner;
    		
        	rs = this.getResultSet(sentenceSQL);    		
        	while(rs.next())
    		{
        		packageList.add(loadEntityAttributesFromRs(rs));
    		}
        	
        	
        }
        catch(Exception ex)
        {
        	// This lookup reports OperationFailed_err, while get and getAll report LoadData_err.
        	throw new QException(ex, QException.ExceptionType.OperationFailed_err, subClassName + "-getAllByProject");
        }
       return packageList;
	}
	
	/**
	 * Carga los parametros de SQL
	 * @param entity - entidad de referencia contextual a la cual pertenece la consulta de la cual se van a tomar valores para ser cargada en la base de datos
	 * @throws QException
	 */
	protected void loadQueryParameters(BaseEntity entity) throws QException {
		try 
		{
			PackageEntity ent = (PackageEntity)entity;
			// Parameter names must equal the column names. pak_id_user is bound as a string,
			// unlike the other id columns.
			addQueryParameter("pak_id", ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("pak_name", ent.getName(), SQLParameter.SQLDataType.String_sdt);
			addQueryParameter("pak_description", ent.getDescription(), SQLParameter.SQLDataType.String_sdt);
			addQueryParameter("pak_id_parent", ent.getIdParent(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("pak_id_project", ent.getIdProject(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("pak_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("pak_id_user", ent.getIdUser(), SQLParameter.SQLDataType.String_sdt);
		}
		catch(Exception e) 
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadQueryParameters");
		}
	}

	/**
	 * Carga los datos básicos del paquete de diseño desde el result set
	 * @param rs - resultset de la cual se recuperaran los valores para cargar la entidad
	 * @return Retorna un paquete de diseño con los parametros cargados desde el ResultSet
	 * @throws QException
	 */
	@Override
	protected PackageEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		PackageEntity ent = new PackageEntity();
		try
		{
			ent.setID(rs.getLong("pak_id"));
			ent.setName(rs.getString("pak_name"));
			ent.setDescription(rs.getString("pak_description"));
			// getLong returns 0 for SQL NULL, so a package without a parent gets idParent 0, not
			// null.
			ent.setIdParent(rs.getLong("pak_id_parent"));
			ent.setIdProject(rs.getLong("pak_id_project"));
			ent.setIdOwner(rs.getLong("pak_id_owner"));			
			ent.setIdUser(rs.getString("pak_id_user"));
		}
		catch(Exception e) {
    		throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs");
    	}		
		return ent;
	}	
	
	/**
	 * Elimina un paquete dado su id, la funcion es recursiva para borrar subpaquetes.
	 * No se permite eliminar un paquete que contenga elementos.
	 * @param id - id que se requiere eliminar
	 * @return Retorna un objeto result con el resultado de la operación
	 */
	public Result deletePackage(Long id) {		
		// Deletion is depth first: all child packages are removed before the package itself. The
		// first failing child stops the walk, and its Result is returned.
		Result result = new Result();				
		try 
		{
			// Each recursive call opens its own ElementBaseDAO. It is closed once that package's
			// subtree has been handled.
			try (ElementBaseDAO elementDAO = new ElementBaseDAO(dbConnection)){
				// A package that holds elements is refused outright, and its children are not
				// visited.
				Boolean hasChildren = elementDAO.existElementsByPackage(id);
				if(!hasChildren) 
				{
					ResultSet rsTable = dbOperator.getResultSet("SELECT " + entityIdFieldName + 
							" FROM " + entityTableName + " WHERE pak_id_parent=" + id);
					while (rsTable.next())
					{
						Long idChildPkg = rsTable.getLong(entityIdFieldName);	
						// result is overwritten for each child. Breaking on failure keeps the
						// failing Result, so the parent below is skipped. Siblings deleted earlier
						// stay deleted.
						result = deletePackage(idChildPkg);
			            if(!result.isSuccessful()) {
			            	break;
			            }
					}
				}
				else {				
					IUserMessages userMessage = new UserMessages(UserMessages.DesignMessages.PackageWithElements);
					result.setException(new QException(
							QException.ExceptionType.OperationNotAllowed_err, 
							userMessage
							));
				}
				
				// This is reached with the initial Result when there are no children, or with the
				// last child's Result after all children succeeded.
				if(result.isSuccessful())
		        {
		        	result = delete(id);
		        }
			}
		} 
		catch (Exception e) 
		{
			result.setException(new QException(
					e,
					QException.ExceptionType.OperationFailed_err, 
					subClassName + "-deletePackage"
					));		
		}
		return result;
	}
	
	/**
	 * This DAO holds no resources of its own. The connection is left open for its owner.
	 */
	public void close() throws Exception {

	}

}
