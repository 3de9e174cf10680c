/*
 * Holds a stereotype: its name, description and icon id, the design element type it applies to,
 * taken from ElementBaseEntity.DesignElementTypes, and an owner id. The text fields start as empty
 * strings while type and idOwner start null, so callers must treat an unset type or owner as null
 * rather than as a default.
 */
package com.lorrirel.jira.data.design.entity;

import com.lorrirel.entity.BaseEntity;

public class StereotypesEntity extends BaseEntity {
    
    
    private String name="";
    private String description="";
    private String idIcon="";
    private ElementBaseEntity.DesignElementTypes type = null;
    private Long idOwner = null;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getIdIcon() {
        return idIcon;
    }

    public void setIdIcon(String value) {
        this.idIcon = value;
    }

    public ElementBaseEntity.DesignElementTypes getType() {
        return type;
    }

    public void setType(ElementBaseEntity.DesignElementTypes value) {
        this.type = value;
    }

    public Long getIdOwner() {
        return idOwner;
    }

    public void setIdOwner(Long value) {
        this.idOwner = value;
    }
    
}
