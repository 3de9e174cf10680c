/*
 * Holds a per-user setting: a user id as a String, an owner id, an hourly cost as a Double and a
 * createdFrom timestamp. Every field is null until its setter runs.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

import java.sql.Timestamp;

public class UserConfigurationEntity extends BaseEntity
{
    public UserConfigurationEntity() {}

    private String idUser  = null;
    public String getIdUser() { return this.idUser; }
    public void setIdUser(String idUser) { this.idUser = idUser; }

    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long value) { this.idOwner = value; }

    /**
     * The cost is a Double object, so a missing cost reads back as null, not 0.0.
     */
    private Double hourCost  = null;
    public Double getHourCost() { return this.hourCost; }
    public void setHourCost(Double hourCost) { this.hourCost = hourCost; }

    private Timestamp createdFrom  = null;
    public Timestamp getCreatedFrom() { return this.createdFrom; }
    public void setCreatedFrom(Timestamp createdFrom) { this.createdFrom = createdFrom; }
}
