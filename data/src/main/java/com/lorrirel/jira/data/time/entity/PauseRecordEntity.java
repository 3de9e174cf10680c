/*
 * Describes one pause. It holds a pause type id, a registration timestamp and the pause length,
 * and names the entity the pause applies to along with that entity's JEnumerators.PluginEntities
 * kind. It also keeps free-text annotations and ids for owner, record type, user, work log,
 * project and state. It is built empty and filled by setters, and each field stays null until set.
 * Most fields match TimeRecordEntity: pauseTime and idPauseType stand where workedTime is, and the
 * type id is named idRecordType rather than idRegistrationType.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.JEnumerators;

import java.sql.Timestamp;

public class PauseRecordEntity extends BaseEntity
{
    public PauseRecordEntity() {}

    private Long idPauseType  = null;
    public Long getIdPauseType() { return this.idPauseType; }
    public void setIdPauseType(Long value) { this.idPauseType = value; }

    private Timestamp registrationDate  = null;
    public Timestamp getRegistrationDate() { return this.registrationDate; }
    public void setRegistrationDate(Timestamp value) { this.registrationDate = value; }

    /**
     * pauseTime is a bare Long, and this class fixes no unit for it.
     */
    private Long pauseTime  = null;
    public Long getPauseTime() { return this.pauseTime; }
    public void setPauseTime(Long value) { this.pauseTime = value; }

    private Long idEntity  = null;
    public Long getIdEntity() { return this.idEntity; }
    public void setIdEntity(Long value) { this.idEntity = value; }
    
    private JEnumerators.PluginEntities entityType  = null;
    public JEnumerators.PluginEntities getEntityType() { return this.entityType; }
    public void setEntityType(JEnumerators.PluginEntities entityType) { this.entityType = entityType; }

    private String annotations  = null;
    public String getAnnotations() { return this.annotations; }
    public void setAnnotations(String annotations) { this.annotations = annotations; }

    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long idOwner) { this.idOwner = idOwner; }

    private Long idRecordType  = null;
    public Long getIdRecordType() { return this.idRecordType; }
    public void setIdRecordType(Long idRecordType) { this.idRecordType = idRecordType; }

    /**
     * The user id is a String, while every other id in this class is a Long.
     */
    private String idUser  = null;
    public String getIdUser() { return this.idUser; }
    public void setIdUser(String value) { this.idUser = value; }

    private Long idWorkLog  = null;
    public Long getIdWorkLog() { return this.idWorkLog; }
    public void setIdWorkLog(Long idWorkLog) { this.idWorkLog = idWorkLog; }
    
    private Long idProject  = null;
    public Long getIdProject() { return this.idProject; }
    public void setIdProject(Long idProject) { this.idProject = idProject; }

    /**
     * Stored as Long, so it cannot be assigned directly from EstimateTimeEntity's String idState
     * or StatesSubtypesEntity's Double idState.
     */
    private Long idState  = null;
    public Long getIdState() { return this.idState; }
    public void setIdState(Long idState) { this.idState = idState; }
}
