package com.lorrirel.jira.models.config;

/**
 * A workflow status as Jira reports it: its id, a number held as text, and the category it
 * belongs to ("new", "indeterminate" or "done").
 */
public class JiraStatus {
    private final String id;
    private final StatusCategory statusCategory;

    public JiraStatus(String id, StatusCategory statusCategory) {
        this.id = id;
        this.statusCategory = statusCategory;
    }

    public String getId() {
        return id;
    }

    public StatusCategory getStatusCategory() {
        return statusCategory;
    }

    public static class StatusCategory {
        private final String key;

        public StatusCategory(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
