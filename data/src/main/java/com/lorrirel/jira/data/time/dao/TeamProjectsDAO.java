/*
 * Maps qji_team_projects rows, each tying a team to a project, to TeamProjectsEntity objects.
 * getAll(Long) selects every row of one team and converts each with loadEntityAttributesFromRs;
 * get loads a single row by key through the base class, and loadQueryParameters gives the column
 * values used when the base class writes an entity. The key column is the inherited
 * entityIdFieldName, which the constructor sets to tpr_id.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.time.entity.TeamProjectsEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class TeamProjectsDAO extends BaseEntityDAO {

	public TeamProjectsDAO(DbConnection pDbConnection) {
        super(pDbConnection, "qji_team_projects", "tpr_id", TeamProjectsDAO.class);
    }

	@Override
	public TeamProjectsEntity get(Long pId) throws QException {
		TeamProjectsEntity entity = null;
        try {
            entity = (TeamProjectsEntity) getEntityLoaded(pId);
        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, subClassName + "-get");
        }
		return entity;
	}

	/**
	 * Returns the team's project links, or an empty list when it has none; any failure, including
	 * converting a row, is rethrown as a QException tagged "-getAll".
	 */
	public List<TeamProjectsEntity> getAll(Long pIdTeam) throws QException {
		ArrayList<TeamProjectsEntity> listTeamProjects = new ArrayList<TeamProjectsEntity>();
		try {
			ResultSet rs = getResultSet();
			String query = "SELECT *  FROM " + entityTableName + " WHERE tpr_id_team = " + pIdTeam;
			// The query has no ORDER BY, so rows arrive in whatever order the database returns
			// them.
			rs = dbOperator.getResultSet(query);
			while(rs.next()) 
	        {
				// Each row is converted while the cursor rests on it, so
				// loadEntityAttributesFromRs must not advance the result set.
				listTeamProjects.add(loadEntityAttributesFromRs(rs));
        	}
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-getAll");
		}
		return listTeamProjects;
	}

	public List<?> getAll() throws QException {
		return null;
	}

	public void loadQueryParameters(BaseEntity entity) throws QException {
		try {
			TeamProjectsEntity ent = (TeamProjectsEntity) entity;
			// The key column comes from entityIdFieldName rather than a literal, so it always
			// matches the name passed to the base constructor.
			addQueryParameter(entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
			addQueryParameter("tpr_id_team", ent.getIdTeam(), SQLParameter.SQLDataType.Long_sdt);		
			addQueryParameter("tpr_id_project", ent.getIdProject(), SQLParameter.SQLDataType.Long_sdt);	
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadQueryParameters");
		}

	}

	@Override
	public TeamProjectsEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
		TeamProjectsEntity entity = new TeamProjectsEntity();
		try {
			// The same column names are read here as loadQueryParameters writes, so a saved entity
			// loads back with the same ids; a NULL column comes back as 0 from getLong.
			entity.setID(rs.getLong(entityIdFieldName));
			entity.setIdTeam(rs.getLong("tpr_id_team"));			
			entity.setIdProject(rs.getLong("tpr_id_project"));		
		} catch (Exception e) {
			throw new QException(e, ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs");
		}
		return entity;
	}

	public void close() throws Exception {

	}

}
