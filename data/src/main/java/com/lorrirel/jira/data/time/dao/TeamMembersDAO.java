/*
 * Stores team memberships, each a team, a user and an availability, in qji_team_members and
 * returns a team's members together with their roles. getAll(Long) runs two queries through
 * mapArrayFromQuery: first the team's member rows, then every role assignment for those member ids
 * joined to qji_roles, and attaches each member's matching role rows to its map under "roles". The
 * single-entity methods use the inherited entityIdFieldName, set to tme_id by the constructor, for
 * the key column.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.time.entity.TeamMembersEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeamMembersDAO extends BaseEntityDAO {

	public TeamMembersDAO(DbConnection pDbConnection) {
        super(pDbConnection, "qji_team_members", "tme_id", TeamMembersDAO.class);
    }

	@Override
	public TeamMembersEntity get(Long pId) throws QException {
		TeamMembersEntity entity = null;
        try {
            entity = (TeamMembersEntity) getEntityLoaded(pId);
        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, subClassName + "-get");
        }
		return entity;
	}

	/**
	 * The maps carry the keys produced by mapArrayFromQuery; matching relies on a member's "id"
	 * and a role row's "idTeamMember" holding equal values.
	 */
	public List<Map<String, Object>> getAll(Long pIdTeam) throws QException {
		List<Map<String, Object>> teamMembersList = null;
		List<Map<String, Object>> membersRolesList = null;
		
		try {
			
			String query = "SELECT *  FROM " + entityTableName + " WHERE tme_id_team = " + pIdTeam;
			teamMembersList = mapArrayFromQuery(query);
			String membersId = "";
			// Joins the member ids with commas; ids 4, 7 and 9 give "4,7,9".
			for (int i = 0; i < teamMembersList.size(); i++) {
				if (i == teamMembersList.size() - 1) {
					membersId += teamMembersList.get(i).get("id");
				} else {
					membersId += teamMembersList.get(i).get("id") + ",";
				}
			}
			// The role query runs only when the team has members, so an empty team returns its
			// empty list without an empty IN clause.
			if (teamMembersList.size() > 0) {
				query = "SELECT *  FROM qji_team_members_roles INNER JOIN qji_roles ON mro_id_role = tro_id WHERE mro_id_team_member IN ( " + membersId + " )";
				membersRolesList = mapArrayFromQuery(query);
				for (int i = 0; i < teamMembersList.size(); i++) {
					
					ArrayList<Map<String, Object>> roles = new ArrayList<>();
					// Each member scans all role rows, so the work grows with members times roles;
					// a member with no matching row gets an empty roles list.
					for (int j = 0; j < membersRolesList.size(); j++) {
						// equals compares the boxed values, so both columns must come back as the
						// same Java type for a match.
						if (teamMembersList.get(i).get("id").equals(membersRolesList.get(j).get("idTeamMember"))) {
							roles.add(membersRolesList.get(j));
						}
					}
					Map<String, Object> item = teamMembersList.get(i);
					// The roles are put into the member's own map; set writes the same map back to
					// position i.
					item.put("roles", roles);
					teamMembersList.set(i, item);
				}
			}
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-getAll");
		}
		return teamMembersList;
	}

	public List<?> getAll() throws QException {
		return null;
	}

	public void loadQueryParameters(BaseEntity entity) throws QException {
		try {
			TeamMembersEntity ent = (TeamMembersEntity) entity;
			addQueryParameter(entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("tme_id_team", ent.getIdTeam(), SQLParameter.SQLDataType.Long_sdt);	
			addQueryParameter("tme_id_user", ent.getIdUser(), SQLParameter.SQLDataType.String_sdt);		
			// Availability is bound as a decimal and read back with getDouble.
			addQueryParameter("tme_availability", ent.getAvailability(), SQLParameter.SQLDataType.Decimal_sdt);	
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadQueryParameters");
		}

	}

	@Override
	public TeamMembersEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		TeamMembersEntity entity = new TeamMembersEntity();
		try {
			entity.setID(rs.getLong(entityIdFieldName));

			entity.setIdTeam(rs.getLong("tme_id_team"));
			entity.setIdUser(rs.getString("tme_id_user"));			
			entity.setAvailability(rs.getDouble("tme_availability"));	
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs");
		}
		return entity;
	}

	public void close() throws Exception {

	}

}
