package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.time.entity.UserConfigurationEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Data Object for User Management.<br>
 * This class extends {@link BaseEntityDAO}.<br><br>
 *
 */
public class UserConfigurationDAO extends BaseEntityDAO {

    /**
     * User and cost configuration DAO Constructor
     * @param dbConnection : {@link DbConnection}.
     */
    public UserConfigurationDAO(DbConnection dbConnection) {

        // The key column given here is what entityIdFieldName holds in loadQueryParameters and
        // loadEntityAttributesFromRs.
        super(dbConnection, "qji_user_configuration", "ucf_id", UserConfigurationDAO.class);

    }

    /**
     * This method is to get the id the element and return the entity filled with the information stored in the DB.
     * @param id : {@link Long} data.
     * @return : {@link UserConfigurationEntity user configuration entity} object.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    @Override
    public UserConfigurationEntity get(Long id) throws QException {

        UserConfigurationEntity entity = null;

        try {

            entity = (UserConfigurationEntity) this.getEntityLoaded(id);

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-get");
        }
        return entity;
    }


    /**
     * Method to load the element to save as a usable entity for the data base.
     * @param entity : {@link BaseEntity} user configuration entity.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    public void loadQueryParameters(BaseEntity entity) throws QException{

        try {
            UserConfigurationEntity ent = (UserConfigurationEntity) entity;

            // Uses entityIdFieldName so the key column name is set only in the constructor.
            this.addQueryParameter(this.entityIdFieldName,ent.getID() , SQLParameter.SQLDataType.Long_sdt);
            this.addQueryParameter("ucf_id_user", ent.getIdUser(), SQLParameter.SQLDataType.String_sdt);
            this.addQueryParameter("ucf_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
            this.addQueryParameter("ucf_hour_cost", ent.getHourCost(), SQLParameter.SQLDataType.Decimal_sdt);
            this.addQueryParameter("ucf_created_from", ent.getCreatedFrom(), SQLParameter.SQLDataType.DateTime_sdt);

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-loadQueryParameters");
        }

    }

    /**
     * Method to load a resultset in to a entity element in order to process it better.
     * @param rs : {@link ResultSet}.
     * @return : {@link UserConfigurationEntity user configuration entity} object.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    @Override
    public UserConfigurationEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {

        UserConfigurationEntity entity = new UserConfigurationEntity();

        try {
            entity.setID(rs.getLong(this.entityIdFieldName));
            entity.setIdUser(rs.getString("ucf_id_user"));
            entity.setIdOwner(rs.getLong("ucf_id_owner"));
            // A NULL hour cost reads as 0.0, so a user without a rate costs nothing rather than
            // failing.
            entity.setHourCost(rs.getDouble("ucf_hour_cost"));
            entity.setCreatedFrom(rs.getTimestamp("ucf_created_from"));

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-loadEntityAttributesFromRs");
        }
        return entity;
    }

    /**
     * Returns every configuration row of the owner, or an empty list when there are none.
     */
    public List<UserConfigurationEntity> getAllUsersCosts(Long idOwner) throws QException{

        ArrayList<UserConfigurationEntity> listUsersWithCosts = new ArrayList<>();

        try {
            ResultSet rs = this.getResultSet();
            String query = "SELECT *  FROM " + this.entityTableName + " WHERE ucf_id_owner = " + idOwner;

            rs = dbOperator.getResultSet(query);

            while (rs.next()) {
                listUsersWithCosts.add(loadEntityAttributesFromRs(rs));
            }

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-getAllUsersCosts");
        }
        return listUsersWithCosts;
    }

    /**
     * Returns null when no row matches. With several matches the loop keeps the last one, and with
     * no ORDER BY that one is whichever the database returns last.
     */
    public UserConfigurationEntity getCostByOwnerUser(String idUser, Long idOwner) throws QException{

        UserConfigurationEntity entity = null;

        try {
            ResultSet rs = this.getResultSet();
            // The user id is a text column, so it is quoted and has its single quotes doubled. A
            // null idUser becomes the literal text null.
            String query = "SELECT *  FROM " + this.entityTableName + " WHERE ucf_id_user = '" + escapeSql(idUser) + "' AND ucf_id_owner = " + idOwner;
            rs = dbOperator.getResultSet(query);

            while (rs.next()) {
                entity = loadEntityAttributesFromRs(rs);
            }

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-getCostByOwnerUser");
        }
        return entity;
    }


