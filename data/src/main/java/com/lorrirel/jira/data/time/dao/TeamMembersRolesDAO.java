/*
 * Maps rows of qji_team_members_roles to TeamMembersRolesEntity objects and back. Single rows are
 * loaded through the base class by key. Lists are built by querying on mro_id_team_member and
 * passing each row through loadEntityAttributesFromRs. Bulk deletion by member runs only after
 * validateDbIntegrityRecord succeeds. loadQueryParameters and loadEntityAttributesFromRs handle
 * the same three columns in opposite directions.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.time.entity.TeamMembersRolesEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for qji_team_members_roles. Each row assigns one role to one team member.
 */
public class TeamMembersRolesDAO extends BaseEntityDAO {

	public TeamMembersRolesDAO(DbConnection pDbConnection) {
        // The table and key names passed here become entityTableName and entityIdFieldName, which
        // the queries and column mappings below use.
        super(pDbConnection, "qji_team_members_roles", "mro_id", TeamMembersRolesDAO.class);
    }

	@Override
	public TeamMembersRolesEntity get(Long pId) throws QException {
		TeamMembersRolesEntity entity = null;
        try {
            // Any failure, including a failed cast, is rethrown as a QException of type
            // LoadData_err tagged with "-get".
            entity = (TeamMembersRolesEntity) getEntityLoaded(pId);
        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, subClassName + "-get");
        }
		return entity;
	}

	/**
	 * Returns every role row of the team member, or an empty list when there are none.
	 */
	public List<TeamMembersRolesEntity> getAll(Long pIdTeamMember) throws QException {
		ArrayList<TeamMembersRolesEntity> listTeamMembersRoles = new ArrayList<TeamMembersRolesEntity>();
		try {
			ResultSet rs = getResultSet();
			// Each matching row is mapped by loadEntityAttributesFromRs, so the list has the same
			// fields as a single get.
			String query = "SELECT *  FROM " + entityTableName + " WHERE mro_id_team_member = " + pIdTeamMember;
			rs = dbOperator.getResultSet(query);
			while(rs.next()) 
	        {
				listTeamMembersRoles.add(loadEntityAttributesFromRs(rs));
        	}
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-getAll");
		}
		return listTeamMembersRoles;
	}

	/**
	 * Deletes all role assignments of the member, but only when validateDbIntegrityRecord
	 * succeeds. Otherwise that check's result is returned and nothing is deleted.
	 */
	public Result deleteByTeamMember(Long pIdTeamMember) throws QException {
		Result result = new Result();
		
		try {
			// The integrity check runs before any delete; if it fails, its unsuccessful Result is
			// returned unchanged.
			result = validateDbIntegrityRecord(pIdTeamMember);
			if (result.isSuccessful()) {
				String query = "DELETE FROM " + entityTableName + " WHERE mro_id_team_member = " + pIdTeamMember;
				// The check's result is replaced by the delete's own result.
				result = dbOperator.executeQuery(query);
			}
		} catch (Exception e) {
			// Exceptions are thrown here rather than stored in the Result, unlike a failed check,
			// which comes back as an unsuccessful result.
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-listTimeRegistrationTypes");
		}
		return result;
	}

	/**
	 * Always returns null, so member-scoped reads must use getAll(Long).
	 */
	public List<?> getAll() throws QException {
		return null;
	}

	public void loadQueryParameters(BaseEntity entity) throws QException {
		try {
			TeamMembersRolesEntity ent = (TeamMembersRolesEntity) entity;
			// entityIdFieldName is "mro_id" from the constructor, so the key column is named in
			// one place.
			addQueryParameter(entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("mro_id_team_member", ent.getIdTeamMember(), SQLParameter.SQLDataType.Long_sdt);	
			addQueryParameter("mro_id_role", ent.getIdRole(), SQLParameter.SQLDataType.Long_sdt);	
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadQueryParameters");
		}

	}

	@Override
	public TeamMembersRolesEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		TeamMembersRolesEntity entity = new TeamMembersRolesEntity();
		try {
			entity.setID(rs.getLong(entityIdFieldName));

			entity.setIdTeamMember(rs.getLong("mro_id_team_member"));
			// JDBC getLong returns 0 for SQL NULL, so an unset column reads back as 0 rather than
			// null.
			entity.setIdRole(rs.getLong("mro_id_role"));		
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs");
		}
		return entity;
	}

	public void close() throws Exception {

	}

}
