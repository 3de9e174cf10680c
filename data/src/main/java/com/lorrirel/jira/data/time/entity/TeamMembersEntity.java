package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

/**
 * A user in a team, with the share of time the user gives it; every field starts null.
 */
public class TeamMembersEntity extends BaseEntity
{
    public TeamMembersEntity() {}

    private Long idTeam  = null;
    public Long getIdTeam() { return this.idTeam; }
    public void setIdTeam(Long value) { this.idTeam = value; }

    private String idUser  = null;
    public String getIdUser() { return this.idUser; }
    public void setIdUser(String value) { this.idUser = value; }

    private Double availability  = null;
    public Double getAvailability() { return this.availability; }
    public void setAvailability(Double value) { this.availability = value; }
}
