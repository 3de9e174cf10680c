/*
 * Maps comment rows of qji_comments, keyed by com_id, to CommentEntity objects and back. getAll
 * lists rows from the base no-argument read, while getAll(idEntity, entityType) filters by the
 * owning entity's id and PluginEntities code. Both build each entity through
 * loadEntityAttributesFromRs. Failures are rethrown as QException with LoadData_err and a method
 * tag.
 */
package com.lorrirel.jira.data.common.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter.SQLDataType;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.JEnumerators.PluginEntities;
import com.lorrirel.jira.data.common.entity.CommentEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class CommentDAO extends BaseEntityDAO {

	/**
	 * Constructor 
	 * @param connectionDB 
	 */
	public CommentDAO(DbConnection connectionDB) {
		super(connectionDB, "qji_comments", "com_id", CommentDAO.class);
	}

	@Override
	public CommentEntity get(Long id) throws QException {
		CommentEntity ent = null;
		try {
			ent = (CommentEntity) this.getEntityLoaded(id);	
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-get");
		}
		return ent;
	}

	@Override
	public List<CommentEntity> getAll() throws QException {
		// Maps every row the inherited no-argument getResultSet returns; an empty result gives an
		// empty list, never null.
		ArrayList<CommentEntity> commentsList = new ArrayList<CommentEntity>();
		try {
			ResultSet rs = this.getResultSet();

			while (rs.next()) {
				commentsList.add(loadEntityAttributesFromRs(rs));
			}
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-getAll");
		}
		return commentsList;
	}

	public List<CommentEntity> getAll(Long idEntity, PluginEntities entityType) throws QException {
		List<CommentEntity> commentsEntity = new ArrayList<CommentEntity>();
		try {
			// For TestCases and entity 15 the clause becomes com_id_entity = 15 AND
			// com_entity_type = 3. A null entityType throws on getInt() and is reported as
			// LoadData_err.
			ResultSet rs = this.getResultSet("SELECT * FROM " + entityTableName + " WHERE com_id_entity = " + idEntity + " AND com_entity_type = " + entityType.getInt().toString());
			while (rs.next()) {
				commentsEntity.add(loadEntityAttributesFromRs(rs));
			}
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-getAll");
		}
		return commentsEntity;
	}
	
	@Override
	protected void loadQueryParameters(BaseEntity entity) throws QException {
		try {
			CommentEntity ent = (CommentEntity) entity;
			// Unlike AttachmentDAO, the id column is included among the write parameters.
			this.addQueryParameter(entityIdFieldName, ent.getID(), SQLDataType.Long_sdt);  
			this.addQueryParameter("com_id_user", ent.getIdUser(), SQLDataType.String_sdt);  
			this.addQueryParameter("com_id_entity", ent.getIdEntity(), SQLDataType.Long_sdt);  
			this.addQueryParameter("com_entity_type", ent.getEntityType().getInt(), SQLDataType.Integer_sdt);  
			// Written as a DateTime_sdt parameter and read back in loadEntityAttributesFromRs with
			// getTimestamp.
			this.addQueryParameter("com_comment_date", ent.getCommentDate(), SQLDataType.DateTime_sdt); 
			this.addQueryParameter("com_comment", ent.getComment(), SQLDataType.String_sdt);  
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadQueryParameters");
		}
	}

	@Override
	protected CommentEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		CommentEntity ent = new CommentEntity();
		try {   
			ent.setID(rs.getLong(entityIdFieldName));
			ent.setIdUser(rs.getString("com_id_user"));
			ent.setIdEntity(rs.getLong("com_id_entity"));
			// A stored code outside 0 to 4 leaves the entity type null, which then fails in
			// loadQueryParameters if the same entity is saved again.
			ent.setEntityType(PluginEntities.Projects.getEnumValue(rs.getInt("com_entity_type")));
			ent.setCommentDate(rs.getTimestamp("com_comment_date"));
			ent.setComment(rs.getString("com_comment"));
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs");
		}
		return ent;
	}

	@Override
	public void close() throws Exception {

	}

}
