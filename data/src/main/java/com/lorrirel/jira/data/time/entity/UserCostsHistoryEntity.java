/*
 * Holds one entry of an hourly cost for a user and owner, valid over a span given by fromDate and
 * untilDate. It keeps the same user, owner and hourCost fields as UserConfigurationEntity, with
 * this date pair in place of createdFrom.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

import java.sql.Timestamp;

public class UserCostsHistoryEntity extends BaseEntity
{
    public UserCostsHistoryEntity() {}

    private String idUser  = null;
    public String getIdUser() { return this.idUser; }
    public void setIdUser(String idUser) { this.idUser = idUser; }

    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long idOwner) { this.idOwner = idOwner; }

    private Double hourCost  = null;
    public Double getHourCost() { return this.hourCost; }
    public void setHourCost(Double hourCost) { this.hourCost = hourCost; }

    private Timestamp fromDate  = null;
    public Timestamp getFromDate() { return this.fromDate; }
    public void setFromDate(Timestamp fromDate) { this.fromDate = fromDate; }

    /**
     * Nothing in this class checks that untilDate falls after fromDate, and null is accepted like
     * any other value.
     */
    private Timestamp untilDate  = null;
    public Timestamp getUntilDate() { return this.untilDate; }
    public void setUntilDate(Timestamp untilDate) { this.untilDate = untilDate; }
}
