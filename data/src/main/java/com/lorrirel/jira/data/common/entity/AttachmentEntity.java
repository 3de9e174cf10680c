/*
 * Holds one attachment record linked to another record through idEntity and entityType, with the
 * uploading user and the upload time. getRealName builds a storage file name from the record's own
 * ID and the extension of name.
 */
package com.lorrirel.jira.data.common.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.util.TypesValidator;

import java.sql.Timestamp;

import org.apache.commons.io.FilenameUtils;

public class AttachmentEntity extends BaseEntity
{
	private String name = null;
	/**
	 * Starts at 0, while the other fields start as null.
	 */
	private Long idEntity = 0L;
	private JEnumerators.PluginEntities entityType = null;
	private Timestamp uploadDate = null;
	private String idUser = null;
	
	//Getters and setters
	public String getName()
	{
		return name;
	}
	public void setName(String Value)
	{
		name = Value;
	}
	
	public Long getIdEntity()
	{
		return idEntity;
	}
	public void setIdEntity(Long Value)
	{
		idEntity = Value;
	}
	
	public JEnumerators.PluginEntities getEntityType()
	{
		return entityType;
	}
	public void setEntityType(JEnumerators.PluginEntities Value)
	{
		entityType = Value;
	}

	
	public Timestamp getUploadDate()
	{
		return uploadDate;
	}
	public void setUploadDate(Timestamp Value)
	{
		uploadDate = Value;
	}
	
	public String getIdUser()
	{
		return idUser;
	}
	public void setIdUser(String Value)
	{
		idUser = Value;
	}
	
	public String getRealName()
	{
		String realName = "";
		// Both a non-empty name and a positive ID are needed, otherwise an empty string is
		// returned; for example ID 42 with name "report.pdf" gives "42.pdf".
		if (!TypesValidator.isNullOrEmpty(name)
				&& this.ID > 0)
		{
			// A name with no extension gives an empty extension here, so ID 42 with name "readme"
			// gives "42.".
			String extArchivo = FilenameUtils.getExtension(name);
			realName = this.ID + "." + extArchivo;
		}
		return realName;
	}
}
