package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

/**
 * A kind of worked time an owner records, shown in its "R,G,B" color; every field starts null.
 */
public class TimeRecordTypeEntity extends BaseEntity
{
    public TimeRecordTypeEntity() {}

    private String name  = null;
    public String getName() { return this.name; }
    public void setName(String value) { this.name = value; }

    private String color  = null;
    public String getColor() { return this.color; }
    public void setColor(String value) { this.color = value; }

    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long value) { this.idOwner = value; }
}
