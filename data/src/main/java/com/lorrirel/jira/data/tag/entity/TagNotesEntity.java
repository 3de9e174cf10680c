/*
 * Holds one note: who wrote it (an owner id and a user id), where it sits (issue and project ids),
 * and its title, summary, color, type and time. The user id is a String while the other ids are
 * Long, so a user is referred to by text. The key inherited from BaseEntity is 0 until the row is
 * stored. The note's check items and assigned users point back at that key through their own
 * idNote.
 */
package com.lorrirel.jira.data.tag.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.JEnumerators;

import java.sql.Timestamp;

/**
 * A note an owner's user writes on an issue; its check items and assigned users are rows of their
 * own. Every field starts null.
 */
public class TagNotesEntity extends BaseEntity
{
    public TagNotesEntity() {}

    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long value) { this.idOwner = value; }

    private String idUser  = null;
    public String getIdUser() { return this.idUser; }
    public void setIdUser(String value) { this.idUser = value; }

    private String title  = null;
    public String getTitle() { return this.title; }
    public void setTitle(String value) { this.title = value; }

    private String summary  = null;
    public String getSummary() { return this.summary; }
    public void setSummary(String value) { this.summary = value; }

    private String color  = null;
    public String getColor() { return this.color; }
    public void setColor(String value) { this.color = value; }

    private Long idIssue  = null;
    public Long getIdIssue() { return this.idIssue; }
    public void setIdIssue(Long value) { this.idIssue = value; }

    private Long idProject  = null;
    public Long getIdProject() { return this.idProject; }
    public void setIdProject(Long value) { this.idProject = value; }

    /**
     * The type is a NotesTypes enumerator, not its number, so setting it takes an enumerator
     * constant.
     */
    private JEnumerators.NotesTypes idType  = null;
    public JEnumerators.NotesTypes getIdType() { return this.idType; }
    public void setIdType(JEnumerators.NotesTypes value) { this.idType = value; }

    private Timestamp date  = null;
    public Timestamp getDate() { return this.date; }
    public void setDate(Timestamp value) { this.date = value; }
}
