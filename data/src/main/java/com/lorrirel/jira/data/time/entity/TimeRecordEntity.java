/*
 * Records logged work: a registration timestamp, the worked time as a Long, and the entity it was
 * logged against with that entity's JEnumerators.PluginEntities kind. It also keeps the user id as
 * a String, free-text annotations, and Long ids for registration type, state, owner, project and
 * work log. Instances are created empty and filled field by field, and every field defaults to
 * null. Unboxing an unset Long getter into a primitive long throws NullPointerException.
 */
package com.lorrirel.jira.data.time.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.JEnumerators;

import java.sql.Timestamp;

public class TimeRecordEntity extends BaseEntity
{
    public TimeRecordEntity() {}

    private Timestamp registrationDate  = null;
    public Timestamp getRegistrationDate() { return this.registrationDate; }
    public void setRegistrationDate(Timestamp value) { this.registrationDate = value; }

    private Long idEntity  = null;
    public Long getIdEntity() { return this.idEntity; }
    public void setIdEntity(Long value) { this.idEntity = value; }
    
    private JEnumerators.PluginEntities entityType  = null;
    public JEnumerators.PluginEntities getEntityType() { return this.entityType; }
    public void setEntityType(JEnumerators.PluginEntities value) { this.entityType = value; }

    /**
     * workedTime carries no unit in this class; its meaning is fixed by whatever code fills it.
     */
    private Long workedTime  = null;
    public Long getWorkedTime() { return this.workedTime; }
    public void setWorkedTime(Long value) { this.workedTime = value; }

    private String idUser  = null;
    public String getIdUser() { return this.idUser; }
    public void setIdUser(String value) { this.idUser = value; }

    private String annotations  = null;
    public String getAnnotations() { return this.annotations; }
    public void setAnnotations(String value) { this.annotations = value; }

    /**
     * This is the counterpart of idRecordType in PauseRecordEntity, under a different name.
     */
    private Long idRegistrationType  = null;
    public Long getIdRegistrationType() { return this.idRegistrationType; }
    public void setIdRegistrationType(Long value) { this.idRegistrationType = value; }
    
    private Long idState  = null;
    public Long getIdState() { return this.idState; }
    public void setIdState(Long idState) { this.idState = idState; }
    
    private Long idOwner  = null;
    public Long getIdOwner() { return this.idOwner; }
    public void setIdOwner(Long idOwner) { this.idOwner = idOwner; }
    
    private Long idProject  = null;
    public Long getIdProject() { return this.idProject; }
    public void setIdProject(Long idProject) { this.idProject = idProject; }
    
    private Long idWorkLog  = null;
    public Long getIdWorkLog() { return this.idWorkLog; }
    public void setIdWorkLog(Long idWorkLog) { this.idWorkLog = idWorkLog; }
}
