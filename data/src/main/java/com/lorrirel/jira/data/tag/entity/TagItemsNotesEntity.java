package com.lorrirel.jira.data.tag.entity;

import com.lorrirel.entity.BaseEntity;

/**
 * One check item of a note; check holds 1 once it is ticked. Every field starts null.
 */
public class TagItemsNotesEntity extends BaseEntity
{
    public TagItemsNotesEntity() {}

    private Integer check  = null;
    public Integer getCheck() { return this.check; }
    public void setCheck(Integer value) { this.check = value; }

    private String summary  = null;
    public String getSummary() { return this.summary; }
    public void setSummary(String value) { this.summary = value; }

    private Long idNote  = null;
    public Long getIdNote() { return this.idNote; }
    public void setIdNote(Long value) { this.idNote = value; }
}
