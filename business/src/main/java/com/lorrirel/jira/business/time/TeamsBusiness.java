/*
 * Gives callers one place to read and change team data: teams, members, member roles, roles,
 * projects, team issues and unavailable dates. Each kind of data has its own BusinessUnitBase,
 * built the first time its getter is called. Most methods get a DAO from that unit and make one
 * DAO call inside try-with-resources, which closes the DAO even on failure. They then return a
 * Result that carries the call's return value as payload. If anything throws, a new Result is
 * built from the exception and a tag that starts with className.
 */
package com.lorrirel.jira.business.time;

import com.lorrirel.core.Credential;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.jira.business.base.BusinessUnitBase;
import com.lorrirel.jira.business.base.IBusinesUnit;
import com.lorrirel.jira.data.time.dao.RolesDAO;
import com.lorrirel.jira.data.time.dao.TeamIssuesDAO;
import com.lorrirel.jira.data.time.dao.TeamMembersDAO;
import com.lorrirel.jira.data.time.dao.TeamMembersRolesDAO;
import com.lorrirel.jira.data.time.dao.TeamProjectsDAO;
import com.lorrirel.jira.data.time.dao.TeamsDAO;
import com.lorrirel.jira.data.time.dao.UnavailableDatesDAO;
import com.lorrirel.jira.data.time.entity.TeamIssuesEntity;

import java.util.ArrayList;

public class TeamsBusiness extends BusinessUnitBase {

	/**
	 * This constructor passes no DbConnection to the base, only the TeamsDAO type, the credentials
	 * and the class name.
	 */
	public TeamsBusiness(Credential credentials) {
		super(TeamsDAO.class, credentials, TeamsBusiness.class.getName());
	}

	/**
	 * This constructor hands an existing DbConnection to the base constructor along with the same
	 * DAO type, credentials and class name.
	 */
	public TeamsBusiness(Credential credentials, DbConnection dbConnection) {
		super(TeamsDAO.class, dbConnection, credentials, TeamsBusiness.class.getName());
	}

	/**
	 * Each helper unit starts null and is created on the first call to its getter, then reused by
	 * this object. Read these fields through the getters, because a field whose getter has not yet
	 * run is still null.
	 */
	private IBusinesUnit teamsBU = null;
	private IBusinesUnit teamMembersBU = null;
	private IBusinesUnit teamIssuesBU = null;
	private IBusinesUnit teamProjectsBU = null;
	private IBusinesUnit rolesBU = null;
	private IBusinesUnit teamMembersRolesBU = null;
	private IBusinesUnit unavailableDatesBU = null;

	public IBusinesUnit getUnavailableDatesBU() {
		if (unavailableDatesBU == null)
			unavailableDatesBU = new BusinessUnitBase(UnavailableDatesDAO.class, dbConnection, credentials, className);
		return unavailableDatesBU;
	}

	/**
	 * The payload is whatever getAllByTeam returns for this team and owner pair. Any exception,
	 * including one from opening or closing the DAO, turns into an error Result tagged with this
	 * method's name.
	 */
	public Result getUnavailableDatesByTeam(Long idTeam, Long idOwner) {
		Result result = new Result();
		try (UnavailableDatesDAO unavailableDatesDAO = (UnavailableDatesDAO) this.getUnavailableDatesBU()
				.getDAOInstance()) {
			result.setPayload(unavailableDatesDAO.getAllByTeam(idTeam, idOwner));
		} catch (Exception e) {
			result = new Result(e, className + "-getUnavailableDatesByTeam");
		}
		return result;
	}

	public IBusinesUnit getTeamMembersRolesBU() {
		if (teamMembersRolesBU == null)
			teamMembersRolesBU = new BusinessUnitBase(TeamMembersRolesDAO.class, dbConnection, credentials, className);
		return teamMembersRolesBU;
	}

	public IBusinesUnit getRolesBU() {
		if (rolesBU == null)
			rolesBU = new BusinessUnitBase(RolesDAO.class, dbConnection, credentials, className);
		return rolesBU;
	}

	public IBusinesUnit getTeamProjectsBU() {
		if (teamProjectsBU == null)
			teamProjectsBU = new BusinessUnitBase(TeamProjectsDAO.class, dbConnection, credentials, className);
		return teamProjectsBU;
	}

	public IBusinesUnit getTeamsBU() {
		if (teamsBU == null)
			teamsBU = new BusinessUnitBase(TeamsDAO.class, dbConnection, credentials, className);
		return teamsBU;
	}

	public IBusinesUnit getTeamMembersBU() {
		if (teamMembersBU == null)
			teamMembersBU = new BusinessUnitBase(TeamMembersDAO.class, dbConnection, credentials, className);
		return teamMembersBU;
	}

	/**
	 * Adds the team-issue link only when getByIssue reports none for the entity's issue and team.
	 * A duplicate gives a Result marked unsuccessful, with no exception. A null from getByIssue
	 * fails to unbox at the negation below, so it lands in the catch branch.
	 */
	public Result addIfDoesNotExist(TeamIssuesEntity teamIssuesEntity) {
		Result result = new Result();
		Boolean exist = false;
		try (TeamIssuesDAO teamIssuesDAO = (TeamIssuesDAO) this.getTeamIssuesBU().getDAOInstance()) {
			exist = teamIssuesDAO.getByIssue(teamIssuesEntity.getIdIssue(), teamIssuesEntity.getIdTeam());
			if (!exist) {
				// The teamIssuesBU field is read directly here. It is non-null only because
				// getTeamIssuesBU() already ran in the try header above.
				result = teamIssuesBU.add(teamIssuesEntity);
			} else {
				result.setSuccessful(false);
			}
		} catch (Exception e) {
			result = new Result(e, className + "-getAllByTeam");
		}
		return result;
	}

