package com.lorrirel.jira.business;

import com.lorrirel.db.DbConfig;
import com.lorrirel.db.DbConnection;
import com.lorrirel.jira.business.context.DbConnectionManager;
import com.lorrirel.jira.business.context.EnvironmentVariables;
import com.lorrirel.jira.data.common.JEnumerators;

import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the job tests: points the back end at the test database and rebuilds it from the
 * shipped schema, so that each test starts on a clean database. Settings: db.url, db.user and
 * db.password (or DB_URL, DB_USER, DB_PASSWORD); the defaults are this machine's, as
 * scripts/db-setup.sh makes it.
 */
public final class TestDatabase {

    public static DbConfig config() {
        return new DbConfig(setting("db.url", "DB_URL", "jdbc:mariadb://localhost:3306/jira_backend"),
                setting("db.user", "DB_USER", "jira"), setting("db.password", "DB_PASSWORD", "jira"));
    }

    public static void reset() throws Exception {
        if (EnvironmentVariables.getDbConfiguration() == null)
            EnvironmentVariables.setDbConfiguration(config());
        DbConnection dbConnection = DbConnectionManager.getAvailableDbConnection();
        try (Statement statement = dbConnection.getConnection().createStatement()) {
            List<String> tables = new ArrayList<>();
            try (ResultSet rs = statement.executeQuery("SELECT table_name FROM information_schema.tables WHERE table_schema = DATABASE()")) {
                while (rs.next())
                    tables.add(rs.getString(1));
            }
            for (String table : tables)
                statement.execute("DROP TABLE `" + table + "`");
            String schema = new String(TestDatabase.class.getResourceAsStream("/db/schema.sql").readAllBytes(), StandardCharsets.UTF_8);
            for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";")) {
                if (!sql.isBlank())
                    statement.execute(sql);
            }
        } finally {
            dbConnection.closeConnection();
        }
    }

    /**
     * Inserts an atlassian_host row as the host does when the add-on is installed.
     */
    public static void insertHost(String clientKey) throws Exception {
        DbConnection dbConnection = DbConnectionManager.getAvailableDbConnection();
        try (PreparedStatement statement = dbConnection.getConnection().prepareStatement(
                "INSERT INTO atlassian_host (client_key, shared_secret, base_url, product_type, addon_installed, first_configuration)"
                        + " VALUES (?, 'secret', 'https://example.atlassian.net', 'jira', 1, ?)")) {
            statement.setString(1, clientKey);
            statement.setInt(2, JEnumerators.YesNo.Yes.getInt());
            statement.execute();
        } finally {
            dbConnection.closeConnection();
        }
    }

    private static String setting(String property, String variable, String fallback) {
        String value = System.getProperty(property, System.getenv(variable));
        return value == null ? fallback : value;
    }
}
