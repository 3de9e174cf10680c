package com.lorrirel.jira.business.context;

import com.lorrirel.db.DbConfig;
import com.lorrirel.db.DbConnection;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.apache.tomcat.jdbc.pool.PoolProperties;

/**
 * Hands out connections from the process-wide pool kept in EnvironmentVariables. When none is set
 * yet, the pool is built from EnvironmentVariables.getDbConfiguration() on first use.
 */
public abstract class DbConnectionManager {

    /**
     * Closing the returned connection gives it back to the pool.
     */
    public static DbConnection getAvailableDbConnection() throws Exception {
        return new DbConnection(getDataSource().getConnection());
    }

    private static synchronized DataSource getDataSource() {
        if (EnvironmentVariables.getDbDataSource() == null) {
            DbConfig dbConfig = EnvironmentVariables.getDbConfiguration();
            PoolProperties properties = new PoolProperties();
            properties.setDriverClassName("org.mariadb.jdbc.Driver");
            properties.setUrl(dbConfig.getUrl());
            properties.setUsername(dbConfig.getUser());
            properties.setPassword(dbConfig.getPassword());
            // Closes the statements a DAO leaves open when the connection goes back to the pool
            properties.setJdbcInterceptors("org.apache.tomcat.jdbc.pool.interceptor.StatementFinalizer");
            EnvironmentVariables.setDbDataSource(new DataSource(properties));
        }
        return EnvironmentVariables.getDbDataSource();
    }
}
