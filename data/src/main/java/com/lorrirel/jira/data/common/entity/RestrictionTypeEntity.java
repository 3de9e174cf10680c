/*
 * Holds a restriction kind's name, description and owner id beside the key it inherits from
 * BaseEntity, which stays 0 until the row is stored. The setters store any value as given, null
 * included, with no check on the name or owner.
 */
package com.lorrirel.jira.data.common.entity;

import com.lorrirel.entity.BaseEntity;

/**
 * A kind of restriction in an owner's catalogue; every field starts null.
 */
public class RestrictionTypeEntity extends BaseEntity
{
    public RestrictionTypeEntity() {}

    private String name  = null;
    public String getName() { return this.name; }
    public void setName(String value) { this.name = value; }

    private String description  = null;
    public String getDescription() { return this.description; }
    public void setDescription(String value) { this.description = value; }

    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long value) { this.idOwner = value; }
}
