package com.lorrirel.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * Replacement of the maker's framework class, written from the project's callers (see README,
 * stubs/). Wraps one JDBC connection and its transaction.
 */
public class DbConnection {
    private final Connection connection;

    public DbConnection(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Closing a connection that is already closed does nothing. Work left in an open transaction
     * is rolled back and auto-commit turned back on before the connection goes back to the pool.
     */
    public void closeConnection() throws SQLException {
        if (connection.isClosed())
            return;
        if (!connection.getAutoCommit()) {
            connection.rollback();
            connection.setAutoCommit(true);
        }
        connection.close();
    }

    public void setAutoCommit(boolean value) throws SQLException {
        connection.setAutoCommit(value);
    }

    public Savepoint setSavepoint() throws SQLException {
        return connection.setSavepoint();
    }

    public void commit() throws SQLException {
        connection.commit();
    }

    public void rollBack(Savepoint savepoint) throws SQLException {
        connection.rollback(savepoint);
    }
}
