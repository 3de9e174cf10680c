/*
 * Tests for TeamsBusiness on a database reset before each test: teams and roles per owner, members
 * with their roles, team projects, members' unavailable dates, team issues, and what deleting a
 * team removes. Roles, members, member roles, projects and unavailable dates are inserted through
 * sub-business objects obtained from the unit. The ids returned by one insert feed the next, so a
 * member id ties a role link to its team. Rows are also seeded under OWNER + 1 to check that owner
 * filters hold.
 */
package com.lorrirel.jira.business.time;

import static org.junit.jupiter.api.Assertions.*;

import com.lorrirel.core.Result;
import com.lorrirel.jira.business.TestDatabase;
import com.lorrirel.jira.data.common.JEnumerators.YesNo;
import com.lorrirel.jira.data.time.entity.RolesEntity;
import com.lorrirel.jira.data.time.entity.TeamIssuesEntity;
import com.lorrirel.jira.data.time.entity.TeamMembersEntity;
import com.lorrirel.jira.data.time.entity.TeamMembersRolesEntity;
import com.lorrirel.jira.data.time.entity.TeamProjectsEntity;
import com.lorrirel.jira.data.time.entity.TeamsEntity;
import com.lorrirel.jira.data.time.entity.UnavailableDatesEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings("unchecked")
class TeamsBusinessTest {
    private static final long OWNER = 1L;
    private TeamsBusiness unit;

    @BeforeEach
    void cleanDatabase() throws Exception {
        TestDatabase.reset();
        unit = new TeamsBusiness(null);
    }

    @AfterEach
    void closeUnit() throws Exception {
        unit.close();
    }

    // teams, roles, members with their roles, projects and the members' unavailable dates
    @Test
    void listsTeamsMembersRolesProjectsAndUnavailableDates() {
        long team = addTeam("Core", OWNER);
        addTeam("Foreign", OWNER + 1);
        long lead = addRole("Lead");
        long dev = addRole("Developer");
        long ana = addMember(team, "ana");
        addMember(team, "ben");
        addMemberRole(ana, lead);
        addMemberRole(ana, dev);
        addProject(team, 300L);
        // Cy has unavailable dates under OWNER but is not a member of the team, so the by-team
        // listing has to return ana alone.
        addUnavailable("ana", OWNER);
        addUnavailable("cy", OWNER);

        // The Foreign team belongs to OWNER + 1 and must be left out.
        assertEquals(List.of("Core"), ((List<TeamsEntity>) unit.getAllTeams(OWNER).getPayload()).stream().map(TeamsEntity::getName).toList());
        assertEquals(2, ((List<RolesEntity>) unit.getAllRoles(OWNER).getPayload()).size());

        List<Map<String, Object>> members = (List<Map<String, Object>>) unit.getTeamMembers(team).getPayload();
        // Members come back as maps keyed "idUser", each with a nested "roles" list of maps keyed
        // "name".
        Map<String, Object> first = members.stream().filter(member -> member.get("idUser").equals("ana")).findFirst().get();
        assertEquals(List.of("Developer", "Lead"), ((List<Map<String, Object>>) first.get("roles")).stream().map(role -> (String) role.get("name")).sorted().toList());
        Map<String, Object> second = members.stream().filter(member -> member.get("idUser").equals("ben")).findFirst().get();
        // A member without roles still carries a "roles" entry, as an empty list.
        assertTrue(((List<?>) second.get("roles")).isEmpty());

        List<Map<String, Object>> withMembers = (List<Map<String, Object>>) unit.getTeamWithMembers(OWNER).getPayload();
        // One team with two members gives two rows, so the listing has a row per member. The team
        // id must come back as a Long for equals to hold.
        assertEquals(2, withMembers.size());
        assertEquals(team, withMembers.get(0).get("idTeams"));

        assertEquals(2, ((List<?>) unit.getTeamMemberRoles(ana).getPayload()).size());
        // Deleting by member id removes all of that member's role links at once.
        assertTrue(unit.deleteTeamMemberRoles(ana).isSuccessful());
        assertTrue(((List<?>) unit.getTeamMemberRoles(ana).getPayload()).isEmpty());

        assertEquals(300L, ((List<TeamProjectsEntity>) unit.getTeamProjects(team).getPayload()).get(0).getIdProject());
        List<UnavailableDatesEntity> dates = (List<UnavailableDatesEntity>) unit.getUnavailableDatesByTeam(team, OWNER).getPayload();
        assertEquals(List.of("ana"), dates.stream().map(UnavailableDatesEntity::getIdUser).toList());
    }

