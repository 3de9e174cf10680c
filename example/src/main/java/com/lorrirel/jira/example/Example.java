/*
 * Runs the add-on's flow once against a database from the command line. It picks the connection
 * settings, makes sure the host's row exists, and reads that row back. It then uses the row's key
 * as the owner id for the time-tracking setup and listings, and finally adds and lists a comment.
 * Each business object sits in try-with-resources, so it closes before the next step begins. The
 * data source from EnvironmentVariables is closed last.
 */
package com.lorrirel.jira.example;

import com.lorrirel.db.DbConfig;
import com.lorrirel.db.DbConnection;
import com.lorrirel.jira.business.common.CommentBusiness;
import com.lorrirel.jira.business.config.AddOnSettingsBusiness;
import com.lorrirel.jira.business.context.DbConnectionManager;
import com.lorrirel.jira.business.context.EnvironmentVariables;
import com.lorrirel.jira.business.time.TeamsBusiness;
import com.lorrirel.jira.business.time.TimeRecordBusiness;
import com.lorrirel.jira.business.time.setup.SetupTimeTrack;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.common.entity.CommentEntity;
import com.lorrirel.jira.data.config.entity.AddOnSettingsEntity;
import com.lorrirel.jira.data.time.entity.PauseTypeEntity;
import com.lorrirel.jira.data.time.entity.TeamsEntity;
import com.lorrirel.jira.data.time.entity.TimeRecordTypeEntity;
import com.lorrirel.jira.models.config.JiraStatus;

import java.sql.PreparedStatement;
import java.util.List;

/**
 * The caller's part, once: settings, the host's row, the first-time setup of its time tracking, a
 * comment. Settings: db.url, db.user, db.password (or DB_URL, DB_USER, DB_PASSWORD); the defaults
 * are this machine's, as scripts/db-setup.sh makes it.
 */
public class Example {
    /**
     * A fixed client key, so every run reuses the same host row and therefore the same owner.
     */
    private static final String CLIENT_KEY = "example-client";

    /**
     * The payloads are untyped, so the list casts below are unchecked.
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        EnvironmentVariables.setDbConfiguration(new DbConfig(setting("db.url", "DB_URL", "jdbc:mariadb://localhost:3306/jira_backend"),
                setting("db.user", "DB_USER", "jira"), setting("db.password", "DB_PASSWORD", "jira")));

        // The host writes its row when the add-on is installed
        DbConnection dbConnection = DbConnectionManager.getAvailableDbConnection();
        // The WHERE NOT EXISTS guard makes this insert repeatable. A rerun finds the client key
        // already there and inserts nothing, so the host row is not added twice.
        try (PreparedStatement statement = dbConnection.getConnection().prepareStatement(
                "INSERT INTO atlassian_host (client_key, base_url, product_type, addon_installed, first_configuration)"
                        + " SELECT ?, 'https://example.atlassian.net', 'jira', 1, 1 FROM DUAL"
                        + " WHERE NOT EXISTS (SELECT 1 FROM atlassian_host WHERE client_key = ?)")) {
            // Both placeholders take the same key: the first is the inserted value, the second the
            // existence check.
            statement.setString(1, CLIENT_KEY);
            statement.setString(2, CLIENT_KEY);
            statement.execute();
        } finally {
            // Running this in finally hands the connection back even when the insert throws.
            // closeConnection rolls back only when auto-commit was turned off.
            dbConnection.closeConnection();
        }

        AddOnSettingsEntity host;
        try (AddOnSettingsBusiness settings = new AddOnSettingsBusiness()) {
            host = (AddOnSettingsEntity) settings.getByClientKey(CLIENT_KEY).getPayload();
        }
        // The host row's key serves as the owner id for every later query.
        long owner = host.getID();

        try (TimeRecordBusiness time = new TimeRecordBusiness(null); TeamsBusiness teams = new TeamsBusiness(null)) {
            // An owner with no record types is taken as one whose setup never ran. Setup therefore
            // runs only on that owner's first pass.
            if (((List<?>) time.getAllByOwner(owner).getPayload()).isEmpty()) {
                JiraStatus[] statuses = {
                    new JiraStatus("3", new JiraStatus.StatusCategory("indeterminate")),
                    new JiraStatus("10001", new JiraStatus.StatusCategory("done"))
                };
                try (SetupTimeTrack setup = new SetupTimeTrack()) {
                    System.out.println("First-time setup of owner " + owner + ": " + setup.SetupFirstTime(host, statuses).isSuccessful());
                }
            }
            // Queried again after the possible setup, so any types just created are listed too.
            for (TimeRecordTypeEntity type : (List<TimeRecordTypeEntity>) time.getAllByOwner(owner).getPayload())
                System.out.println("Record type: " + type.getName() + " (" + type.getColor() + ")");
            for (PauseTypeEntity pause : (List<PauseTypeEntity>) time.getPauseTypesByOwner(owner).getPayload())
                System.out.println("Pause type: " + pause.getName());
            for (TeamsEntity team : (List<TeamsEntity>) teams.getAllTeams(owner).getPayload())
                System.out.println("Team: " + team.getName() + " - " + team.getDescription());
        }

        try (CommentBusiness comments = new CommentBusiness(null)) {
            CommentEntity comment = new CommentEntity();
            comment.setIdUser("admin");
            // Entity id 10000 with the type Issues ties the comment to that issue. The listing
            // below reads it back with the same pair.
            comment.setIdEntity(10000L);
            comment.setEntityType(JEnumerators.PluginEntities.Issues);
            comment.setComment("Time tracking is set up");
            comments.add(comment);
            for (CommentEntity stored : (List<CommentEntity>) comments.getAll(10000L, JEnumerators.PluginEntities.Issues).getPayload())
                System.out.println("Comment on issue 10000 at " + stored.getCommentDate() + ": " + stored.getComment());
        }
        // Closed only here, after every business object and the raw connection are done.
        EnvironmentVariables.getDbDataSource().close();
    }

    /**
     * The second argument of System.getProperty is its default, so the property is tried first,
     * then the environment variable, and fallback applies only when both are missing. For example,
     * with DB_USER=app and no -Ddb.user, the user is app.
     */
    private static String setting(String property, String variable, String fallback) {
        String value = System.getProperty(property, System.getenv(variable));
        return value == null ? fallback : value;
    }
}
