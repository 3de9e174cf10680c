/*
 * Reads and writes links between a team, a user and an issue in qji_team_issues, keyed by tis_id.
 * The lookups by team, by a set of users under one team owner, and the existence check of an issue
 * in a team build SQL text and run it through the inherited dbOperator, converting each row with
 * loadEntityAttributesFromRs. loadQueryParameters is the reverse mapping used for writes, and
 * deleteByIssue removes every link to one issue across all teams.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.design.dao.ElementBaseDAO;
import com.lorrirel.jira.data.time.entity.TeamIssuesEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class TeamIssuesDAO extends BaseEntityDAO {

	public TeamIssuesDAO(DbConnection pDbConnection) {
        super(pDbConnection, "qji_team_issues", "tis_id", TeamIssuesDAO.class);
    }

	@Override
	public TeamIssuesEntity get(Long pId) throws QException {
		TeamIssuesEntity entity = null;
        try {
            entity = (TeamIssuesEntity) getEntityLoaded(pId);
        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, subClassName + "-get");
        }
		return entity;
	}

	/**
	 * Returns true when some row has tis_id_issue equal to pIdIssue and, through the extra
	 * condition passed to the existence check, tis_id_team equal to pIdTeam.
	 */
	public Boolean getByIssue(Integer pIdIssue, Long pIdTeam) throws QException {
		Boolean exists = false;
		try {
			exists = dbOperator.existValueInTable(entityTableName, "tis_id_issue", pIdIssue, " tis_id_team=" + pIdTeam);

		} catch (Exception e) {
			throw e;
		}
		return exists;
	}

	/**
	 * Returns every link of one team in the order the database yields them, or an empty list when
	 * there are none; failures are tagged "-getAllByGroup".
	 */
	public List<TeamIssuesEntity> getAllByTeam(Long pIdTeam) throws QException {
		ArrayList<TeamIssuesEntity> listTeamIssues = new ArrayList<TeamIssuesEntity>();
		try {
			ResultSet rs = getResultSet();
			String query = "SELECT *  FROM " + entityTableName + " WHERE tis_id_team = " + pIdTeam;
			rs = dbOperator.getResultSet(query);
			while(rs.next()) 
	        {
				listTeamIssues.add(loadEntityAttributesFromRs(rs));
        	}
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-getAllByGroup");
		}
		return listTeamIssues;
	}

	/**
	 * Returns the links whose user is one of pIdUsers and whose team, joined through qji_teams, is
	 * owned by pIdOwner.
	 */
	public List<TeamIssuesEntity> getAllByUser(ArrayList<String> pIdUsers, Long pIdOwner) throws QException {
		ArrayList<TeamIssuesEntity> listTeamIssues = new ArrayList<TeamIssuesEntity>();
		try {
			// An empty user list returns at once, since it would otherwise produce an IN list with
			// nothing between the parentheses.
			if (pIdUsers.isEmpty()) return listTeamIssues;
			ResultSet rs = getResultSet();
			String condition = "(";
			for (int i=0; i < pIdUsers.size(); i++) {
				// Quotes are doubled so a user id cannot end the SQL literal
				condition += "'" + String.valueOf(pIdUsers.get(i)).replace("'", "''") + "'";
				// The last id closes the list and every other id is followed by a comma; for ["a",
				// "b'c"] the condition becomes ('a','b''c').
				if (i == pIdUsers.size() - 1) {
					condition += ")";
				} else {
					condition += ",";
				}
			}
			
			String query = " SELECT *" + 
							"    FROM " + entityTableName + 
							"  INNER JOIN qji_teams ON tis_id_team=tea_id" + 
							"  WHERE tea_id_owner=" + pIdOwner.toString() + 
							"    AND tis_id_user IN " + condition;
			rs = dbOperator.getResultSet(query);
			while(rs.next()) 
	        {
				listTeamIssues.add(loadEntityAttributesFromRs(rs));
        	}
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-getAllByUser");
		}
		return listTeamIssues;
	}

	/**
	 * Removes all rows for the issue in every team; errors are not thrown but stored on the
	 * returned Result.
	 */
	public Result deleteByIssue(Long pId) {
        Result result = new Result();
        try {
            try (ElementBaseDAO elementDAO = new ElementBaseDAO(dbConnection)) {
		        String sentenciaSQL = "DELETE FROM " + entityTableName + " WHERE tis_id_issue = " + pId;
		        result = dbOperator.executeQuery(sentenciaSQL);
		    }
        } catch (Exception e) {
			// When the delete throws, the exception is attached to the Result created at the
			// start, so callers must check it rather than catch.
			result.setException(new QException(e, ExceptionType.OperationFailed_err, subClassName + "-deletePackage"));
        }
    	return result;
    }

	public List<?> getAll() throws QException {
		return null;
	}

	public void loadQueryParameters(BaseEntity entity) throws QException {
		try {
			TeamIssuesEntity ent = (TeamIssuesEntity) entity;
			addQueryParameter("tis_id", ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("tis_id_team", ent.getIdTeam(), SQLParameter.SQLDataType.Long_sdt);	
			addQueryParameter("tis_id_user", ent.getIdUser(), SQLParameter.SQLDataType.String_sdt);	
			// The issue id is bound as an Integer and read back with getInt, while the team and
			// row ids use Long.
			addQueryParameter("tis_id_issue", ent.getIdIssue(), SQLParameter.SQLDataType.Integer_sdt);	
			addQueryParameter("tis_start_date", ent.getStartDate(), SQLParameter.SQLDataType.DateTime_sdt);
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadQueryParameters");
		}

	}

	@Override
	public TeamIssuesEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		TeamIssuesEntity entity = new TeamIssuesEntity();
		try {
			entity.setID(rs.getLong("tis_id"));

			entity.setIdTeam(rs.getLong("tis_id_team"));
			entity.setIdUser(rs.getString("tis_id_user"));		
			entity.setIdIssue(rs.getInt("tis_id_issue"));	
			// Read as a Timestamp so the time of day is kept, matching the DateTime binding used
			// on write.
			entity.setStartDate(rs.getTimestamp("tis_start_date"));
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs");
		}
		return entity;
	}

	public void close() throws Exception {

	}

}
