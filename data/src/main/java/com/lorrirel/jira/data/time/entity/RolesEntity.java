package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

/**
 * A role an owner gives to team members; both fields start null.
 */
public class RolesEntity extends BaseEntity
{
    public RolesEntity() {}

    private String name  = null;
    public String getName() { return this.name; }
    public void setName(String value) { this.name = value; }

    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long value) { this.idOwner = value; }
}