    public List<Map<String, Object>> getDataIssue(Long idIssue, Long idOwner) throws QException{

        List<Map<String, Object>> listIssuesWithCost   = null;

        try {

            ResultSet rs = this.getResultSet();
            // Cost is the hourly rate divided by 3600 times tir_worked_time, so worked time is in
            // seconds; for example a rate of 36 and 1800 seconds gives 36 / 3600 * 1800 = 18. A
            // history rate whose from/until range contains the registration date wins over the
            // configured rate. Overlapping history ranges return the record once per matching
            // range. Because the WHERE tests rec columns, users without records drop out.
            String query = " SELECT " +
                    "CASE WHEN his.uch_hour_cost IS NULL " +
                    " THEN  (conf.ucf_hour_cost /3600)" +
                    " * rec.tir_worked_time " +
                    " ELSE  (his.uch_hour_cost /3600) * rec.tir_worked_time " +
                    " END cost,  conf.ucf_hour_cost, rec.tir_worked_time," +
                    " rec.tir_id, " +
                    "  rec.tir_id_state, " +
                    "rec.tir_id_registration_type , his.uch_hour_cost " +
                    " FROM qji_user_configuration conf " +
                    " LEFT JOIN " +
                    " qji_time_record rec ON conf.ucf_id_user = rec.tir_id_user AND conf.ucf_id_owner = rec.tir_id_owner " +
                    " LEFT JOIN qji_user_costs_history his " +
                    " ON " +
                    "his.uch_id_user =  rec.tir_id_user AND his.uch_id_owner = rec.tir_id_owner " +
                    " AND  rec.tir_registration_date BETWEEN his.uch_from_date AND  his.uch_until_date " +
                    "WHERE rec.tir_id_entity =" + idIssue +
                    " AND rec.tir_id_owner =" + idOwner;

            rs = dbOperator.getResultSet(query);
            listIssuesWithCost = mapArrayFromQuery(query);

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-getDataIssue");

        }
        return listIssuesWithCost;

    }

    public List<Map<String, Object>> getDataByIssues(ArrayList<Long> idIssues, Long idOwner, String initialDate, String endDate) throws QException{

        List<Map<String, Object>> listIssuesWithCost   = null;

        try {
            ResultSet rs = this.getResultSet();
            String Issues = "";
            // Builds a comma-separated list of quoted ids; for example [5, 9] gives '5', '9'. An
            // empty list produces IN (), which most databases reject, and that surfaces as
            // LoadData_err.
            for(int i = 0; i < idIssues.size(); i++){
                Issues += "'" + idIssues.get(i) + "'";
                if(i != idIssues.size()-1){
                    Issues += ", " ;
                }
            }

            String query = " SELECT" +
                    " CASE WHEN his.uch_hour_cost IS NULL " +
                    "           THEN (conf.ucf_hour_cost /3600) " +
                    "* rec.tir_worked_time " +
                    "           ELSE (his.uch_hour_cost /3600) * rec.tir_worked_time " +
                    "        END cost, " +
                    "       conf.ucf_hour_cost, rec.tir_worked_time, " +
                    "       rec.tir_id_state, rec.tir_id_registration_type , his.uch_hour_cost, rec.tir_id_entity " +
                    "    FROM qji_user_configuration conf " +
                    "    LEFT JOIN  qji_time_record rec ON conf.ucf_id_user = rec.tir_id_user AND conf.ucf_id_owner = rec.tir_id_owner " +
                    "    LEFT JOIN qji_user_costs_history his ON " +
                    "               (his.uch_id_user =  rec.tir_id_user AND his.uch_id_owner = rec.tir_id_owner " +
                    "           AND  rec.tir_registration_date BETWEEN his.uch_from_date AND  his.uch_until_date ) " +
                    "   WHERE rec.tir_id_entity IN ("+ Issues + ") " +
                    "     AND rec.tir_id_owner ='" + idOwner + "'";
            // The date filter applies only when both bounds are given; otherwise all dates are
            // returned. Appending 23:59:59 makes the end day inclusive, so endDate is expected as
            // a date without a time part.
            if(initialDate != null && endDate != null){
                query += " AND rec.tir_registration_date BETWEEN '" + escapeSql(initialDate) + "' AND '" + escapeSql(endDate) + " 23:59:59'";
            }
            rs = dbOperator.getResultSet(query);
            listIssuesWithCost = mapArrayFromQuery(query);

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-getDataByIssues");

        }
        return listIssuesWithCost;

    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // String.valueOf turns null into the text null. Doubling quotes turns it's into it''s,
        // which stays inside one SQL literal.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Default method close, this method does not need to be implemented now.
     * @throws Exception
     */
    public void close() throws Exception {

    }

    /**
     * Default method getall, this method does not need to be implemented now.
     * @return : always null.
     * @throws QException
     */
    public List<?> getAll() throws QException {
        // Returns null rather than an empty list. Owner-scoped listing goes through
        // getAllUsersCosts.
        return null;
    }
}
