package com.lorrirel.jira.business.config;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.config.entity.AddOnSettingsEntity;

import org.junit.jupiter.api.Test;

class AddOnSettingsBusinessTest {

    // the host's row is found by its key on a table without id, which gets the column on the way
    @Test
    void findsHostByClientKeyOnHostTable() throws Exception {
        TestDatabase.reset();
        TestDatabase.insertHost("other-host");
        TestDatabase.insertHost("it's-a-key");

        try (AddOnSettingsBusiness unit = new AddOnSettingsBusiness()) {
            AddOnSettingsEntity host = (AddOnSettingsEntity) unit.getByClientKey("it's-a-key").getPayload();
            assertEquals("it's-a-key", host.getClientKey());
            assertTrue(host.getID() > 0);
            assertEquals(JEnumerators.YesNo.Yes, host.getFirstConfiguration());

            // the id column now exists, so later lookups read it directly
            AddOnSettingsEntity other = (AddOnSettingsEntity) unit.getByClientKey("other-host").getPayload();
            assertNotEquals(host.getID(), other.getID());
            assertNull(unit.getByClientKey("' OR ''='").getPayload());
        }
    }
}
