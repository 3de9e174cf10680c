package com.lorrirel.jira.data.design.dao;

import com.lorrirel.core.QException;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.design.entity.ElementBaseEntity;
import com.lorrirel.util.TypesValidator;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
* Data access for the design element entity
*/
public class ElementBaseDAO extends BaseEntityDAO
{
	/**
	 * Type passed to every entity this DAO builds. It is Generic when the one-argument constructor
	 * is used.
	 */
	protected ElementBaseEntity.DesignElementTypes ElementType = null;
	
	public ElementBaseDAO(DbConnection dbConnection)
	{
		this(dbConnection, ElementBaseEntity.DesignElementTypes.Generic);
	}
	
	public ElementBaseDAO(DbConnection dbConnection,
			ElementBaseEntity.DesignElementTypes elementType)
	{
		super(dbConnection, "qji_design_elements", "elm_id", ElementBaseDAO.class);
		
		ElementType = elementType;
	}
	
	/**
	* Loads a design element from the database by its id.
	* @param id Identifier of the design element.
	* @return design element
	* @throws QException
	*/
	@Override
	public ElementBaseEntity get(Long id) throws QException
	{
		ElementBaseEntity designElement = null;
		
		try
		{
			designElement = (ElementBaseEntity) getEntityLoaded(id);
			return designElement;
		}
		catch (Exception e)
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-get");
		}
	}
	
	/**
	* Load all the design elements from the database to use it in a memory search.
	* @throws QException
	*/
	@Override
	public List<ElementBaseEntity> getAll() throws QException
	{
		ArrayList<ElementBaseEntity> elementDesignList = new ArrayList<ElementBaseEntity>();
		
		try
		{
			ResultSet rs = this.getResultSet();
			
			while (rs.next())
			{
				elementDesignList.add(loadEntityAttributesFromRs(rs));
			}
			
			return elementDesignList;
		}
		catch (Exception e)
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAll");
		}
	}
	
	//Loads the list of elements for a project
	public List<ElementBaseEntity> getAllByEntity(Long idProject, ElementBaseEntity.DesignElementTypes elementType) throws QException
	{
		ArrayList<ElementBaseEntity> elementDesignList = new ArrayList<ElementBaseEntity>();
		
		try
		{
			// idProject is concatenated into the SQL. A null id yields "elm_id_project = null",
			// which matches no rows in SQL. The element type is bound as a parameter.
			String sql = "SELECT *"
					+ " FROM " + entityTableName
					+ " WHERE elm_id_project" + " = " + idProject
					+ " AND elm_element_type = ?";
			
			ResultSet rs = dbOperator.getResultSet(sql, new SQLParameter("elm_element_type", elementType.getInt(), SQLParameter.SQLDataType.Integer_sdt, null));
			
			while (rs.next())
			{
				elementDesignList.add(loadEntityAttributesFromRs(rs));
			}
			
			return elementDesignList;
		}
		catch (Exception e)
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAllByEntity");
		}
	}
	
	//Loads the list for package elements
	public List<ElementBaseEntity> getAllByPackage(Long idPackage) throws QException
	{
		ArrayList<ElementBaseEntity> elementDesignList = new ArrayList<ElementBaseEntity>();
		
		try
		{
			String sql = "SELECT *"
					+ " FROM " + entityTableName
					+ " WHERE elm_id_package_owner" + " = " + idPackage;
			
			ResultSet rs = this.getResultSet(sql);
			
			while (rs.next())
			{
				elementDesignList.add(loadEntityAttributesFromRs(rs));
			}
			
			return elementDesignList;
		}
		catch (Exception e)
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAllByPackage");
		}
	}
	
	//Loads the list for project untied elements
	public List<ElementBaseEntity> getAllByProject(Long idProject, Long idOwner) throws QException
	{
		ArrayList<ElementBaseEntity> elementDesignList = new ArrayList<ElementBaseEntity>();
		
		try
		{
			// Returns the elements in packages of the given project and owner that have no issue
			// relation. The LEFT JOIN plus "rid_id IS NULL" keeps only unlinked elements. Only
			// entityTableName.* is selected, so package columns do not reach
			// loadEntityAttributesFromRs. Join column names are unqualified and must stay unique
			// across the three tables.
			String sql = " SELECT " + entityTableName + ".*"
					+ " FROM " + "qji_design_packages"
					+ "  INNER JOIN " + entityTableName 
					+ "  ON pak_id" + " = "
					+ "elm_id_package_owner"
					+ "  LEFT JOIN " + "qji_design_issues_rel"
					+ "  ON " + "elm_id" + " = "
					+ "rid_id_design_element"
					+ " WHERE pak_id_project = " + idProject
					+ " AND pak_id_owner = " + idOwner
					+ " AND rid_id IS NULL"; 
			
			ResultSet rs = this.getResultSet(sql);
			
			while (rs.next())
			{
				elementDesignList.add(loadEntityAttributesFromRs(rs));
			}
			
			return elementDesignList;
		}
		catch (Exception e)
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAllByProject");
		}
	}
	
	//Loads the list by element type elements
	public List<ElementBaseEntity> getAllByType(Long idProject, ElementBaseEntity.DesignElementTypes[] elementTypes) throws QException
	{
		ArrayList<ElementBaseEntity> elementDesignList = new ArrayList<ElementBaseEntity>();
		
		try
		{
			String sqlFilter = "";
			String orSql = "";
			
			String sql = "SELECT *"
					+ " FROM " + entityTableName
					+ " WHERE elm_id_project" + " = " + idProject;
			
		
			// Null entries are skipped. Types with codes 1 and 3 give " AND ( elm_element_type=1
			// OR  elm_element_type=3)". The parentheses keep the OR from escaping the project
			// filter. An empty array, or one with only nulls, adds no type filter and returns all
			// project elements. A null array throws, wrapped as QException.
			for (int i = 0; i < elementTypes.length; i++)
			{
				if (elementTypes[i] != null)
				{
					sqlFilter += orSql + " elm_element_type="
							+ elementTypes[i].getInt();
					
					orSql = " OR ";
				}
			}
			
			if (!TypesValidator.isNullOrEmpty(sqlFilter))
			{
				sql += " AND (" + sqlFilter + ")";
			}
			
			ResultSet rs = this.getResultSet(sql);
			
			while (rs.next())
			{
				elementDesignList.add(loadEntityAttributesFromRs(rs));
			}
			
			return elementDesignList;
		}
		catch (Exception e)
		{
			throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAllByType");
		}
	}
	
	/**
	* Updates the query parameters according to the entity data.
	* @param entidad Design element entity that represents the database parameters to
	* insert or update.
	*/
	@Override
	protected void loadQueryParameters(BaseEntity entidad) throws QException
	{
		try
		{
			ElementBaseEntity designElement = (ElementBaseEntity) entidad;
			
			// Fields
			addQueryParameter("elm_id", 
					designElement.getID(), 
					SQLParameter.SQLDataType.Long_sdt);
			
			addQueryParameter("elm_name", 
					designElement.getName(), 
					SQLParameter.SQLDataType.String_sdt);
			
			addQueryParameter("elm_description", 
					designElement.getDescription(), 
					SQLParameter.SQLDataType.String_sdt);
			
			// getElementType() must not be null, or the NullPointerException is rethrown as
			// QException.
			addQueryParameter("elm_element_type", 
					designElement.getElementType().getInt(), 
					SQLParameter.SQLDataType.Integer_sdt);
			
			addQueryParameter("elm_id_stereotype", 
					designElement.getIdStereotype(), 
					SQLParameter.SQLDataType.Long_sdt);
	
			addQueryParameter("elm_id_package_owner", 
					designElement.getIdPackageOwner(), 
					SQLParameter.SQLDataType.Long_sdt);
			
			addQueryParameter("elm_id_priority", 
					designElement
					.getIdPriority(), 
					SQLParameter.SQLDataType.Long_sdt);
			
			// getComplexity() must not be null for the same reason.
			addQueryParameter("elm_complexity",
					designElement
					.getComplexity()
					.getInt(),
					SQLParameter.SQLDataType.Integer_sdt);
			
			addQueryParameter("elm_id_parent",
					designElement
					.getIdParent(),
					SQLParameter.SQLDataType.Long_sdt);
			
			addQueryParameter("elm_id_project",
					designElement
					.getIdProject(),
					SQLParameter.SQLDataType.Long_sdt);
			
			addQueryParameter("elm_id_user",
					designElement
					.getIdUser(),
					SQLParameter.SQLDataType.String_sdt);
		}
		catch (Exception e)
		{
			throw new QException(e,
					QException.ExceptionType.LoadData_err,
					this.subClassName + "-loadQueryParameters");
		}
	}
	
	/**
	* Loads the design element attributes using the resultset data.
	* @param rs Resultset to get the design element data from.
	* @throws QException 
	*/
	@Override
	protected ElementBaseEntity loadEntityAttributesFromRs(ResultSet rs) throws QException
	{
		// The constructor receives this DAO's ElementType. elm_element_type from the row is then
		// set separately below.
		ElementBaseEntity designElement = new ElementBaseEntity(this.ElementType);
		
		try
		{
			designElement.setID(rs.getLong("elm_id"));
			designElement.setName(rs.getString("elm_name"));
			designElement.setDescription(rs.getString("elm_description"));
			// UseCase is only the instance used to call getEnumValue on the stored int.
			designElement.setElementType(ElementBaseEntity.DesignElementTypes.UseCase.getEnumValue(rs.getInt("elm_element_type")));
			// JDBC getLong returns 0 for SQL NULL, so empty foreign-key columns load as 0, not
			// null.
			designElement.setIdStereotype(rs.getLong("elm_id_stereotype"));
			designElement.setIdPackageOwner(rs.getLong("elm_id_package_owner"));
			designElement.setIdPriority(rs.getLong("elm_id_priority"));
			// Complexities.High is only the instance used to call getEnumValue.
			designElement.setComplexity(JEnumerators.Complexities.High.getEnumValue(rs.getInt("elm_complexity")));
			designElement.setIdParent(rs.getLong("elm_id_parent"));
			designElement.setIdProject(rs.getLong("elm_id_project"));
			designElement.setIdUser(rs.getString("elm_id_user"));
		}
		catch (Exception e)
		{
			throw new QException(e,
					QException.ExceptionType.LoadData_err,
					this.subClassName + "-loadEntityAttributesFromRs");
		}
		
		return designElement;
	}
	
	
	/**
	* Verify if a package has children
	* @param idPackage to verify
	* @return True or false
	* @throws Exception 
	*/
	public Boolean existElementsByPackage(Long idPackage) throws Exception
	{
		Boolean hasChildren = false;
		
		try
		{
			// A null idPackage throws NullPointerException from longValue(). Exceptions here are
			// rethrown unchanged, not wrapped in QException.
			hasChildren = dbOperator.existValueInTable(entityTableName,
					"elm_id_package_owner",
					idPackage.longValue());
		}
		catch (Exception e)
		{
			throw e;
		}
		
		return hasChildren;
	}

	@Override
	public void close() throws Exception
	{
		//Add the needed elements to close the resources you need to free of your instance.
	}
}
