package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.time.entity.UserCostsHistoryEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Data Object for User Costs History
 * This class extends {@link BaseEntityDAO}.<br><br>
 *
 */
public class UserCostsHistoryDAO extends BaseEntityDAO {

    /**
     * User costs history DAO Constructor
     * @param dbConnection : {@link DbConnection}.
     */
    public UserCostsHistoryDAO(DbConnection dbConnection) {

        // The key column given here is what entityIdFieldName holds when saving and loading rows.
        super(dbConnection, "qji_user_costs_history", "uch_id", UserCostsHistoryDAO.class);

    }

    /**
     * This method is to get the id the element and return the entity filled with the information stored in the DB.
     * @param id : {@link Long} data.
     * @return : {@link UserCostsHistoryEntity entity} object.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    @Override
    public UserCostsHistoryEntity get(Long id) throws QException {

        UserCostsHistoryEntity entity = null;

        try {

            entity = (UserCostsHistoryEntity) this.getEntityLoaded(id);

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-get");
        }
        return entity;
    }

    /**
     * Method to load the element to save as a usable entity for the data base.
     * @param entity : {@link BaseEntity} user costs history entity.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    public void loadQueryParameters(BaseEntity entity) throws QException{

        try {
            UserCostsHistoryEntity ent = (UserCostsHistoryEntity) entity;

            // Uses entityIdFieldName so the key column name is set only in the constructor.
            this.addQueryParameter(this.entityIdFieldName,ent.getID() , SQLParameter.SQLDataType.Long_sdt);
            this.addQueryParameter("uch_id_user", ent.getIdUser(), SQLParameter.SQLDataType.String_sdt);
            this.addQueryParameter("uch_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
            this.addQueryParameter("uch_hour_cost", ent.getHourCost(), SQLParameter.SQLDataType.Decimal_sdt);
            // From and until bound the period in which uch_hour_cost applies. The cost queries in
            // UserConfigurationDAO match a record to this row with BETWEEN, inclusive at both
            // ends, so overlapping periods count a record twice.
            this.addQueryParameter("uch_from_date", ent.getFromDate(), SQLParameter.SQLDataType.DateTime_sdt);
            this.addQueryParameter("uch_until_date", ent.getUntilDate(), SQLParameter.SQLDataType.DateTime_sdt);

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-loadQueryParameters");
        }

    }

    /**
     * Method to load a resultset in to a entity element in order to process it better.
     * @param rs : {@link ResultSet}.
     * @return : {@link UserCostsHistoryEntity entity} object.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    @Override
    public UserCostsHistoryEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {

        UserCostsHistoryEntity entity = new UserCostsHistoryEntity();

        try {
            entity.setID(rs.getLong(this.entityIdFieldName));
            entity.setIdUser(rs.getString("uch_id_user"));
            entity.setIdOwner(rs.getLong("uch_id_owner"));
            entity.setHourCost(rs.getDouble("uch_hour_cost"));
            entity.setFromDate(rs.getTimestamp("uch_from_date"));
            // getTimestamp returns null for NULL dates, while a NULL hour cost reads as 0.0.
            entity.setUntilDate(rs.getTimestamp("uch_until_date"));

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-loadEntityAttributesFromRs");
        }
        return entity;
    }

    /**
     * Sorting by uch_from_date lists each rate in the order its period starts. Rows of all users
     * of the owner come in one list, which is empty when there are none.
     */
    public List<UserCostsHistoryEntity> getAllUsersCostsHistory(Long idOwner) throws QException{

        ArrayList<UserCostsHistoryEntity> listUsersWithCostsHistory = new ArrayList<>();

        try {
            ResultSet rs = this.getResultSet();
            String query = "SELECT *  FROM " + this.entityTableName + " WHERE uch_id_owner = " + idOwner + " ORDER BY uch_from_date";

            rs = dbOperator.getResultSet(query);

            while (rs.next()) {
                listUsersWithCostsHistory.add(loadEntityAttributesFromRs(rs));
            }

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-getAllUsersCostsHistory");
        }
        return listUsersWithCostsHistory;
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
        // getAllUsersCostsHistory.
        return null;
    }
}
