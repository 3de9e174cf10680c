/*
 * Holds attachment settings: a storage path, a size limit and a string of prohibited extensions.
 * The size limit is kept in kilobytes and read or written in megabytes, bytes or kilobytes by the
 * matching accessor pair.
 */
package com.lorrirel.jira.business.config.model;

public class AttachementsConfigModel {

    private String physicalPath = "";
    /**
     * Stored in kilobytes, so the default 2048 reads as 2 from getMaxLength and as 2097152 from
     * getMaxLengthInBytes.
     */
    private Long maxLength = 2048L;
    private String prohibitedExtensions = "";


    public String getPhysicalPath() {
        return physicalPath;
    }
    public void setPhysicalPath(String value) {
        this.physicalPath = value;
    }


    public Long getMaxLength() {
        // Integer division truncates, so a stored 3000 KB reads as 2.
        return this.maxLength / 1024;
    }
    public void setMaxLength(Long value) {
        this.maxLength = (value * 1024);      
    }


    public Long getMaxLengthInBytes() {
        return (this.maxLength * 1024);
    }
    public void setMaxLengtInBytes(Long value) {
        // Integer division drops any partial kilobyte, so passing 1500 bytes stores 1.
        this.maxLength = value / 1024;      
    }


    public Long getMaxLengthInKB() {
        return this.maxLength;
    }
    public void setMaxLengthInKB(Long value) {
        this.maxLength = value;      
    }


    public String getProhibitedExtensions() {
        return prohibitedExtensions;
    }
    public void setProhibitedExtensions(String value) {
        this.prohibitedExtensions = value;
    }
}
