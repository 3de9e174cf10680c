/*
 * Carries one host's installation data between the database and its callers: the keys and base
 * url, the product and entitlement, an install flag, audit stamps and the first-configuration
 * flag. The fields are independent of each other, and the setters accept any value, null included,
 * so nothing keeps the dates or flags consistent. The key comes from BaseEntity and stays 0 until
 * the row is stored. Example reads that key back and uses it as the owner id for all of its
 * time-tracking data.
 */
package com.lorrirel.jira.data.config.entity;

import com.lorrirel.entity.BaseEntity;
import com.lorrirel.jira.data.common.JEnumerators;

import java.sql.Timestamp;

/**
 * One installation of the add-on on a host, as stored in atlassian_host; every field starts null.
 */
public class AddOnSettingsEntity extends BaseEntity
{
    public AddOnSettingsEntity() {}

    private String clientKey  = null;
    public String getClientKey() { return this.clientKey; }
    public void setClientKey(String value) { this.clientKey = value; }

    private String publicKey  = null;
    public String getPublicKey() { return this.publicKey; }
    public void setPublicKey(String value) { this.publicKey = value; }

    private String sharedSecret  = null;
    public String getSharedSecret() { return this.sharedSecret; }
    public void setSharedSecret(String value) { this.sharedSecret = value; }

    private String baseUrl  = null;
    public String getBaseUrl() { return this.baseUrl; }
    public void setBaseUrl(String value) { this.baseUrl = value; }

    private String productType  = null;
    public String getProductType() { return this.productType; }
    public void setProductType(String value) { this.productType = value; }

    private String description  = null;
    public String getDescription() { return this.description; }
    public void setDescription(String value) { this.description = value; }

    private String serviceEntitlementNumber  = null;
    public String getServiceEntitlementNumber() { return this.serviceEntitlementNumber; }
    public void setServiceEntitlementNumber(String value) { this.serviceEntitlementNumber = value; }

    /**
     * An Integer rather than a boolean. The example's insert writes 1 into addon_installed for an
     * installed add-on.
     */
    private Integer addonInstalled  = null;
    public Integer getAddonInstalled() { return this.addonInstalled; }
    public void setAddonInstalled(Integer value) { this.addonInstalled = value; }

    /**
     * A java.sql.Timestamp, so it carries the date and time together, the way JDBC hands them
     * over.
     */
    private Timestamp createdDate  = null;
    public Timestamp getCreatedDate() { return this.createdDate; }
    public void setCreatedDate(Timestamp value) { this.createdDate = value; }

    private Timestamp lastModifiedDate  = null;
    public Timestamp getLastModifiedDate() { return this.lastModifiedDate; }
    public void setLastModifiedDate(Timestamp value) { this.lastModifiedDate = value; }

    private String createdBy  = null;
    public String getCreatedBy() { return this.createdBy; }
    public void setCreatedBy(String value) { this.createdBy = value; }

    private String lastModifiedBy  = null;
    public String getLastModifiedBy() { return this.lastModifiedBy; }
    public void setLastModifiedBy(String value) { this.lastModifiedBy = value; }

    private String oauthClientId  = null;
    public String getOauthClientId() { return this.oauthClientId; }
    public void setOauthClientId(String value) { this.oauthClientId = value; }

    /**
     * Typed as the YesNo enumerator rather than the raw column value. The example's insert writes
     * 1 into first_configuration, so a freshly inserted host starts with that flag set.
     */
    private JEnumerators.YesNo firstConfiguration  = null;
    public JEnumerators.YesNo getFirstConfiguration() { return this.firstConfiguration; }
    public void setFirstConfiguration(JEnumerators.YesNo value) { this.firstConfiguration = value; }
}
