/*
 * Reads and writes attachment rows in qjj_attachments, keyed by adj_id, on top of the inherited
 * BaseEntityDAO calls. Each row links to an owner through an entity id plus a PluginEntities code,
 * and getAll(idEntity, entityType) is the lookup by owner. loadQueryParameters turns an entity
 * into column parameters, loadEntityAttributesFromRs turns a row back into an entity, and update
 * is refused outright.
 */
package com.lorrirel.jira.data.common.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter.SQLDataType;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.JEnumerators.PluginEntities;
import com.lorrirel.jira.data.common.entity.AttachmentEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class AttachmentDAO extends BaseEntityDAO {

	/**
	 * Constructor 
	 * @param connectionDB 
	 */
	public AttachmentDAO(DbConnection connectionDB) {
		super(connectionDB, "qjj_attachments", "adj_id", AttachmentDAO.class);
	}

	@Override
	public AttachmentEntity get(Long id) throws QException {
		AttachmentEntity entity = null;
		try {
			// Any failure, including a cast that does not match what the base class loaded, is
			// rethrown as a QException tagged OperationFailed_err and "-get".
			entity = (AttachmentEntity) this.getEntityLoaded(id);	
			return entity;
		} catch (Exception e) {
			throw new QException(e, ExceptionType.OperationFailed_err, subClassName + "-get");
		}
	}

	/**
	 * Permite recuperar todos los archivos adjuntos correspondientes a una entidad 
	 *
	 * @param idEntity 	ID de la entidad 
	 * @param entityType 		Tipo de la entidad 
	 * @return List<AttachmentEntity>
	 * @throws QException 
	 */
	public List<AttachmentEntity> getAll(Long idEntity, PluginEntities entityType) throws QException {
		ResultSet rs = null;
		ArrayList<AttachmentEntity> attachmentsList = new ArrayList<AttachmentEntity>();

		try {
			// Both values are concatenated into the SQL text; for DesignElements and id 42 the
			// filter reads adj_entity_type=1 AND adj_id_entity=42. A null entityType throws before
			// any query runs and is rethrown as the QException below.
			String sentenceSQL =    
					"SELECT *"
							+ "   FROM " + entityTableName
							+ " WHERE adj_entity_type=" + entityType.getInt()
							+ "   AND adj_id_entity=" + idEntity;

			rs = this.getResultSet(sentenceSQL);

			while (rs.next()) {
				attachmentsList.add(loadEntityAttributesFromRs(rs));
			}
			return attachmentsList;

		} catch (Exception e) {
			throw new QException(e, ExceptionType.OperationFailed_err, subClassName + "-getAll");
		}
	}

	@Override
	public List<?> getAll() throws QException {
		// Returns null, not an empty list, so callers wanting attachments must use the filtered
		// overload.
		return null;
	}

	@Override
	protected void loadQueryParameters(BaseEntity entity) throws QException {
		AttachmentEntity attachments = (AttachmentEntity) entity;
		try {
			// The adj_id column is not among these parameters.
			this.addQueryParameter("adj_attachment_name", attachments.getName(), SQLDataType.String_sdt);  
			this.addQueryParameter("adj_id_entity", attachments.getIdEntity(), SQLDataType.Long_sdt);  	
			// The entity type must be set; a null one fails here, and the whole parameter load is
			// reported as a QException.
			this.addQueryParameter("adj_entity_type", attachments.getEntityType().getInt(), SQLDataType.Integer_sdt);  	
			this.addQueryParameter("adj_upload_date", attachments.getUploadDate(), SQLDataType.DateTime_sdt);  	
			this.addQueryParameter("adj_id_user", attachments.getIdUser(), SQLDataType.String_sdt);  	
		} catch (Exception e) {
			throw new QException(e, ExceptionType.OperationFailed_err, subClassName + "-loadQueryParameters");
		}
	}

	@Override
	protected AttachmentEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		AttachmentEntity attachments = new AttachmentEntity(); 
		try {
			attachments.setID(rs.getLong(entityIdFieldName)); 
			attachments.setName(rs.getString("adj_attachment_name"));
			attachments.setIdEntity(rs.getLong("adj_id_entity"));
			// The stored code goes through PluginEntities.getEnumValue, so an unknown number
			// leaves the entity type null.
			attachments.setEntityType(PluginEntities.Projects.getEnumValue(rs.getInt("adj_entity_type")));
			attachments.setUploadDate(rs.getTimestamp("adj_upload_date"));
			attachments.setIdUser(rs.getString("adj_id_user"));
		} catch (Exception e) {
			throw new QException(e, ExceptionType.OperationFailed_err, subClassName + "-loadEntityAttributesFromRs");
		}

		return attachments;
	}
	
	@Override
	public Result update(BaseEntity model) {
		// No database access happens here; every call returns a Result carrying
		// OperationNotAllowed_err.
		return new Result(new QException(ExceptionType.OperationNotAllowed_err));
	}

	@Override
	public void close() throws Exception {

	}           

}
