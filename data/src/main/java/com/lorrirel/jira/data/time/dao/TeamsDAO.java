/*
 * Reads and writes team rows in qji_teams through a base DAO that is given the table name and id
 * column in the constructor. Single teams load through the base class. Owner-scoped lists run a
 * query and turn each row into a TeamsEntity with loadEntityAttributesFromRs, and
 * loadQueryParameters does the reverse mapping for writes. Deleting a team also clears its issues,
 * members, member roles and projects, one table at a time, and holds the shared edition mode at
 * Delete_em only for the span of that delete.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.time.entity.TeamsEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeamsDAO extends BaseEntityDAO {
    
    public TeamsDAO(DbConnection dbConnection) {
        // The table and id column given here become entityTableName and entityIdFieldName, which
        // the queries and both mapping methods below rely on.
        super(dbConnection, "qji_teams", "tea_id", TeamsDAO.class);
    }
    
    /**
     * Any failure in the base lookup, including the cast, is rethrown as a LoadData_err QException
     * tagged with the class name and -get.
     */
    public TeamsEntity get(Long id) throws QException {
        TeamsEntity entity = null;
        try {
            entity = (TeamsEntity) getEntityLoaded(id);
        } catch(Exception e) {
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-get"));
        }
        
        return entity;
    }
    /**
     * Returns an empty list, not null, when the owner has no teams; each row goes through
     * loadEntityAttributesFromRs, so one mapping failure aborts the whole list.
     */
    public List<TeamsEntity> getAll(Long idOwner) throws QException {
        ArrayList<TeamsEntity> listTeams = new ArrayList<>();
        String query;
        ResultSet rs;

        try {
            rs = getResultSet();
            query = "SELECT *  FROM " + entityTableName
                + " WHERE tea_id_owner = " + idOwner;

            rs = dbOperator.getResultSet(query);

            while (rs.next()) {
                listTeams.add(loadEntityAttributesFromRs(rs));
            }
        } catch(Exception e) {
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAll"));
        }

        return listTeams;
    } 
    /**
     * Yields one map per team member joined to its team, with the team id repeated under the alias
     * idTeams. Because the WHERE tests the joined team's owner, members whose team row is absent
     * have a null owner and are left out.
     */
    public List<Map <String, Object>> getMembersTeam(Long idOwner) throws QException {
        List<Map<String, Object>> teamMembersList = null;
        String query;
        ResultSet rs;

        try {
            rs = getResultSet();
            query = "SELECT *, teams.tea_id idTeams FROM qji_team_members members "
                    + "LEFT JOIN qji_teams teams ON teams.tea_id = members.tme_id_team "
                    + "WHERE teams.tea_id_owner = " + idOwner;

            teamMembersList = mapArrayFromQuery(query);
        } catch(Exception e) {
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getMembersTeam"));
        }
        return teamMembersList;
    }
    /**
     * Errors are returned in the Result rather than thrown. The integrity check runs first, and
     * each later DELETE runs only if the one before it succeeded, so a failure part way leaves the
     * remaining child tables untouched.
     */
    public Result delete(long id) {
        Result result = new Result();

        try {
            result = validateDbIntegrityRecord(id);
            if (result.isSuccessful()) {
                currentEditionMode = EditionMode.Delete_em;
                String query = "DELETE FROM " + entityTableName + " WHERE " + entityIdFieldName + "=" + id;
                result = dbOperator.executeQuery(query);

                if (result.isSuccessful()) {
                    query = "DELETE FROM qji_team_issues WHERE tis_id_team = " + id;
                    result = dbOperator.executeQuery(query);
                    
                    if (result.isSuccessful()) {
                        // One statement removes the team's members and, through the LEFT JOIN,
                        // their roles; members with no role rows still match and are deleted.
                        query = "DELETE qji_team_members, qji_team_members_roles FROM qji_team_members LEFT JOIN qji_team_members_roles ON tme_id = mro_id_team_member WHERE tme_id_team = "+id;
                        result = dbOperator.executeQuery(query);

                        if (result.isSuccessful()) {
                            query = "DELETE FROM qji_team_projects WHERE tpr_id_team = "+id;
                            result = dbOperator.executeQuery(query);
                        }
                    }
                }
            }
        } catch (Exception e) {
            result.setException(new QException(e, QException.ExceptionType.NotIdentified_err, subClassName + "-delete"));
        }

        // Reset after both success and failure so the DAO does not stay in delete mode.
        currentEditionMode = EditionMode.Nothing_em;
        return result;
    }
    
    @Override
    public void loadQueryParameters(BaseEntity entity) throws QException {
        try {
            TeamsEntity ent = (TeamsEntity) entity;

            addQueryParameter(entityIdFieldName, ent.getID(), SQLParameter.SQLDataType.Long_sdt);
            addQueryParameter("tea_name", ent.getName(), SQLParameter.SQLDataType.String_sdt);
            addQueryParameter("tea_description", ent.getDescription(), SQLParameter.SQLDataType.String_sdt);
            addQueryParameter("tea_leader", ent.getLeader(), SQLParameter.SQLDataType.String_sdt);
            addQueryParameter("tea_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
            addQueryParameter("tea_id_avatar", ent.getIdAvatar(), SQLParameter.SQLDataType.Long_sdt);
            // The yes/no flag is stored as its integer code, which loadEntityAttributesFromRs
            // reads back with getInt.
            addQueryParameter("tea_allow_all_projects", ent.getAllowAllProjects().getInt(), SQLParameter.SQLDataType.Integer_sdt);

        } catch (Exception e) {
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadQueryParameters"));
        }
    }
    
    @Override
    public TeamsEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
        TeamsEntity entity = new TeamsEntity();
        try {                        
            // JDBC getLong returns 0 for SQL NULL, so a missing avatar or owner id comes back as 0
            // rather than null.
            entity.setID(rs.getLong(entityIdFieldName));
            entity.setName(rs.getString("tea_name"));
            entity.setDescription(rs.getString("tea_description"));
            entity.setLeader(rs.getString("tea_leader"));
            entity.setIdOwner(rs.getLong("tea_id_owner"));
            entity.setIdAvatar(rs.getLong("tea_id_avatar"));
            // The Yes constant is only the receiver for getEnumValue, which turns the stored
            // integer back into a YesNo value.
            entity.setAllowAllProjects(JEnumerators.YesNo.Yes.getEnumValue(rs.getInt("tea_allow_all_projects")));
        } catch (Exception e) {
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs"));
        }
        return entity;
    }

    @Override
    public void close() throws Exception {

    }
    
    @Override
    public List<?> getAll() throws QException {
        return null;
    }
}
