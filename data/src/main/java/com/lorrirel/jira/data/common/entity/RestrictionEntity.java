/*
 * Holds a restriction with a summary, a description and a mandatory flag, linked to another record
 * by idEntity and entityType, plus a type id.
 */
package com.lorrirel.jira.data.common.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.JEnumerators;

public class RestrictionEntity extends BaseEntity
{
	private String summary = null;
	private String description = null;
	/**
	 * Defaults to No, so a new restriction is optional unless set otherwise.
	 */
	private JEnumerators.YesNo mandatory = JEnumerators.YesNo.No;
	private Long idEntity = null;
	private JEnumerators.PluginEntities entityType;
	private Long idType;
	
	//Getters and setters
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String Value)
	{
		description = Value;
	}
	
	public JEnumerators.YesNo getMandatory()
	{
		return mandatory;
	}
	public void setMandatory(JEnumerators.YesNo Value)
	{
		mandatory = Value;
	}
	
	/**
	 * Returns a primitive, so the Long field is unboxed; calling this before setIdEntity throws a
	 * NullPointerException, because idEntity starts as null.
	 */
	public long getIdEntity()
	{
		return idEntity;
	}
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
	
	public Long getIdType() {
		return idType;
	}
	public void setIdType(Long idType) {
		this.idType = idType;
	}
	
	public String getSummary()
	{
		return summary;
	}
	public void setSummary(String summary)
	{
		this.summary = summary;
	}
}
