/*
 * Pairs a team id with a project id, both Long and null until set through the setters.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

public class TeamProjectsEntity extends BaseEntity
{
    public TeamProjectsEntity() {}

    private Long idTeam  = null;
    public Long getIdTeam() { return this.idTeam; }
    public void setIdTeam(Long idTeam) { this.idTeam = idTeam; }

    private Long idProject  = null;
    public Long getIdProject() { return this.idProject; }
    public void setIdProject(Long idProject) { this.idProject = idProject; }
}
