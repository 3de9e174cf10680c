/*
 * Pairs a design element id with an issue id in a plain entity; both Long ids start at 0 rather
 * than null, though the setters accept null.
 */
package com.lorrirel.jira.data.design.entity;

import com.lorrirel.entity.BaseEntity;

public class ElementIssuesRelationsEntity extends BaseEntity {
    private Long idDesignElement=0L;
    private Long idIssue=0L;
    
    public Long getIdDesignElement() {
        return idDesignElement;
    }
    
    public void setIdDesignElement(Long value) {
        this.idDesignElement = value;
    }
    
    public Long getIdIssue() {
        return idIssue;
    }
    
    public void setIdIssue(Long value) {
        this.idIssue = value;
    }
}
