/*
 * Checks that a unit given only a DbConfig gets its connection from a pool that
 * DbConnectionManager builds on first use. The unit holds one active connection while open and
 * returns it to the pool when closed.
 */
package com.lorrirel.jira.business.context;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.business.common.CommentBusiness;
import com.lorrirel.jira.data.common.JEnumerators;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.junit.jupiter.api.Test;

class DbConnectionManagerTest {

    // only a DbConfig is set; the unit builds the pool, reaches the database and gives its connection back
    @Test
    void unitReachesDatabaseFromDbConfigAndReturnsItsConnection() throws Exception {
        TestDatabase.reset();
        // The reset already built a pool; closing it and clearing the reference makes the next
        // connection request build a new one from the DbConfig.
        EnvironmentVariables.getDbDataSource().close();
        EnvironmentVariables.setDbDataSource(null);
        EnvironmentVariables.setDbConfiguration(TestDatabase.config());

        CommentBusiness unit = new CommentBusiness(null);
        // Reading the pool only after constructing the unit shows that the constructor triggered
        // building it.
        DataSource pool = EnvironmentVariables.getDbDataSource();
        assertNotNull(pool);
        // One active connection: the one the open unit holds.
        assertEquals(1, pool.getActive());
        assertTrue(unit.getAll(1L, JEnumerators.PluginEntities.Issues).isSuccessful());

        unit.close();
        // Zero active after close means close gave the connection back to the pool.
        assertEquals(0, pool.getActive());
    }
}
