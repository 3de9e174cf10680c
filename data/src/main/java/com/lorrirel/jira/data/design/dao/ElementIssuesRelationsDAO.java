package com.lorrirel.jira.data.design.dao;

import com.lorrirel.core.QException;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.design.entity.ElementBaseEntity;
import com.lorrirel.jira.data.design.entity.ElementIssuesRelationsEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
* Data access for the relations between design elements and issues
*/
public class ElementIssuesRelationsDAO extends BaseEntityDAO
{
	/**
	* Class constructor
	* @param conexionBD Database connection
	*/
	public ElementIssuesRelationsDAO(DbConnection conexionBD)
	{
		// DAO over qji_design_issues_rel, whose key column is rid_id.
		super(conexionBD, "qji_design_issues_rel",
				"rid_id", ElementIssuesRelationsDAO.class);
	}
	
	@Override
	public ElementIssuesRelationsEntity get(Long id) throws QException
	{
		ElementIssuesRelationsEntity ent = null;
		
		try
		{
			ent = (ElementIssuesRelationsEntity) this.getEntityLoaded(id);
			return ent;
		}
		catch (Exception e)
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-get");
		}
	}
	
	/**
	* Carga de la base de datos todas las relaciones.
	* @throws QException
	*/
	@Override
	public List<ElementIssuesRelationsEntity> getAll() throws QException
	{
		ArrayList<ElementIssuesRelationsEntity> listElementIssuesRelations = new ArrayList<ElementIssuesRelationsEntity>();
		
		try
		{
			ResultSet rs = this.getResultSet();
			
			while (rs.next())
			{
				listElementIssuesRelations.add(loadEntityAttributesFromRs(rs));
			}
			
			return listElementIssuesRelations;
		}
		catch (Exception e)
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAll");
		}
	}
	
	/**
	* Actualiza los parametros de la consulta de acuerdo a la entidad
	* @param entity Entidad de la cual se van a obtener los datos.
	*/
	@Override
	protected void loadQueryParameters(BaseEntity entity) throws QException
	{
		try
		{
			ElementIssuesRelationsEntity ent = (ElementIssuesRelationsEntity) entity;
			
			// Fields
			addQueryParameter("rid_id", 
					ent.getID(), 
					SQLParameter.SQLDataType.Long_sdt);
			
			addQueryParameter("rid_id_design_element", 
					ent.getIdDesignElement(), 
					SQLParameter.SQLDataType.Long_sdt);
			
			addQueryParameter("rid_id_issue", 
					ent.getIdIssue(), 
					SQLParameter.SQLDataType.Long_sdt);
		}
		catch (Exception e)
		{
			throw new QException(e,
					QException.ExceptionType.LoadData_err,
					this.subClassName + "-loadQueryParameters");
		}
	}
	
	/**
	* Loads the relation attributes using the resultset data.
	* @param rs Resultset to get the element issues relation data from.
	* @throws QException 
	*/
	@Override
	protected ElementIssuesRelationsEntity loadEntityAttributesFromRs(ResultSet rs) throws QException
	{
		ElementIssuesRelationsEntity ent = new ElementIssuesRelationsEntity();
		
		try
		{
			ent.setID(rs.getLong("rid_id"));
			// getLong returns 0 for SQL NULL, so a missing element or issue id loads as 0.
			ent.setIdDesignElement(rs.getLong("rid_id_design_element"));
			ent.setIdIssue(rs.getLong("rid_id_issue"));
		}
		catch (Exception e)
		{
			throw new QException(e,
					QException.ExceptionType.LoadData_err,
					this.subClassName + "-loadEntityAttributesFromRs");
		}
		
		return ent;
	}
	
	//Get all the relations between a issue and elements
	public List<Map<String, Object>> getAllByIssue(Long issueId) throws QException
	{
		try
		{
			// Joins each relation of the issue to its element and that element's package. The
			// INNER JOINs drop relations whose element or package row does not exist.
			// buildSelectCase adds elementTypeName from the element type's int-to-name map, and
			// Actor is only the instance used to get that map. The aliases id, packageName and
			// elementTypeName name those columns in the result. issueId is placed inside quotes,
			// so a null id is compared against the text 'null'.
			String query = "SELECT rid_id as id,"
					+ " rid_id_issue,"
					+ " rid_id_design_element,"
					+ " elm_name,"
					+ " elm_description,"
					+ " pak_name as packageName,"
					+ dbOperator.buildSelectCase(
							"elm_element_type",
							ElementBaseEntity.DesignElementTypes.Actor.getMapIntValuesNames(),
							"elementTypeName")
					+ " FROM " + this.entityTableName
							+ " INNER JOIN " + "qji_design_elements"
							+ " ON  " + "rid_id_design_element" + " = "
									  + "elm_id"
							+ " INNER JOIN " + "qji_design_packages"
							+ " ON " + "pak_id" + " = " + "elm_id_package_owner"
					+ " WHERE " + "rid_id_issue" + " = '" + issueId + "'"; 
					
			return this.mapArrayFromQuery(query);
		}
		catch (Exception e)
		{
			throw new QException(e, 
					QException.ExceptionType.LoadData_err,
					subClassName + "-getAllByIssue");
		}
	}

	@Override
	public void close() throws Exception
	{
		//Add the needed elements to close the resources you need to free of your instance.
	}
}
