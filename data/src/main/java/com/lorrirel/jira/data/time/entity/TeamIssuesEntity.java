/*
 * Ties a team id, a user id and an issue id to a start timestamp. All four fields start null and
 * are filled through setters after the no-argument constructor.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

import java.sql.Timestamp;

public class TeamIssuesEntity extends BaseEntity
{
    public TeamIssuesEntity() {}

    private Long idTeam  = null;
    public Long getIdTeam() { return this.idTeam; }
    public void setIdTeam(Long idTeam) { this.idTeam = idTeam; }

    private String idUser  = null;
    public String getIdUser() { return this.idUser; }
    public void setIdUser(String idUser) { this.idUser = idUser; }

    /**
     * The issue id is an Integer, unlike the Long team id, so values above Integer.MAX_VALUE
     * cannot be stored here.
     */
    private Integer idIssue  = null;
    public Integer getIdIssue() { return this.idIssue; }
    public void setIdIssue(Integer idIssue) { this.idIssue = idIssue; }

    private Timestamp startDate  = null;
    public Timestamp getStartDate() { return this.startDate; }
    public void setStartDate(Timestamp value) { this.startDate = value; }
}
