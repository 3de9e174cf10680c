/*
 * Links a record type id, held as a Long, to a state id held as a Double. Because Java will not
 * widen a Long into a Double object, callers holding Long state ids must convert them before
 * calling setIdState.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;

public class StatesSubtypesEntity extends BaseEntity
{
    public StatesSubtypesEntity() {}

    private Long idRecordType  = null;
    public Long getIdRecordType() { return this.idRecordType; }
    public void setIdRecordType(Long idRecordType) { this.idRecordType = idRecordType; }

    private Double idState  = null;
    public Double getIdState() { return this.idState; }
    public void setIdState(Double idState) { this.idState = idState; }
}