    // an issue joins a team once; issues are listed by team and by user, and deleted by issue
    @Test
    void addsTeamIssueOnceAndListsAndDeletesIt() {
        long team = addTeam("Core", OWNER);
        long foreign = addTeam("Foreign", OWNER + 1);
        assertTrue(unit.addIfDoesNotExist(teamIssue(team, "ana", 42)).isSuccessful());
        // The same team, user and issue a second time is refused.
        assertFalse(unit.addIfDoesNotExist(teamIssue(team, "ana", 42)).isSuccessful());
        // The same user and issue in another team counts as a new row.
        assertTrue(unit.addIfDoesNotExist(teamIssue(foreign, "ana", 42)).isSuccessful());
        // A row that is added reports its generated id.
        assertNotNull(unit.addIfDoesNotExist(teamIssue(team, "ben", 43)).getInfoSQL().getLastId());

        assertEquals(2, ((List<?>) unit.getAllByTeam(team).getPayload()).size());
        // Only issue 42 comes back, once, because ana's row in the foreign team belongs to OWNER +
        // 1. The second name, which contains a quote, matches nothing and must not break the call.
        List<TeamIssuesEntity> ofAna = (List<TeamIssuesEntity>) unit.getAllByUser(new ArrayList<>(List.of("ana", "o'hara")), OWNER).getPayload();
        assertEquals(List.of(42), ofAna.stream().map(TeamIssuesEntity::getIdIssue).toList());

        // The payload is itself a Result, and that Result carries the outcome of the delete.
        assertTrue(((Result) unit.deleteByIssue(42L).getPayload()).isSuccessful());
        assertEquals(List.of(43), ((List<TeamIssuesEntity>) unit.getAllByTeam(team).getPayload()).stream().map(TeamIssuesEntity::getIdIssue).toList());
        // Deleting by issue removes issue 42 from every team, the foreign one included.
        assertTrue(((List<?>) unit.getAllByTeam(foreign).getPayload()).isEmpty());
    }

    // deleting a team removes its issues, members, their roles and projects, and no other team's
    @Test
    void deletingTeamRemovesItsRowsOnly() {
        long team = addTeam("Core", OWNER);
        long other = addTeam("Other", OWNER);
        long role = addRole("Lead");
        // Both teams get the same member, role, project and issue, so the checks after the delete
        // can tell which rows went with the deleted team.
        for (long id : new long[] { team, other }) {
            addMemberRole(addMember(id, "ana"), role);
            addProject(id, 300L);
            // The outcome is not checked here, since each issue is new for its team.
            unit.addIfDoesNotExist(teamIssue(id, "ana", 42));
        }

        assertTrue(unit.delete(team).isSuccessful());
        assertEquals(List.of("Other"), ((List<TeamsEntity>) unit.getAllTeams(OWNER).getPayload()).stream().map(TeamsEntity::getName).toList());
        assertTrue(((List<?>) unit.getTeamMembers(team).getPayload()).isEmpty());
        assertTrue(((List<?>) unit.getTeamProjects(team).getPayload()).isEmpty());
        assertTrue(((List<?>) unit.getAllByTeam(team).getPayload()).isEmpty());

        List<Map<String, Object>> kept = (List<Map<String, Object>>) unit.getTeamMembers(other).getPayload();
        // The other team's member still has its role link after the first team is deleted.
        assertEquals(1, ((List<?>) kept.get(0).get("roles")).size());
        assertEquals(1, ((List<?>) unit.getTeamProjects(other).getPayload()).size());
        assertEquals(1, ((List<?>) unit.getAllByTeam(other).getPayload()).size());
    }

    private long addTeam(String name, long owner) {
        TeamsEntity team = new TeamsEntity();
        team.setName(name);
        team.setIdOwner(owner);
        team.setAllowAllProjects(YesNo.No);
        // Returns the generated team id. AllowAllProjects is set explicitly to No.
        return unit.add(team).getInfoSQL().getLastId();
    }

    private long addRole(String name) {
        RolesEntity role = new RolesEntity();
        role.setName(name);
        role.setIdOwner(OWNER);
        // Roles are always added under OWNER, through the unit's role business object.
        return unit.getRolesBU().add(role).getInfoSQL().getLastId();
    }

    private long addMember(long team, String user) {
        TeamMembersEntity member = new TeamMembersEntity();
        member.setIdTeam(team);
        member.setIdUser(user);
        member.setAvailability(0.5);
        // Returns the member id, which addMemberRole and deleteTeamMemberRoles take.
        return unit.getTeamMembersBU().add(member).getInfoSQL().getLastId();
    }

    private void addMemberRole(long member, long role) {
        TeamMembersRolesEntity memberRole = new TeamMembersRolesEntity();
        memberRole.setIdTeamMember(member);
        memberRole.setIdRole(role);
        assertTrue(unit.getTeamMembersRolesBU().add(memberRole).isSuccessful());
    }

    private void addProject(long team, long project) {
        TeamProjectsEntity teamProject = new TeamProjectsEntity();
        teamProject.setIdTeam(team);
        teamProject.setIdProject(project);
        assertTrue(unit.getTeamProjectsBU().add(teamProject).isSuccessful());
    }

    private void addUnavailable(String user, long owner) {
        UnavailableDatesEntity unavailable = new UnavailableDatesEntity();
        unavailable.setIdUser(user);
        unavailable.setStartDate(Timestamp.valueOf("2026-12-24 00:00:00"));
        unavailable.setTime(8.0);
        unavailable.setRepeatPattern(UnavailableDatesEntity.RepeatPatterns.None);
        unavailable.setIdOwner(owner);
        assertTrue(unit.getUnavailableDatesBU().add(unavailable).isSuccessful());
    }

    /**
     * Builds the entity without saving it, so each test decides how often addIfDoesNotExist sees
     * the same values.
     */
    private static TeamIssuesEntity teamIssue(long team, String user, int issue) {
        TeamIssuesEntity teamIssue = new TeamIssuesEntity();
        teamIssue.setIdTeam(team);
        teamIssue.setIdUser(user);
        teamIssue.setIdIssue(issue);
        return teamIssue;
    }
}
