/*
 * Pairs a team member id with a role id, both Long and null until set. One instance holds exactly
 * one member-role pair.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

public class TeamMembersRolesEntity extends BaseEntity
{
    public TeamMembersRolesEntity() {}

    private Long idTeamMember  = null;
    public Long getIdTeamMember() { return this.idTeamMember; }
    public void setIdTeamMember(Long idTeamMember) { this.idTeamMember = idTeamMember; }

    private Long idRole  = null;
    public Long getIdRole() { return this.idRole; }
    public void setIdRole(Long idRole) { this.idRole = idRole; }
}
