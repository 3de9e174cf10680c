/*
 * Maps rows of the atlassian_host table to AddOnSettingsEntity objects. loadEntityAttributesFromRs
 * reads the columns of a row, and loadQueryParameters sets the same columns for inserts and
 * updates. When a load fails, get and getByClientKey call validateTableIdentifier, which alters
 * the table to add an auto-increment id column and a primary key of (id, client_key), and then
 * retry once. Every failure is wrapped in a QException of type LoadData_err, tagged with the
 * method name.
 */
package com.lorrirel.jira.data.config.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.config.entity.AddOnSettingsEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class AddOnSettingsDAO extends BaseEntityDAO
{
	public AddOnSettingsDAO(DbConnection dbConnection)
	{
		// Binds this DAO to the atlassian_host table, with id as its key column.
		super(dbConnection, "atlassian_host", "id", AddOnSettingsDAO.class);
	}
	
	//Get the entity by it's pk
	@Override
	public AddOnSettingsEntity get(Long id) throws QException
	{
		AddOnSettingsEntity entity = null;
		
		try
		{
			try
			{
				// If loading fails, the table structure is altered and the load is retried once.
				// If no retry runs, the load's own error is wrapped in QException, as is a
				// failing retry's.
				entity = (AddOnSettingsEntity) this.getEntityLoaded(id);
			}
			catch (Exception e)
			{
				if (this.validateTableIdentifier().isSuccessful())
				{
					entity = (AddOnSettingsEntity) this.getEntityLoaded(id);
				}
				else
				{
					throw e;
				}
			}
			return entity;
		}
		catch (Exception e)
		{
			throw new QException(e,
					QException.ExceptionType.LoadData_err,
					subClassName + "-get");
		}
	}
			
	//Check the table structure and validate and modify the definition
	private Result validateTableIdentifier()
	{
		// Only a thrown exception replaces this default Result; an unsuccessful executeQuery
		// result just skips the success log line.
		Result result = new Result();
		
		try 
		{
			logger.error("Validating addon table");
			logger.info("Trying to update table");
			
			// Uses MySQL syntax (BIGINT(10), AUTO_INCREMENT, AFTER). Once the id column exists,
			// running this again fails because the column is already there.
			String updateTableQuery = "ALTER TABLE"
					+ " " + entityTableName
					+ "\tADD COLUMN id BIGINT(10) NOT NULL AUTO_INCREMENT AFTER last_modified_by"
					+ ",DROP PRIMARY KEY, ADD PRIMARY KEY (id, client_key)";
			
			if (this.executeQuery(updateTableQuery).isSuccessful())
			{
				logger.info("Addon table updated!");
			}
		}
		catch (Exception e)
		{
			result = new Result(e, 
					subClassName + "-validateTableIdentifier");
		}
		
		return result;
	}
			
	//Get the entity by client_key identifier
	public AddOnSettingsEntity getByClientKey(String clientKey) throws QException
	{
		AddOnSettingsEntity entity = null;
		
		try
		{
			//Escape the key before placing it inside the SQL literal
			String safeClientKey = clientKey == null ? null
					: clientKey.replace("\\", "\\\\").replace("'", "''");
			// The escaped key goes inside quotes, so o'brien becomes client_key='o''brien'. A null
			// key is concatenated as the text null, giving client_key='null'.
			String filter = " client_key='" + safeClientKey + "'";
			try
			{
				entity = (AddOnSettingsEntity) this.getEntityLoadedFiltered(filter);
			} 
			catch (Exception e)
			{
				// Uses the same table-alter-and-retry-once path as get, with the same filter.
				if (this.validateTableIdentifier().isSuccessful())
				{
					entity = (AddOnSettingsEntity) this.getEntityLoadedFiltered(filter);
				}
				else
				{
					throw e;
				}
			}
			
			return entity;
		}
		catch (Exception e)
		{
			throw new QException(e,
					QException.ExceptionType.LoadData_err,
					subClassName + "-getByClientKey");
		}
	}
	
	//Get a list of all the register entities in this table
	public List<AddOnSettingsEntity> getAll() throws QException
	{
		ArrayList<AddOnSettingsEntity> listAddOnSettings = new ArrayList<AddOnSettingsEntity>();
		String query;
		
		try
		{
			ResultSet rs = this.getResultSet();
			
			// Selects every column of every row; an empty table gives an empty list.
			query = "SELECT *"
					+ " FROM " + entityTableName;
			
			rs = dbOperator.getResultSet(query);
			
			// Each row becomes a new entity through loadEntityAttributesFromRs, so the column
			// mapping matches get and getByClientKey.
			while (rs.next())
			{
				listAddOnSettings.add(loadEntityAttributesFromRs(rs));
			}
			
			return listAddOnSettings;
		}
		catch (Exception e)
		{
			throw new QException(e,
					QException.ExceptionType.LoadData_err,
					subClassName + "-getAll");
		}
	}

	//Loads the parameters to insert or update
	@Override
	public void loadQueryParameters(BaseEntity entity) throws QException
	{
		try
		{
			AddOnSettingsEntity ent = (AddOnSettingsEntity) entity;
			
			// Parameters are keyed by column name and include the id, so inserts and updates both
			// carry the key.
			this.addQueryParameter(this.entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			this.addQueryParameter("client_key", ent.getClientKey(), SQLParameter.SQLDataType.String_sdt);
			this.addQueryParameter("public_key", ent.getPublicKey(), SQLParameter.SQLDataType.String_sdt);
			this.addQueryParameter("shared_secret", ent.getSharedSecret(), SQLParameter.SQLDataType.String_sdt);
			this.addQueryParameter("base_url", ent.getBaseUrl(), SQLParameter.SQLDataType.String_sdt);
			this.addQueryParameter("product_type", ent.getProductType(), SQLParameter.SQLDataType.String_sdt);
			this.addQueryParameter("description", ent.getDescription(), SQLParameter.SQLDataType.String_sdt);
			this.addQueryParameter("service_entitlement_number", ent.getServiceEntitlementNumber(), SQLParameter.SQLDataType.String_sdt);
			this.addQueryParameter("addon_installed", ent.getAddonInstalled(), SQLParameter.SQLDataType.Integer_sdt);
			this.addQueryParameter("created_date", ent.getCreatedDate(), SQLParameter.SQLDataType.DateTime_sdt);
			this.addQueryParameter("last_modified_date", ent.getLastModifiedDate(), SQLParameter.SQLDataType.DateTime_sdt);
			this.addQueryParameter("created_by", ent.getCreatedBy(), SQLParameter.SQLDataType.String_sdt);
			this.addQueryParameter("last_modified_by", ent.getLastModifiedBy(), SQLParameter.SQLDataType.String_sdt);
			this.addQueryParameter("oauth_client_id", ent.getOauthClientId(), SQLParameter.SQLDataType.String_sdt);
			// Stores the YesNo value as its integer. A null first configuration throws here and
			// comes back as a QException.
			this.addQueryParameter("first_configuration", ent.getFirstConfiguration().getInt(), SQLParameter.SQLDataType.Integer_sdt);
		}
		catch (Exception e)
		{
			throw new QException(e,
					QException.ExceptionType.LoadData_err,
					this.subClassName + "-loadQueryParameters");
		}
	}
	
	//Load the attributes from a resultSet
	@Override
	public AddOnSettingsEntity loadEntityAttributesFromRs(ResultSet rs) throws QException
	{
		AddOnSettingsEntity entity = new AddOnSettingsEntity();
		
		try
		{
			// JDBC getLong and getInt return 0 for SQL NULL, so missing numeric columns load as 0,
			// not null.
			entity.setID(rs.getLong(this.entityIdFieldName));
			entity.setClientKey(rs.getString("client_key"));
			entity.setPublicKey(rs.getString("public_key"));
			entity.setSharedSecret(rs.getString("shared_secret"));
			entity.setBaseUrl(rs.getString("base_url"));
			entity.setProductType(rs.getString("product_type"));
			entity.setDescription(rs.getString("description"));
			entity.setServiceEntitlementNumber(rs.getString("service_entitlement_number"));
			entity.setAddonInstalled(rs.getInt("addon_installed"));
			entity.setCreatedDate(rs.getTimestamp("created_date"));
			entity.setLastModifiedDate(rs.getTimestamp("last_modified_date"));
			entity.setCreatedBy(rs.getString("created_by"));
			entity.setLastModifiedBy(rs.getString("last_modified_by"));
			entity.setOauthClientId(rs.getString("oauth_client_id"));
			// The Yes constant is only the receiver for getEnumValue; the stored integer chooses
			// the value that is returned.
			entity.setFirstConfiguration(JEnumerators.YesNo.Yes.getEnumValue(rs.getInt("first_configuration")));
		}
		catch (Exception e)
		{
			throw new QException(e,
					QException.ExceptionType.LoadData_err,
					this.subClassName + "-loadEntityAttributesFromRs");
		}
		
		return entity;
	}

	/**
	 * This DAO holds no resources of its own, so nothing is released here.
	 */
	@Override
	public void close() throws Exception
	{
		//Add the needed elements to close the resources you need to free
		// of your instance.
	}
}
