/*
 * Holds a team's name, description, leader, owner id and avatar id, plus whether it covers all
 * projects, beside the key from BaseEntity. Example lists an owner's teams by printing each team's
 * name and description.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.JEnumerators;

/**
 * A team of an owner; allowAllProjects tells whether it works on every project. Every field
 * starts null.
 */
public class TeamsEntity extends BaseEntity
{
    public TeamsEntity() {}

    private String name  = null;
    public String getName() { return this.name; }
    public void setName(String value) { this.name = value; }

    private String description  = null;
    public String getDescription() { return this.description; }
    public void setDescription(String value) { this.description = value; }

    /**
     * The leader is a String, like idUser in TeamMembersEntity, rather than a numeric key.
     */
    private String leader  = null;
    public String getLeader() { return this.leader; }
    public void setLeader(String value) { this.leader = value; }

    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long value) { this.idOwner = value; }

    private Long idAvatar  = null;
    public Long getIdAvatar() { return this.idAvatar; }
    public void setIdAvatar(Long value) { this.idAvatar = value; }

    /**
     * A YesNo enumerator. While it is null, neither answer has been set.
     */
    private JEnumerators.YesNo allowAllProjects  = null;
    public JEnumerators.YesNo getAllowAllProjects() { return this.allowAllProjects; }
    public void setAllowAllProjects(JEnumerators.YesNo value) { this.allowAllProjects = value; }
}
