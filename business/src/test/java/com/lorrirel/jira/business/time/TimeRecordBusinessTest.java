/*
 * Tests for TimeRecordBusiness on a database reset before each test. They cover record and pause
 * types per owner, links from types to statuses, summed and listed time and pause records per
 * entity and worklog, estimates, the dated report, deletion by worklog or entity, and refusing to
 * delete types still in use. Each test starts with two record types and one pause type under
 * OWNER, plus one of each under OWNER + 1 that owner-filtered queries must leave out. Records,
 * pauses, estimates and links go in through sub-business objects the unit exposes, and the type
 * ids seeded first tie those rows together.
 */
package com.lorrirel.jira.business.time;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.data.common.JEnumerators.PluginEntities;
import com.lorrirel.jira.data.time.entity.EstimateTimeEntity;
import com.lorrirel.jira.data.time.entity.PauseRecordEntity;
import com.lorrirel.jira.data.time.entity.PauseTypeEntity;
import com.lorrirel.jira.data.time.entity.StatesSubtypesEntity;
import com.lorrirel.jira.data.time.entity.TimeRecordEntity;
import com.lorrirel.jira.data.time.entity.TimeRecordTypeEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class TimeRecordBusinessTest {
    private static final long OWNER = 1L;
    /**
     * The entity type as a number, which is the form the deleteBy methods take instead of the
     * enum.
     */
    private static final long ISSUES = PluginEntities.Issues.getInt();
    private TimeRecordBusiness unit;
    /**
     * Ids of the seeded types, set before each test. addPause relies on meeting being set.
     */
    private long coding;
    private long testing;
    private long meeting;

    @BeforeEach
    void seedOwnersTypes() throws Exception {
        TestDatabase.reset();
        unit = new TimeRecordBusiness(null);
        coding = addType("Coding", OWNER);
        testing = addType("Testing", OWNER);
        // Types for another owner, so that every owner-filtered listing is checked against rows it
        // must skip.
        addType("Foreign", OWNER + 1);
        meeting = addPauseType("Meeting", OWNER);
        addPauseType("Foreign", OWNER + 1);
    }

    @AfterEach
    void closeUnit() throws Exception {
        unit.close();
    }

    // record types by owner and by parent status, their status links, and pause types by owner
    @Test
    void listsTypesByOwnerAndStatus() {
        // The link id is kept to compare with "idRelation" in the relations listing.
        long link = addLink(coding, 3);
        addLink(testing, 4);

        assertEquals(List.of("Coding", "Testing"), names((List<TimeRecordTypeEntity>) unit.getAllByOwner(OWNER).getPayload()));
        // Only testing is linked to state 4, so filtering by that parent status returns it alone.
        assertEquals(List.of("Testing"), names((List<TimeRecordTypeEntity>) unit.getAllByOwnerAndParentStatus(OWNER, 4L).getPayload()));
        List<Map<String, Object>> links = (List<Map<String, Object>>) unit.getSubStatusRelationsByOwner(OWNER).getPayload();
        Map<String, Object> codingLink = links.stream().filter(row -> row.get("id").equals(coding)).findFirst().get();
        assertEquals(link, codingLink.get("idRelation"));
        // The state goes in as a double but comes back as a Long.
        assertEquals(3L, codingLink.get("idState"));
        assertEquals(List.of("Meeting"), ((List<PauseTypeEntity>) unit.getPauseTypesByOwner(OWNER).getPayload()).stream().map(PauseTypeEntity::getName).toList());
    }

    // worked and pause time summed per type and state; records, pauses and estimates of one entity
    @Test
    void sumsAndListsTimeOfEntity() {
        // Expected sums: coding in state 3 is 600 + 900 = 1500, coding in state 4 is 100, and
        // testing in state 3 is 50. The 7000 seconds under OWNER + 1 must not be added.
        addRecord(5L, coding, 3L, "2026-03-02 10:00:00", 600L, 91L, OWNER);
        addRecord(5L, coding, 3L, "2026-03-03 10:00:00", 900L, 92L, OWNER);
        addRecord(5L, coding, 4L, "2026-03-03 11:00:00", 100L, 92L, OWNER);
        addRecord(5L, testing, 3L, "2026-03-04 10:00:00", 50L, 93L, OWNER);
        addRecord(5L, coding, 3L, "2026-03-04 10:00:00", 7000L, 94L, OWNER + 1);
        // Two pauses of the same pause type: 60 + 30 = 90, in a single row named after the pause
        // type.
        addPause(5L, coding, 3L, "2026-03-03 10:30:00", 60L, 92L, OWNER);
        addPause(5L, coding, 3L, "2026-03-03 10:40:00", 30L, 92L, OWNER);
        addEstimate(5L, "3", 7200L, OWNER);
        // An estimate under OWNER + 1 for the same issue and state must not be listed.
        addEstimate(5L, "3", 9999L, OWNER + 1);

        List<Map<String, Object>> summary = (List<Map<String, Object>>) unit.getSummaryByEntity(PluginEntities.Issues, 5L, OWNER).getPayload();
        assertEquals(Set.of(coding + "/3=1500", coding + "/4=100", testing + "/3=50"),
                summary.stream().map(row -> row.get("idType") + "/" + row.get("idParent") + "=" + row.get("time")).collect(Collectors.toSet()));
        List<Map<String, Object>> pauses = (List<Map<String, Object>>) unit.getPauseByEntity(PluginEntities.Issues, 5L, OWNER).getPayload();
        assertEquals(1, pauses.size());
        assertEquals("Meeting", pauses.get(0).get("name"));
        assertEquals(90L, ((Number) pauses.get(0).get("time")).longValue());

        // Four of the five records on issue 5 belong to OWNER.
        assertEquals(4, ((List<?>) unit.getAllRecordsByIssue(PluginEntities.Issues, 5L, OWNER).getPayload()).size());
        // Worklog 92 holds two records, one in state 3 and one in state 4.
        assertEquals(2, ((List<TimeRecordEntity>) unit.getAllRecordsByWorkLog(PluginEntities.Issues, 92L, OWNER).getPayload()).size());
        assertEquals(2, ((List<?>) unit.getAllPauseRecordsByIssue(PluginEntities.Issues, 5L, OWNER).getPayload()).size());
        assertEquals(2, ((List<PauseRecordEntity>) unit.getAllPauseRecordsByWorkLog(PluginEntities.Issues, 92L, OWNER).getPayload()).size());
        List<EstimateTimeEntity> estimates = (List<EstimateTimeEntity>) unit.getEstimatedByEntity(OWNER, PluginEntities.Issues, 5L).getPayload();
        assertEquals(List.of(7200L), estimates.stream().map(EstimateTimeEntity::getEstimatedTime).toList());
    }

    // an estimate read back, changed and updated as read stays listed for its owner
    @Test
    void updatedEstimateKeepsItsOwner() {
        addEstimate(5L, "3", 7200L, OWNER);
        // The estimate is read back rather than built anew. The test expects its owner to survive
        // the read and update, so it is still listed under OWNER afterwards.
        EstimateTimeEntity estimate = ((List<EstimateTimeEntity>) unit.getEstimatedByEntity(OWNER, PluginEntities.Issues, 5L).getPayload()).get(0);
        estimate.setRemainingTime(1800L);
        assertTrue(unit.getEstimateTimeBU().update(estimate).isSuccessful());
        List<EstimateTimeEntity> estimates = (List<EstimateTimeEntity>) unit.getEstimatedByEntity(OWNER, PluginEntities.Issues, 5L).getPayload();
        assertEquals(List.of(1800L), estimates.stream().map(EstimateTimeEntity::getRemainingTime).toList());
    }

    // the report groups the times and pauses inside the dates, end day included, under their record type
    @Test
    void reportGroupsTimesAndPausesByRecordTypeWithinDates() {
        addRecord(5L, coding, 3L, "2026-03-01 00:00:00", 600L, 91L, OWNER);
        // 22:00 on the end day counts as inside the range.
        addRecord(5L, testing, 3L, "2026-03-10 22:00:00", 300L, 92L, OWNER);
        // Midnight on the day after the end is outside the range.
        addRecord(6L, coding, 3L, "2026-03-11 00:00:00", 900L, 93L, OWNER);
        // This record belongs to OWNER + 1 and is excluded even though its date is inside the
        // range.
        addRecord(7L, coding, 3L, "2026-03-05 00:00:00", 900L, 94L, OWNER + 1);
        addPause(5L, coding, 3L, "2026-03-01 00:10:00", 60L, 91L, OWNER);
        addEstimate(5L, "3", 7200L, OWNER);
        // Issue 6 has an estimate but no record in the range, and the report's "estimated" list
        // leaves it out.
        addEstimate(6L, "3", 3600L, OWNER);

        // The report is a map with a "records" list of types keyed "id", each holding "times" and
        // "pauses" lists, and an "estimated" list.
        Map<String, Object> report = (Map<String, Object>) unit.getReportBetweenDates(PluginEntities.Issues, OWNER, "2026-03-01", "2026-03-10").getPayload();
        List<Map<String, Object>> types = (List<Map<String, Object>>) report.get("records");
        Map<String, Object> codingType = types.stream().filter(type -> type.get("id").equals(coding)).findFirst().get();
        assertEquals(List.of(600L), ((List<Map<String, Object>>) codingType.get("times")).stream().map(time -> time.get("workedTime")).toList());
        assertEquals(List.of(60L), ((List<Map<String, Object>>) codingType.get("pauses")).stream().map(pause -> pause.get("pauseTime")).toList());
        Map<String, Object> testingType = types.stream().filter(type -> type.get("id").equals(testing)).findFirst().get();
        assertEquals(List.of(300L), ((List<Map<String, Object>>) testingType.get("times")).stream().map(time -> time.get("workedTime")).toList());
        assertEquals(List.of(5L), ((List<Map<String, Object>>) report.get("estimated")).stream().map(estimate -> estimate.get("idEntity")).toList());

        // With nothing in the range the payload is an empty map, without even a "records" key.
        assertTrue(((Map<?, ?>) unit.getReportBetweenDates(PluginEntities.Issues, OWNER, "2026-04-01", "2026-04-30").getPayload()).isEmpty());
    }

    // records and pauses are deleted by worklog or by entity, for the owner only
    @Test
    void deletesByWorklogAndByEntityForOwnerOnly() {
        addRecord(5L, coding, 3L, "2026-03-01 10:00:00", 600L, 91L, OWNER);
        addPause(5L, coding, 3L, "2026-03-01 10:10:00", 60L, 91L, OWNER);
        addRecord(5L, coding, 3L, "2026-03-02 10:00:00", 600L, 92L, OWNER);
        addRecord(6L, coding, 3L, "2026-03-02 10:00:00", 600L, 93L, OWNER);
        addPause(6L, coding, 3L, "2026-03-02 10:10:00", 60L, 93L, OWNER);
        // The same issue and worklog under OWNER + 1, which OWNER's deletions must leave alone.
        addRecord(5L, coding, 3L, "2026-03-01 10:00:00", 600L, 91L, OWNER + 1);

        // Removes both the record and the pause of worklog 91 for OWNER.
        assertTrue(unit.deleteByJiraWorkLogID(ISSUES, 91L, OWNER).isSuccessful());
        assertTrue(((List<?>) unit.getAllRecordsByWorkLog(PluginEntities.Issues, 91L, OWNER).getPayload()).isEmpty());
        assertTrue(((List<?>) unit.getAllPauseRecordsByWorkLog(PluginEntities.Issues, 91L, OWNER).getPayload()).isEmpty());
        assertEquals(1, ((List<?>) unit.getAllRecordsByWorkLog(PluginEntities.Issues, 91L, OWNER + 1).getPayload()).size());
        // Issue 5 keeps its worklog 92 record.
        assertEquals(1, ((List<?>) unit.getAllRecordsByIssue(PluginEntities.Issues, 5L, OWNER).getPayload()).size());

        // Entity ids go in as strings here. The call removes the records and pauses of both issues
        // for OWNER only.
        assertTrue(unit.deleteByJiraID(ISSUES, new ArrayList<>(List.of("5", "6")), OWNER).isSuccessful());
        assertTrue(((List<?>) unit.getAllRecordsByIssue(PluginEntities.Issues, 5L, OWNER).getPayload()).isEmpty());
        assertTrue(((List<?>) unit.getAllRecordsByIssue(PluginEntities.Issues, 6L, OWNER).getPayload()).isEmpty());
        assertTrue(((List<?>) unit.getAllPauseRecordsByIssue(PluginEntities.Issues, 6L, OWNER).getPayload()).isEmpty());
        assertEquals(1, ((List<?>) unit.getAllRecordsByIssue(PluginEntities.Issues, 5L, OWNER + 1).getPayload()).size());
    }

    // types that records still use are kept; unused ones go
    @Test
    void refusesDeletingTypesStillInUse() {
        // Coding's link to state 3 matches the record below and is in use, while testing's link is
        // not.
        long usedLink = addLink(coding, 3);
        long freeLink = addLink(testing, 3);
        addRecord(5L, coding, 3L, "2026-03-01 10:00:00", 600L, 91L, OWNER);
        addPause(5L, coding, 3L, "2026-03-01 10:10:00", 60L, 91L, OWNER);

        // Each refusal has to carry OperationNotAllowed_err and name the kind of rows that still
        // use the type.
        assertRefused(unit.getTimeRecordTypeBU().delete(coding), "Time records");
        assertRefused(unit.getPauseTypeBU().delete(meeting), "Pause records");
        // The link whose type and state match a record cannot be deleted either, and the count
        // below shows it is still there.
        assertFalse(unit.getStatesSubtypesBU().delete(usedLink).isSuccessful());
        assertEquals(2, ((List<?>) unit.getSubStatusRelationsByOwner(OWNER).getPayload()).size());

        assertTrue(unit.getStatesSubtypesBU().delete(freeLink).isSuccessful());
        // Deleting a link that is already removed reports failure.
        assertFalse(unit.getStatesSubtypesBU().delete(freeLink).isSuccessful());
        assertTrue(unit.getTimeRecordTypeBU().delete(testing).isSuccessful());
        assertEquals(List.of("Coding"), names((List<TimeRecordTypeEntity>) unit.getAllByOwner(OWNER).getPayload()));
        // Only the used link is left.
        assertEquals(1, ((List<?>) unit.getSubStatusRelationsByOwner(OWNER).getPayload()).size());
    }

    /**
     * Checks failure, the exception type, and that the message names the blocking rows.
     */
    private static void assertRefused(Result result, String rows) {
        assertFalse(result.isSuccessful());
        assertEquals(QException.ExceptionType.OperationNotAllowed_err, result.getException().getExceptionType());
        assertTrue(result.getException().getMessage().contains(rows));
    }

    /**
     * Sorted names, so the checks don't depend on query order.
     */
    private static List<String> names(List<TimeRecordTypeEntity> types) {
        return types.stream().map(TimeRecordTypeEntity::getName).sorted().toList();
    }

    private long addType(String name, long owner) {
        TimeRecordTypeEntity type = new TimeRecordTypeEntity();
        type.setName(name);
        type.setColor("1,2,3");
        type.setIdOwner(owner);
        return unit.getTimeRecordTypeBU().add(type).getInfoSQL().getLastId();
    }

    private long addPauseType(String name, long owner) {
        PauseTypeEntity type = new PauseTypeEntity();
        type.setName(name);
        type.setIdOwner(owner);
        return unit.getPauseTypeBU().add(type).getInfoSQL().getLastId();
    }

    private long addLink(long type, double state) {
        StatesSubtypesEntity link = new StatesSubtypesEntity();
        link.setIdRecordType(type);
        link.setIdState(state);
        return unit.getStatesSubtypesBU().add(link).getInfoSQL().getLastId();
    }

    /**
     * The user is always ana. Each insert must report success.
     */
    private void addRecord(long issue, long type, long state, String date, long seconds, long worklog, long owner) {
        TimeRecordEntity record = new TimeRecordEntity();
        record.setIdEntity(issue);
        record.setEntityType(PluginEntities.Issues);
        record.setIdRegistrationType(type);
        record.setIdState(state);
        record.setRegistrationDate(Timestamp.valueOf(date));
        record.setWorkedTime(seconds);
        record.setIdWorkLog(worklog);
        record.setIdUser("ana");
        record.setIdOwner(owner);
        assertTrue(unit.getTimeRecordBU().add(record).isSuccessful());
    }

    /**
     * The pause type is always the seeded meeting, so the seeding must run before any pause is
     * added.
     */
    private void addPause(long issue, long recordType, long state, String date, long seconds, long worklog, long owner) {
        PauseRecordEntity pause = new PauseRecordEntity();
        pause.setIdEntity(issue);
        pause.setEntityType(PluginEntities.Issues);
        pause.setIdPauseType(meeting);
        pause.setIdRecordType(recordType);
        pause.setIdState(state);
        pause.setRegistrationDate(Timestamp.valueOf(date));
        pause.setPauseTime(seconds);
        pause.setIdWorkLog(worklog);
        pause.setIdUser("ana");
        pause.setIdOwner(owner);
        assertTrue(unit.getPauseRecordBU().add(pause).isSuccessful());
    }

    /**
     * The state is passed as a string, unlike the long used for records and pauses.
     */
    private void addEstimate(long issue, String state, long seconds, long owner) {
        EstimateTimeEntity estimate = new EstimateTimeEntity();
        estimate.setIdEntity(issue);
        estimate.setEntityType(PluginEntities.Issues);
        estimate.setIdState(state);
        estimate.setEstimatedTime(seconds);
        estimate.setIdOwner(owner);
        assertTrue(unit.getEstimateTimeBU().add(estimate).isSuccessful());
    }
}
