/*
 * Holds a design package's name, description and its parent, project, owner and user ids as plain
 * fields with getters and setters, adding no checks or behaviour of its own.
 */
package com.lorrirel.jira.data.design.entity;

import com.lorrirel.entity.BaseEntity;

public class PackageEntity extends BaseEntity{
    private String name = null;
    private String description = null;
    /**
     * All ids start null.
     */
    private Long idParent = null;
    private Long idProject = null;
    private Long idOwner = null;
    /**
     * Unlike the Long ids, the user id is a String, matching idUser in ElementBaseEntity.
     */
    private String idUser = null;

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

    /**
     * Null for a package without a parent.
     */
    public Long getIdParent() {
        return idParent;
    }

    /**
     * Passing null clears the parent, and nothing here checks that the id names an existing
     * package.
     */
    public void setIdParent(Long value) {
        this.idParent = value;
    }

    public Long getIdProject() {
        return idProject;
    }

    public void setIdProject(Long value) {
        this.idProject = value;
    }

    public Long getIdOwner() {
        return idOwner;
    }

    public void setIdOwner(Long idOwner) {
        this.idOwner = idOwner;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }
    
}
