package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.time.entity.UnavailableDatesEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Data Object for Unavailable Dates<br>
 * This class extends {@link BaseEntityDAO}.<br><br>
 *
 */
public class UnavailableDatesDAO extends BaseEntityDAO {

    /**
     * Unavailable Dates DAO Constructor
     * @param dbConnection : {@link DbConnection}.
     */
    public UnavailableDatesDAO(DbConnection dbConnection) {

       // The table and key column given here become entityTableName and the id column used by get.
       super(dbConnection, "qji_unavailable_dates", "uda_id", UnavailableDatesDAO.class);

    }

    /**
     * This method is to get the id the element and return the entity filled with the information stored in the DB.
     * @param id : {@link Long} data.
     * @return : {@link UnavailableDatesEntity Unavailable Dates entity} object.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    @Override
    public UnavailableDatesEntity get(Long id) throws QException {

        UnavailableDatesEntity entity = null;

        try {

            entity = (UnavailableDatesEntity) this.getEntityLoaded(id);

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-get");
        }
        return entity;
    }

    /**
     * This method is to get all the records by team.
     * @param idTeam : {@link Long}.
     * @param idOwner : {@link Long}.
     * @return : {@link List} of {@link UnavailableDatesEntity Unavailable Dates entities}.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    public List<UnavailableDatesEntity> getAllByTeam(Long idTeam, Long idOwner) throws QException{

        ArrayList<UnavailableDatesEntity> unavailableDatesEntity = new ArrayList<>();

        try {
            ResultSet rs = this.getResultSet();
            // The join keeps dates of users who are members of idTeam, so a user listed in that
            // team more than once yields repeated rows. The owner filter applies to uda_id_owner
            // only.
            String query = "SELECT " + this.entityTableName +
                    ".*   FROM " + this.entityTableName +
                    " INNER JOIN qji_team_members ON uda_id_user = tme_id_user  WHERE tme_id_team = " +
                    idTeam +  "   AND uda_id_owner=" + idOwner;

            System.out.println(query);

            rs = dbOperator.getResultSet(query);

            // With no matching rows the list is empty, never null.
            while (rs.next()) {
                unavailableDatesEntity.add(loadEntityAttributesFromRs(rs));
            }

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-getAllByGroup");
        }
        return unavailableDatesEntity;
    }

    /**
     * Method to load the element to save as a usable entity for the data base.
     * @param entity : {@link BaseEntity} unavailable dates entity.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    public void loadQueryParameters(BaseEntity entity) throws QException{

        try {
            UnavailableDatesEntity ent = (UnavailableDatesEntity) entity;

            this.addQueryParameter("uda_id",ent.getID() , SQLParameter.SQLDataType.Long_sdt);
            // The user id is a string column, unlike uda_id and the owner, which are Long.
            this.addQueryParameter("uda_id_user", ent.getIdUser(), SQLParameter.SQLDataType.String_sdt);
            this.addQueryParameter("uda_start_date", ent.getStartDate(), SQLParameter.SQLDataType.DateTime_sdt);
            this.addQueryParameter("uda_time", ent.getTime(), SQLParameter.SQLDataType.Decimal_sdt);
            // The pattern is stored as its integer code. A null repeat pattern throws here and
            // surfaces as LoadData_err.
            this.addQueryParameter("uda_repeat_pattern", ent.getRepeatPattern().getInt(), SQLParameter.SQLDataType.Integer_sdt);
            this.addQueryParameter("uda_finish_date", ent.getFinishDate(), SQLParameter.SQLDataType.DateTime_sdt);
            this.addQueryParameter("uda_end_date",ent.getEndDate(),SQLParameter.SQLDataType.DateTime_sdt);
            this.addQueryParameter("uda_description",ent.getDescription(), SQLParameter.SQLDataType.String_sdt);
            this.addQueryParameter("uda_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-loadQueryParameters");
        }

    }

    /**
     * Method to load a resultset in to a entity element in order to process it better.
     * @param rs : {@link ResultSet}.
     * @return : {@link UnavailableDatesEntity Unavailable Dates entity} object.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    @Override
    public UnavailableDatesEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {

        UnavailableDatesEntity entity = new UnavailableDatesEntity();

        try {
            entity.setID(rs.getLong("uda_id"));
            entity.setIdUser(rs.getString("uda_id_user"));
            entity.setStartDate(rs.getTimestamp("uda_start_date"));
            // getDouble returns 0.0 for a NULL time, while getTimestamp returns null for NULL
            // dates, so the date fields may be null.
            entity.setTime(rs.getDouble("uda_time"));
            // The stored integer passed to getEnumValue picks the pattern. This reverses the
            // getInt() used in loadQueryParameters.
            entity.setRepeatPattern(UnavailableDatesEntity.RepeatPatterns.Daily.getEnumValue(rs.getInt("uda_repeat_pattern")));
            entity.setFinishDate(rs.getTimestamp("uda_finish_date"));
            entity.setEndDate(rs.getTimestamp("uda_end_date"));
            entity.setDescription(rs.getString("uda_description"));
            entity.setIdOwner(rs.getLong("uda_id_owner"));

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-loadEntityAttributesFromRs");
        }
        return entity;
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
        // Returns null rather than an empty list. Team-scoped listing goes through getAllByTeam.
        return null;
    }
}
