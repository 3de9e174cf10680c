/*
 * Tests TagNotesBusiness: notes with check items and user assignments, read whole by id, and
 * listed per issue and per user. It also checks that a user can be assigned to a note only once,
 * and how notes, items and assignments are deleted. Before each test the database is reset and a
 * fresh unit is opened; the unit is closed after each test. Names and groups containing
 * apostrophes must still be matched as plain text.
 */
package com.lorrirel.jira.business.tag;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.tag.entity.TagItemsNotesEntity;
import com.lorrirel.jira.data.tag.entity.TagNotesEntity;
import com.lorrirel.jira.data.tag.entity.TagNotesUserEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class TagNotesBusinessTest {
    private static final long OWNER = 1L;
    /**
     * Created in cleanDatabase and closed in closeUnit, so every helper and check in a test shares
     * this one unit.
     */
    private TagNotesBusiness unit;

    @BeforeEach
    void cleanDatabase() throws Exception {
        TestDatabase.reset();
        unit = new TagNotesBusiness(null);
    }

    @AfterEach
    void closeUnit() throws Exception {
        unit.close();
    }

    // a note with its check items and users, read whole and listed per issue
    @Test
    void noteWithItemsAndUsersReadBackAndListedPerIssue() {
        long note = addNote("ana", 10L, OWNER);
        addItem(note, "draft");
        addItem(note, "review");
        assertTrue(addUser(note, "ben").isSuccessful());
        // A note on issue 11 and a note under OWNER + 1 must not appear in the issue 10 list for
        // OWNER.
        addNote("ana", 11L, OWNER);
        addNote("ana", 10L, OWNER + 1);

        // getNote returns a map with the keys "note", "users" and "checkItems".
        Map<String, Object> whole = (Map<String, Object>) unit.getNote(note).getPayload();
        assertEquals("Note of ana", ((TagNotesEntity) whole.get("note")).getTitle());
        assertEquals(List.of("ben"), ((List<TagNotesUserEntity>) whole.get("users")).stream().map(TagNotesUserEntity::getIdNoteUser).toList());
        assertEquals(List.of("draft", "review"), ((List<TagItemsNotesEntity>) whole.get("checkItems")).stream().map(TagItemsNotesEntity::getSummary).sorted().toList());

        // Each listed note is a map with "id", "users" (maps with "idUser") and "checkItems".
        List<Map<String, Object>> onIssue = (List<Map<String, Object>>) unit.getNotesByIssue(10L, OWNER).getPayload();
        assertEquals(1, onIssue.size());
        assertEquals(note, onIssue.get(0).get("id"));
        assertEquals("ben", ((List<Map<String, Object>>) onIssue.get(0).get("users")).get(0).get("idUser"));
        assertEquals(2, ((List<?>) onIssue.get(0).get("checkItems")).size());
    }

    // the same user is assigned to a note once only
    @Test
    void refusesDuplicateUserOnNote() {
        long note = addNote("ana", 10L, OWNER);
        assertTrue(addUser(note, "ben").isSuccessful());
        Result again = addUser(note, "ben");
        assertFalse(again.isSuccessful());
        assertEquals(QException.ExceptionType.OperationNotAllowed_err, again.getException().getExceptionType());
        // The same user on a different note is accepted, so duplicates are checked per note.
        assertTrue(addUser(addNote("ana", 11L, OWNER), "ben").isSuccessful());
    }

    // a user's notes are those written, assigned, or assigned to one of the user's groups
    @Test
    void listsNotesOfUserByAuthorAssignmentAndGroup() {
        // Apostrophes in the author and group names check that queries match them as text.
        long own = addNote("o'neil", 10L, OWNER);
        long assigned = addNote("ana", 11L, OWNER);
        addUser(assigned, "o'neil");
        long byGroup = addNote("ana", 12L, OWNER);
        addUser(byGroup, "dev's group");
        addUser(addNote("ana", 13L, OWNER), "other group");
        // This note of o'neil belongs to another owner and must not be listed.
        addNote("o'neil", 14L, OWNER + 1);

        ArrayList<String> groups = new ArrayList<>(List.of("dev's group", "qa"));
        // byGroup is found because "dev's group" is in the list; the note assigned to "other
        // group" is not.
        List<Map<String, Object>> notes = (List<Map<String, Object>>) unit.getNotesByUser("o'neil", OWNER, groups).getPayload();
        assertEquals(List.of(own, assigned, byGroup), notes.stream().map(note -> (Long) note.get("id")).sorted().toList());

        // With an empty group list, only the authored note and the direct assignment remain.
        List<Map<String, Object>> withoutGroups = (List<Map<String, Object>>) unit.getNotesByUser("o'neil", OWNER, new ArrayList<>()).getPayload();
        assertEquals(List.of(own, assigned), withoutGroups.stream().map(note -> (Long) note.get("id")).sorted().toList());
    }

    // deleting a note takes its items; a note's users, one user and one item are removed on their own
    @Test
    void deletesNotesUsersAndItems() {
        long note = addNote("ana", 10L, OWNER);
        addItem(note, "draft");
        addUser(note, "ben");
        long other = addNote("ana", 11L, OWNER);
        long item = addItem(other, "keep?");
        addItem(other, "kept");
        long ben = addUser(other, "ben").getInfoSQL().getLastId();
        addUser(other, "cy");

        // DeleteTagNotes removes the note and its items; its user assignments are removed
        // separately by DeleteUserByNote.
        assertTrue(unit.DeleteTagNotes(note).isSuccessful());
        assertTrue(unit.DeleteUserByNote(note).isSuccessful());
        Map<String, Object> deleted = (Map<String, Object>) unit.getNote(note).getPayload();
        // getNote on a deleted id still returns the map, with a null note and empty lists.
        assertNull(deleted.get("note"));
        assertTrue(((List<?>) deleted.get("checkItems")).isEmpty());
        assertTrue(((List<?>) deleted.get("users")).isEmpty());

        assertTrue(unit.DeleteTagItems(item).isSuccessful());
        // deleteUserNotes takes the assignment's row id from the add, not the user name.
        assertTrue(unit.deleteUserNotes(ben).isSuccessful());
        Map<String, Object> left = (Map<String, Object>) unit.getNote(other).getPayload();
        assertEquals(List.of("kept"), ((List<TagItemsNotesEntity>) left.get("checkItems")).stream().map(TagItemsNotesEntity::getSummary).toList());
        // Only "cy" and "kept" remain on the other note after the single deletes.
        assertEquals(List.of("cy"), ((List<TagNotesUserEntity>) left.get("users")).stream().map(TagNotesUserEntity::getIdNoteUser).toList());
    }

    private long addNote(String author, long issue, long owner) {
        TagNotesEntity note = new TagNotesEntity();
        note.setIdOwner(owner);
        note.setIdUser(author);
        note.setTitle("Note of " + author);
        note.setIdIssue(issue);
        note.setIdType(JEnumerators.NotesTypes.Checklist);
        // Returns the new note's id from the add's SQL info for use by the item and user helpers.
        return unit.addNotes(note).getInfoSQL().getLastId();
    }

    private long addItem(long note, String summary) {
        TagItemsNotesEntity item = new TagItemsNotesEntity();
        item.setCheck(0);
        item.setSummary(summary);
        item.setIdNote(note);
        return unit.addItemsNotes(item).getInfoSQL().getLastId();
    }

    private Result addUser(long note, String user) {
        TagNotesUserEntity assignment = new TagNotesUserEntity();
        assignment.setIdNoteUser(user);
        assignment.setIdNote(note);
        // Returns the whole Result so tests can check refusals; callers that need the id read
        // getInfoSQL().getLastId().
        return unit.addUserNotes(assignment);
    }
}
