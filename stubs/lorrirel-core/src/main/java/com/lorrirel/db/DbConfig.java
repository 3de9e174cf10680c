package com.lorrirel.db;

/**
 * Replacement of the maker's framework class, written from the project's callers (see README,
 * stubs/). Where the database is and who connects to it: a JDBC url, a user and a password.
 */
public class DbConfig {
    private final String url;
    private final String user;
    private final String password;

    public DbConfig(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