	public Result getAllTeams(Long idOwner) {
		Result result = new Result();
		try (TeamsDAO teamsDAO = (TeamsDAO) this.getTeamsBU().getDAOInstance()) {
			result.setPayload(teamsDAO.getAll(idOwner));
		} catch (Exception e) {
			result = new Result(e, className + "-getAllTeams");
		}
		return result;
	}

	public Result getAllRoles(Long idOwner) {
		Result result = new Result();
		try (RolesDAO rolesDAO = (RolesDAO) this.getRolesBU().getDAOInstance()) {
			result.setPayload(rolesDAO.getAll(idOwner));
		} catch (Exception e) {
			result = new Result(e, className + "-getAllRoles");
		}
		return result;
	}

	/**
	 * The team id is the argument to the DAO's getAll here, whereas getAllTeams and getAllRoles
	 * pass an owner id to their getAll.
	 */
	public Result getTeamMembers(Long idTeam) {
		Result result = new Result();
		try (TeamMembersDAO teamsMembersDAO = (TeamMembersDAO) this.getTeamMembersBU().getDAOInstance()) {
			result.setPayload(teamsMembersDAO.getAll(idTeam));
		} catch (Exception e) {
			result = new Result(e, className + "-getTeamMembers");
		}
		return result;
	}

	/**
	 * Uses the same TeamsDAO as getAllTeams but calls getMembersTeam, keyed by owner.
	 */
	public Result getTeamWithMembers(Long idOwner) {
		Result result = new Result();
		try (TeamsDAO teamsDAO = (TeamsDAO) this.getTeamsBU().getDAOInstance()) {
			result.setPayload(teamsDAO.getMembersTeam(idOwner));
		} catch (Exception e) {
			result = new Result(e, className + "-getTeamWithMembers");
		}
		return result;
	}

	public Result getTeamMemberRoles(Long idTeamMember) {
		Result result = new Result();
		try (TeamMembersRolesDAO tMembersRolesDAO = (TeamMembersRolesDAO) this.getTeamMembersRolesBU()
				.getDAOInstance()) {
			result.setPayload(tMembersRolesDAO.getAll(idTeamMember));
		} catch (Exception e) {
			result = new Result(e, className + "-getTeamMemberRoles");
		}
		return result;
	}

	/**
	 * Unlike the reading methods, this returns the DAO's own Result as it is instead of placing a
	 * value in a payload. A caller should therefore check this Result itself.
	 */
	public Result deleteTeamMemberRoles(Long idTeamMember) {
		Result result = new Result();
		try (TeamMembersRolesDAO tMembersRolesDAO = (TeamMembersRolesDAO) this.getTeamMembersRolesBU()
				.getDAOInstance()) {
			result = tMembersRolesDAO.deleteByTeamMember(idTeamMember);
		} catch (Exception e) {
			result = new Result(e, className + "-deleteTeamMemberRoles");
		}
		return result;
	}

	public Result getTeamProjects(Long idTeam) {
		Result result = new Result();
		try (TeamProjectsDAO daoObj = (TeamProjectsDAO) this.getTeamProjectsBU().getDAOInstance()) {
			result.setPayload(daoObj.getAll(idTeam));
		} catch (Exception e) {
			result = new Result(e, className + "-getTeamProjects");
		}
		return result;
	}

	public IBusinesUnit getTeamIssuesBU() {
		if (teamIssuesBU == null)
			teamIssuesBU = new BusinessUnitBase(TeamIssuesDAO.class, dbConnection, credentials, className);
		return teamIssuesBU;
	}

	public Result getAllByTeam(Long idTeam) {
		Result result = new Result();
		try (TeamIssuesDAO teamIssuesDAO = (TeamIssuesDAO) this.getTeamIssuesBU().getDAOInstance()) {
			result.setPayload(teamIssuesDAO.getAllByTeam(idTeam));
		} catch (Exception e) {
			result = new Result(e, className + "-getAllByTeam");
		}
		return result;
	}

	/**
	 * The list of user ids and the owner id go to the DAO as given. An empty or null list is not
	 * checked here.
	 */
	public Result getAllByUser(ArrayList<String> idUsers, Long idOwner) {
		Result result = new Result();
		try (TeamIssuesDAO teamIssuesDAO = (TeamIssuesDAO) this.getTeamIssuesBU().getDAOInstance()) {
			result.setPayload(teamIssuesDAO.getAllByUser(idUsers, idOwner));
		} catch (Exception e) {
			result = new Result(e, className + "-getAllByUser");
		}
		return result;
	}

	/**
	 * The return value of deleteByIssue is stored as the payload, so the outcome of the delete
	 * sits there. deleteTeamMemberRoles, by contrast, returns the DAO's Result directly.
	 */
	public Result deleteByIssue(Long id) {
		Result result = new Result();
		try (TeamIssuesDAO teamIssuesDAO = (TeamIssuesDAO) this.getTeamIssuesBU().getDAOInstance()) {
			result.setPayload(teamIssuesDAO.deleteByIssue(id));
		} catch (Exception e) {
			result = new Result(e, className + "-deleteByIssue");
		}
		return result;
	}

}
