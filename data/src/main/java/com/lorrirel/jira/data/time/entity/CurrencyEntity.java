/*
 * Carries two Long identifiers, idCurrency and idOwner. It is built through the no-argument
 * constructor and filled by setters, and both values stay null until set.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

public class CurrencyEntity extends BaseEntity
{
    public CurrencyEntity() {}

    private Long idCurrency  = null;
    public Long getIdCurrency() { return this.idCurrency; }
    public void setIdCurrency(Long value) { this.idCurrency = value; }

    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long value) { this.idOwner = value; }
}
