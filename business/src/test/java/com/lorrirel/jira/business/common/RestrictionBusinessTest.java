/*
 * Checks RestrictionBusiness end to end. A restriction type is added through the sub-unit from
 * getRestrictionTypeBU. Its id is then used for a restriction, which is read back, updated, and
 * deleted. The mandatory flag is stored and read as the YesNo constant, and the entity type
 * round-trips unchanged.
 */
package com.lorrirel.jira.business.common;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.data.common.JEnumerators.PluginEntities;
import com.lorrirel.jira.data.common.JEnumerators.YesNo;
import com.lorrirel.jira.data.common.entity.RestrictionEntity;
import com.lorrirel.jira.data.common.entity.RestrictionTypeEntity;

import java.util.List;

import org.junit.jupiter.api.Test;

class RestrictionBusinessTest {

    // a restriction reads back with its mandatory flag and type; types are kept through the sub-unit
    @SuppressWarnings("unchecked")
    @Test
    void restrictionReadsBackWithMandatoryFlagAndType() throws Exception {
        TestDatabase.reset();
        try (RestrictionBusiness unit = new RestrictionBusiness(null)) {
            RestrictionTypeEntity type = new RestrictionTypeEntity();
            type.setName("Legal");
            type.setIdOwner(1L);
            // The new type's id comes from the add's SQL info and becomes the restriction's idType
            // below.
            long idType = unit.getRestrictionTypeBU().add(type).getInfoSQL().getLastId();
            // On a reset database, the sub-unit's getAll lists exactly the one type just added.
            assertEquals(List.of("Legal"), ((List<RestrictionTypeEntity>) unit.getRestrictionTypeBU().getAll().getPayload())
                    .stream().map(RestrictionTypeEntity::getName).toList());

            RestrictionEntity restriction = new RestrictionEntity();
            restriction.setSummary("GDPR");
            restriction.setMandatory(YesNo.Yes);
            restriction.setIdEntity(8L);
            restriction.setEntityType(PluginEntities.DesignPackages);
            restriction.setIdType(idType);
            long id = unit.add(restriction).getInfoSQL().getLastId();

            RestrictionEntity read = (RestrictionEntity) unit.get(id).getPayload();
            // The flag comes back as the same YesNo constant that was set, not as a number.
            assertEquals(YesNo.Yes, read.getMandatory());
            assertEquals(idType, read.getIdType());
            assertEquals(PluginEntities.DesignPackages, read.getEntityType());

            // Switching the flag from Yes to No and reading it again shows update writes the
            // column.
            read.setMandatory(YesNo.No);
            assertTrue(unit.update(read).isSuccessful());
            assertEquals(YesNo.No, ((RestrictionEntity) unit.get(id).getPayload()).getMandatory());
            assertTrue(unit.delete(id).isSuccessful());
            // getAll with no arguments lists every restriction, so after the one delete it must be
            // empty.
            assertTrue(((List<?>) unit.getAll().getPayload()).isEmpty());
        }
    }
}
