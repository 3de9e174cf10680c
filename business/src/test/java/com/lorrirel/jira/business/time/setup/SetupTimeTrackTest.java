/*
 * Checks that SetupTimeTrack.SetupFirstTime seeds a new host under that host's id: four record
 * types in a fixed order, links from every type to each status whose category is "indeterminate"
 * in any letter case, five pause types and one team. The host is read back by client key through
 * AddOnSettingsBusiness, and the results are read through TimeRecordBusiness and TeamsBusiness.
 */
package com.lorrirel.jira.business.time.setup;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.core.Result;
import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.business.config.AddOnSettingsBusiness;
import com.lorrirel.jira.business.time.TeamsBusiness;
import com.lorrirel.jira.business.time.TimeRecordBusiness;
import com.lorrirel.jira.data.config.entity.AddOnSettingsEntity;
import com.lorrirel.jira.data.time.entity.PauseTypeEntity;
import com.lorrirel.jira.data.time.entity.TeamsEntity;
import com.lorrirel.jira.data.time.entity.TimeRecordTypeEntity;
import com.lorrirel.jira.models.config.JiraStatus;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SetupTimeTrackTest {

    // four record types linked to the "indeterminate" statuses only, five pause types and one team
    @SuppressWarnings("unchecked")
    @Test
    void seedsOwnersRecordTypesPausesAndTeam() throws Exception {
        TestDatabase.reset();
        // A second host exists beside client-1, so the seeding has to use the id of the host
        // passed in.
        TestDatabase.insertHost("someone-else");
        TestDatabase.insertHost("client-1");
        AddOnSettingsEntity host;
        try (AddOnSettingsBusiness settings = new AddOnSettingsBusiness()) {
            host = (AddOnSettingsEntity) settings.getByClientKey("client-1").getPayload();
        }
        // The "done" status must get no links. "Indeterminate" with a capital still matches.
        JiraStatus[] statuses = {
            new JiraStatus("3", new JiraStatus.StatusCategory("indeterminate")),
            new JiraStatus("10001", new JiraStatus.StatusCategory("done")),
            new JiraStatus("10002", new JiraStatus.StatusCategory("Indeterminate"))
        };

        try (SetupTimeTrack setup = new SetupTimeTrack()) {
            assertTrue(setup.SetupFirstTime(host, statuses).isSuccessful());
        }

        long owner = host.getID();
        try (TimeRecordBusiness time = new TimeRecordBusiness(null); TeamsBusiness teams = new TeamsBusiness(null)) {
            List<TimeRecordTypeEntity> types = (List<TimeRecordTypeEntity>) time.getAllByOwner(owner).getPayload();
            assertEquals(List.of("Planning", "Design", "Coding", "Testing"), types.stream().map(TimeRecordTypeEntity::getName).toList());

            List<Map<String, Object>> links = (List<Map<String, Object>>) time.getSubStatusRelationsByOwner(owner).getPayload();
            Map<Object, Long> linksPerState = links.stream().collect(Collectors.groupingBy(link -> link.get("idState"), Collectors.counting()));
            // Each of the two matching statuses gets one link per record type, four in all, and
            // status 10001 gets none.
            assertEquals(Map.of(3L, 4L, 10002L, 4L), linksPerState);

            assertEquals(5, ((List<PauseTypeEntity>) time.getPauseTypesByOwner(owner).getPayload()).size());
            Result ownersTeams = teams.getAllTeams(owner);
            assertEquals(List.of("Hero team"), ((List<TeamsEntity>) ownersTeams.getPayload()).stream().map(TeamsEntity::getName).toList());
            // Nothing is seeded under the next id.
            assertTrue(((List<?>) time.getAllByOwner(owner + 1).getPayload()).isEmpty());
        }
    }
}
