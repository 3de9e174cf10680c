/*
 * Pairs a pause type's name with an idOwner. Both fields start null and are set through the
 * setters after the no-argument constructor.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

public class PauseTypeEntity extends BaseEntity
{
    public PauseTypeEntity() {}

    private String name  = null;
    public String getName() { return this.name; }
    public void setName(String value) { this.name = value; }

    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long value) { this.idOwner = value; }
}
