/*
 * Checks AttachementBusiness on a reset database. Attachments are filtered by both entity id and
 * entity type. Each stored attachment's real name is built from its new row id and its file
 * extension. Update is refused with OperationNotAllowed_err, and the stored name stays as it was.
 */
package com.lorrirel.jira.business.common;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.data.common.JEnumerators.PluginEntities;
import com.lorrirel.jira.data.common.entity.AttachmentEntity;

import java.util.List;

import org.junit.jupiter.api.Test;

class AttachementBusinessTest {

    // attachments listed per entity and type, stored under "<id>.<extension>"; update refused
    @SuppressWarnings("unchecked")
    @Test
    void listsAttachmentsPerEntityAndRefusesUpdate() throws Exception {
        TestDatabase.reset();
        try (AttachementBusiness unit = new AttachementBusiness(null)) {
            long plan = unit.add(attachment("plan.pdf", 3L, PluginEntities.DesignElements)).getInfoSQL().getLastId();
            unit.add(attachment("other.png", 4L, PluginEntities.DesignElements));
            unit.add(attachment("issue.txt", 3L, PluginEntities.Issues));

            // Only "plan.pdf" matches: "other.png" has entity 4, and "issue.txt" has entity 3 but
            // type Issues.
            List<AttachmentEntity> found = (List<AttachmentEntity>) unit.getAll(3L, PluginEntities.DesignElements).getPayload();
            assertEquals(1, found.size());
            // The real name is the row id plus the original extension; for example, id 1 with
            // "plan.pdf" gives "1.pdf".
            assertEquals(plan + ".pdf", found.get(0).getRealName());
            // An attachment that was never added has no id, so its real name is the empty string.
            assertEquals("", attachment("plan.pdf", 3L, PluginEntities.Issues).getRealName());

            found.get(0).setName("renamed.pdf");
            Result update = unit.update(found.get(0));
            assertFalse(update.isSuccessful());
            assertEquals(QException.ExceptionType.OperationNotAllowed_err, update.getException().getExceptionType());
            // Reading the row again from the database shows the refused update left the name
            // "plan.pdf".
            assertEquals("plan.pdf", ((AttachmentEntity) unit.get(plan).getPayload()).getName());
        }
    }

    private static AttachmentEntity attachment(String name, long idEntity, PluginEntities type) {
        AttachmentEntity attachment = new AttachmentEntity();
        attachment.setName(name);
        attachment.setIdEntity(idEntity);
        attachment.setEntityType(type);
        attachment.setIdUser("ana");
        return attachment;
    }
}
