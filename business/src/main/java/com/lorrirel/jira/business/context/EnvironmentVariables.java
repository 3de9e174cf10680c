/*
 * Keeps process-wide settings in static fields with plain getters and setters: the add-on key, the
 * application, data and config paths, the attachment path and settings, the Tomcat JDBC pool data
 * source, the database and SMTP configuration, and the app version. The class is abstract and all
 * its members are static, so it is used as a shared registry and is not instantiated. Each value
 * is shared by every caller, and a setter call replaces the value for all later reads. No setter
 * checks its input.
 */
package com.lorrirel.jira.business.context;

import com.lorrirel.db.DbConfig;
import com.lorrirel.jira.business.config.model.AttachementsConfigModel;
import com.lorrirel.notifications.SMTPConfig;

import org.apache.tomcat.jdbc.pool.DataSource;

public abstract class EnvironmentVariables {
    /**
     * Add on key for reference to Time tracker module in JIRA
     */
    public static final String ADD_ON_KEY_TIMETRACK = "time-track-plugin";
    /**
     * Add on key for reference to Tag it module in JIRA
     */
    public static final String ADD_ON_KEY_TAGIT = "tag-it";

    /**
     * Starts null explicitly; the other static fields also start null by Java default, so every
     * getter returns null until its setter has run.
     */
    private static String addonKey = null;
    private static String applicationPhysicalPath;
    private static String applicationVirtualPath;
    private static String applicationDataPhysicalPath;
    private static String applicationConfigFilePath;
    private static String attachementsFilesPath;
    /**
     * Only holds the reference to the pool data source; this class neither creates nor closes it.
     */
    private static DataSource dbDataSource;
    private static DbConfig dbConfiguration;
    /**
     * The getter hands out this same instance, so changes made through its setters are seen by
     * every other reader.
     */
    private static AttachementsConfigModel attachementConfiguration;
    private static SMTPConfig SMTPConfiguration;
    private static String appVersion;


    public static String getAddonKey() {
        return EnvironmentVariables.addonKey;
    }
    public static void setAddonKey(String value) {
        EnvironmentVariables.addonKey = value;
    }


    public static DataSource getDbDataSource() {
        return dbDataSource;
    }
    public static void setDbDataSource(DataSource value) {
        dbDataSource = value;
    }


    public static String getApplicationPhysicalPath() {
        return applicationPhysicalPath;
    }
    public static void setApplicationPhysicalPath(String value) {
        applicationPhysicalPath = value;
    }


    public static String getApplicationVirtualPath() {
        return applicationVirtualPath;
    }
    public static void setApplicationVirtualPath(String value) {
        applicationVirtualPath = value;
    }


    public static String getApplicationDataPhysicalPath() {
        return applicationDataPhysicalPath;
    }
    public static void setApplicationDataPhysicalPath(String value) {
        applicationDataPhysicalPath = value;
    }


    public static DbConfig getDbConfiguration() {
        return dbConfiguration;
    }
    public static void setDbConfiguration(DbConfig value) {
        dbConfiguration = value;
    }


    public static String getApplicationConfigFilePath() {
        return applicationConfigFilePath;
    }
    public static void setApplicationConfigFilePath(String value) {
        applicationConfigFilePath = value;
    }


    public static String getAttachementsFilesPath() {
        return attachementsFilesPath;
    }
    public static void setAttachementsFilesPath(String value) {
        attachementsFilesPath = value;
    }


    public static AttachementsConfigModel getAttachementConfiguration() {
        return attachementConfiguration;
    }
    public static void setAttachementConfiguration(AttachementsConfigModel value) {
        attachementConfiguration = value;
    }


    public static SMTPConfig getSMTPConfiguration() {
        return SMTPConfiguration;
    }
    public static void setSMTPConfiguration(SMTPConfig value) {
        SMTPConfiguration = value;
    }


    public static String getAppVersion() {
        return appVersion;
    }
    public static void setAppVersion(String appVersion) {
        // Qualified with the class name because the parameter shadows the static field of the same
        // name.
        EnvironmentVariables.appVersion = appVersion;
    }
}
