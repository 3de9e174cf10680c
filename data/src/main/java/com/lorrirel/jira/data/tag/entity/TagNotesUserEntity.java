package com.lorrirel.jira.data.tag.entity;

import com.lorrirel.entity.BaseEntity;

import java.sql.Timestamp;

/**
 * One user or group assigned to a note: idNoteUser holds the user id, idNote the note. Both are
 * public because TagNotesUserDAO reads them directly. Every field starts null.
 */
public class TagNotesUserEntity extends BaseEntity
{
    public TagNotesUserEntity() {}

    public String idNoteUser  = null;
    public String getIdNoteUser() { return this.idNoteUser; }
    public void setIdNoteUser(String value) { this.idNoteUser = value; }

    public Long idNote  = null;
    public Long getIdNote() { return this.idNote; }
    public void setIdNote(Long value) { this.idNote = value; }

    private Integer type  = null;
    public Integer getType() { return this.type; }
    public void setType(Integer value) { this.type = value; }

    private Timestamp date  = null;
    public Timestamp getDate() { return this.date; }
    public void setDate(Timestamp value) { this.date = value; }
}
