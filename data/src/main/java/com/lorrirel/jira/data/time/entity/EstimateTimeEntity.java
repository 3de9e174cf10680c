/*
 * Holds an estimate: the estimated and remaining times as Long values, the id of the entity they
 * belong to with its JEnumerators.PluginEntities kind, and owner, project and state ids. Callers
 * build it empty and fill it through setters. Every field starts as null, so an unset value reads
 * back as null rather than zero.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.JEnumerators;

public class EstimateTimeEntity extends BaseEntity
{
    public EstimateTimeEntity() {}

    /**
     * The state id is kept as a String here, while PauseRecordEntity and TimeRecordEntity store
     * idState as Long and StatesSubtypesEntity as Double.
     */
    private String idState  = null;
    public String getIdState() { return this.idState; }
    public void setIdState(String value) { this.idState = value; }

    private Long estimatedTime  = null;
    public Long getEstimatedTime() { return this.estimatedTime; }
    public void setEstimatedTime(Long value) { this.estimatedTime = value; }

    private Long idEntity  = null;
    public Long getIdEntity() { return this.idEntity; }
    public void setIdEntity(Long value) { this.idEntity = value; }
    
    private JEnumerators.PluginEntities entityType  = null;
    public JEnumerators.PluginEntities getEntityType() { return this.entityType; }
    public void setEntityType(JEnumerators.PluginEntities value) { this.entityType = value; }
    
    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long value) { this.idOwner = value; }
    
    private Long idProject  = null;
    public Long getIdProject() { return this.idProject; }
    public void setIdProject(Long value) { this.idProject = value; }

    private Long remainingTime  = null;
    public Long getRemainingTime() { return this.remainingTime; }
    public void setRemainingTime(Long remainingTime) { this.remainingTime = remainingTime; }
}
