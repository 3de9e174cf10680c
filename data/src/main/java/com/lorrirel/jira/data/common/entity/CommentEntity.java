/*
 * Holds one comment text with its author, its date and the id and type of the record it belongs
 * to.
 */
package com.lorrirel.jira.data.common.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.JEnumerators;

import java.sql.Timestamp;

public class CommentEntity extends BaseEntity
{
	private String idUser = null;
	/**
	 * Stays null until setIdEntity runs, so getIdEntity can return null.
	 */
	private Long idEntity = null;
	private JEnumerators.PluginEntities entityType = null;
	private Timestamp commentDate = null;
	private String comment = null;
	
	public String getIdUser()
	{
		return idUser;
	}
	public void setIdUser(String Value)
	{
		idUser = Value;
	}
	
	public Long getIdEntity()
	{
		return idEntity;
	}
	/**
	 * Takes a primitive long, so this setter can never put idEntity back to null.
	 */
	public void setIdEntity(long idEntity)
	{
		this.idEntity = idEntity;
	}
	
	public JEnumerators.PluginEntities getEntityType()
	{
		return entityType;
	}
	public void setEntityType(JEnumerators.PluginEntities Value)
	{
		entityType = Value;
	}
	
	public Timestamp getCommentDate()
	{
		return commentDate;
	}
	public void setCommentDate(Timestamp Value)
	{
		commentDate = Value;
	}
	
	public String getComment()
	{
		return comment;
	}
	public void setComment(String Value)
	{
		comment = Value;
	}
}
