/*
 * Exercises behaviour shared by business units, using CommentBusiness and RestrictionBusiness as
 * examples. It covers add, get, update and delete through the sub-unit from getRestrictionTypeBU,
 * and failures that come back inside the Result instead of being thrown. It also covers
 * transactions that are committed, rolled back, or left open when the unit closes. Every test
 * starts on a database rebuilt by TestDatabase.reset, so counts such as one type or one comment
 * are exact. Units sit in try-with-resources blocks, so each is closed before a later unit reads
 * the same table.
 */
package com.lorrirel.jira.business.base;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.business.common.CommentBusiness;
import com.lorrirel.jira.business.common.RestrictionBusiness;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.common.entity.CommentEntity;
import com.lorrirel.jira.data.common.entity.RestrictionTypeEntity;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BusinessUnitBaseTest {

    /**
     * Runs before every test, dropping and recreating all tables so no rows or ids carry over
     * between tests.
     */
    @BeforeEach
    void cleanDatabase() throws Exception {
        TestDatabase.reset();
    }

    // add, get, update and delete a row through a sub-unit
    @Test
    void crudThroughSubUnit() throws Exception {
        try (RestrictionBusiness unit = new RestrictionBusiness(null)) {
            IBusinesUnit types = unit.getRestrictionTypeBU();
            RestrictionTypeEntity type = new RestrictionTypeEntity();
            type.setName("Legal");
            type.setIdOwner(7L);
            Result added = types.add(type);
            assertTrue(added.isSuccessful());
            // The id reported by the add's SQL info is the key for every later get, update and
            // delete in this test.
            long id = added.getInfoSQL().getLastId();

            RestrictionTypeEntity read = (RestrictionTypeEntity) types.get(id).getPayload();
            assertEquals("Legal", read.getName());
            assertEquals(7L, read.getIdOwner());

            read.setName("Law");
            assertTrue(types.update(read).isSuccessful());
            assertEquals("Law", ((RestrictionTypeEntity) types.get(id).getPayload()).getName());
            // Exactly one type is expected because the reset left the table empty before the add.
            assertEquals(1, ((List<?>) types.getAll().getPayload()).size());

            assertTrue(types.delete(id).isSuccessful());
            // A get on a deleted id is still a successful call; absence shows only as a null
            // payload.
            Result gone = types.get(id);
            assertTrue(gone.isSuccessful());
            assertNull(gone.getPayload());
        }
    }

    // a failing call comes back in the Result instead of a throw
    @Test
    void failingAddComesBackUnsuccessful() throws Exception {
        try (CommentBusiness unit = new CommentBusiness(null)) {
            Result result = unit.add(new CommentEntity()); // no entity type: its columns can't be loaded
            assertFalse(result.isSuccessful());
            // The failure is identified by its exception type inside the Result, not by a thrown
            // exception.
            assertEquals(QException.ExceptionType.LoadData_err, result.getException().getExceptionType());
        }
    }

    // rolled-back adds are gone, committed ones stay
    @Test
    void rollbackDropsAddsAndCommitKeepsThem() throws Exception {
        try (CommentBusiness unit = new CommentBusiness(null)) {
            assertTrue(unit.beginDbTransaction().isSuccessful());
            unit.add(comment("dropped"));
            assertTrue(unit.RollBackDbTransaction().isSuccessful());

            assertTrue(unit.beginDbTransaction().isSuccessful());
            unit.add(comment("kept"));
            assertTrue(unit.commitDbTransaction().isSuccessful());
        }
        // A separate unit opened after the first one closed reads the table, so it sees only what
        // was committed.
        try (CommentBusiness other = new CommentBusiness(null)) {
            List<?> comments = (List<?>) other.getAll(9L, JEnumerators.PluginEntities.Issues).getPayload();
            // One row: "dropped" was rolled back and "kept" was committed, both on entity 9 of
            // type Issues.
            assertEquals(1, comments.size());
            assertEquals("kept", ((CommentEntity) comments.get(0)).getComment());
        }
    }

    // a unit closed mid-transaction leaves its work undone, and the next unit's add is stored
    @Test
    void unitClosedMidTransactionIsRolledBack() throws Exception {
        try (CommentBusiness unit = new CommentBusiness(null)) {
            assertTrue(unit.beginDbTransaction().isSuccessful());
            unit.add(comment("abandoned"));
        }
        // This add runs without a transaction and must be kept, while the abandoned add from the
        // closed unit must not be.
        try (CommentBusiness next = new CommentBusiness(null)) {
            assertTrue(next.add(comment("stored")).isSuccessful());
        }
        try (CommentBusiness other = new CommentBusiness(null)) {
            List<?> comments = (List<?>) other.getAll(9L, JEnumerators.PluginEntities.Issues).getPayload();
            // Mapping to text and comparing to a one-item list proves both that "abandoned" is
            // gone and that "stored" is present.
            assertEquals(List.of("stored"), comments.stream().map(comment -> ((CommentEntity) comment).getComment()).toList());
        }
    }

    /**
     * Every comment is put on entity 9 with type Issues, so getAll(9L, Issues) finds all of them;
     * no user or date is set.
     */
    private static CommentEntity comment(String text) {
        CommentEntity comment = new CommentEntity();
        comment.setIdEntity(9L);
        comment.setEntityType(JEnumerators.PluginEntities.Issues);
        comment.setComment(text);
        return comment;
    }
}
