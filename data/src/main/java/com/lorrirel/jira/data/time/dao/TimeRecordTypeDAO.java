package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.QException.ExceptionType;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.time.entity.TimeRecordTypeEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Data Object for Time record types - {@link TimeRecordTypeEntity}.<br>
 * This class extends {@link BaseEntityDAO}.<br><br>
 * This class mainly grants access to the {@link TimeRecordTypeEntity} class as a collection
 * of attributes,<br>
 * that correspond to the qji_time_record_type table fields in the
 * database.
 */
public class TimeRecordTypeDAO extends BaseEntityDAO {

    /**
     * Default constructor class.<br><br>
     * Receive a database connection to pass it as a parameter to super constructor.<br>
     * Then the super class method: {@link BaseEntityDAO#BaseEntityDAO(DbConnection, String, String, Class)}
     * is called. Set up {@link TimeRecordTypeDAO Time Registration Type} object.
     *
     * @param dbConnection : {@link DbConnection} object.
     */
    public TimeRecordTypeDAO(DbConnection dbConnection) {

        // The table name and key column given here become entityTableName and the id column of the
        // base class; the owner query in getAll(Long) builds its SQL from that table name.
        super(dbConnection, "qji_time_record_type", "rty_id", TimeRecordTypeDAO.class);

    }

    /**
     * Registers the time records table as a foreign table referencing the record types.
     */
    protected Result setupForeignTables(){

        // The result stays the default Result unless addForeignTable throws, so callers must check
        // the returned Result because this method never throws.
        Result result = new Result();
        try {

            // Declares that qji_time_record.tir_id_registration_type holds ids of this table,
            // under the label "Time records".
            this.addForeignTable("qji_time_record", "tir_id_registration_type", "Time records");
        } catch (QException e) {
            result = new Result(e, this.subClassName + "_setupForeignTables");
        }

        return result;

    }

    /**
     * This method is to get the id the element and return the entity filled with the information stored in the DB.
     * @param id : {@link Long} data.
     * @return : {@link TimeRecordTypeEntity Time registration type entity} object.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    @Override
    public TimeRecordTypeEntity get(Long id) throws QException {

        TimeRecordTypeEntity entity = null;

        try {

            // getEntityLoaded returns the base type. Any failure here, including a failed cast, is
            // rethrown as LoadData_err.
            entity = (TimeRecordTypeEntity) getEntityLoaded(id);

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-get");
        }
        return entity;
    }

    /**
     * Method to get all the time record types of an owner in the Database and return them in a List.
     * @param idOwner : {@link Long}.
     * @return : {@link List} of {@link TimeRecordTypeEntity Time registration Types}.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    public List<TimeRecordTypeEntity> getAll(Long idOwner) throws QException{

        ArrayList<TimeRecordTypeEntity> listTimeRegistrationTypes = new ArrayList<>();

        try {
            ResultSet rs = this.getResultSet();
            // idOwner goes straight into the SQL text. A null idOwner gives "rty_id_owner = null",
            // which no row satisfies, so the list comes back empty.
            String query = "SELECT *  FROM " + this.entityTableName + " WHERE rty_id_owner = " + idOwner;

            rs = dbOperator.getResultSet(query);

            // Each row is mapped by loadEntityAttributesFromRs. With no matching rows the list is
            // empty, never null.
            while (rs.next()) {
                listTimeRegistrationTypes.add(loadEntityAttributesFromRs(rs));
            }

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-getAll");
        }
        return listTimeRegistrationTypes;
    }

    /**
     * Method to get the time record types of an owner related to a parent status and return them in a List.
     * @param idOwner : {@link Long}.
     * @param idParentStatus : {@link Long}.
     * @return : {@link List} of {@link TimeRecordTypeEntity Time registration Types}.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    public List<TimeRecordTypeEntity> getAll(Long idOwner, Long idParentStatus) throws QException{

        ArrayList<TimeRecordTypeEntity> listTimeRegistrationTypes = new ArrayList<>();

        try {
            ResultSet rs = this.getResultSet();
            // The join through qji_states_subtypes returns only types linked to the given state,
            // so a type linked to that state twice appears twice. The extra columns ssu_id_state
            // and idRelation are not read by loadEntityAttributesFromRs, which reads only rty_
            // columns.
            String query = " SELECT qji_time_record_type.*, ssu_id_state, ssu_id as idRelation  " +
                    " FROM qji_states_subtypes  " +
                    "INNER JOIN qji_time_record_type ON ssu_id_record_type = rty_id  " +
                    "WHERE rty_id_owner = " + idOwner +  " AND ssu_id_state = " + idParentStatus;

            rs = dbOperator.getResultSet(query);

            while (rs.next()) {
                listTimeRegistrationTypes.add(loadEntityAttributesFromRs(rs));
            }

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-getAll");
        }
        return listTimeRegistrationTypes;
    }

    /**
     * Returns raw row maps instead of entities so the link columns ssu_id_state and idRelation
     * (the qji_states_subtypes id) reach the caller. There is one map per state link, not per
     * type, and no state filter is applied.
     */
    public List<Map<String, Object>> getAllRel(Long idOwner) throws QException{

        List<Map<String, Object>> listTimeRecordType   = null;

        try {
            ResultSet rs = this.getResultSet();
            String query = " SELECT qji_time_record_type.*, ssu_id_state, ssu_id as idRelation  " +
                    " FROM qji_states_subtypes " +
                    "INNER JOIN " + this.entityTableName + " ON ssu_id_record_type = rty_id  " +
                    "WHERE rty_id_owner = " + idOwner;
            rs = dbOperator.getResultSet(query);
            listTimeRecordType  = mapArrayFromQuery(query);

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-getAll");
        }
        return listTimeRecordType;
    }

    /**
     * Method to load the element to save as a usable entity for the data base.
     * @param entity : {@link BaseEntity} time registration type entity.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    public void loadQueryParameters(BaseEntity entity) throws QException{

        try {
            TimeRecordTypeEntity ent = (TimeRecordTypeEntity) entity;

            // These column names must match the ones read in loadEntityAttributesFromRs. Renaming
            // a column means changing both places.
            this.addQueryParameter("rty_id",ent.getID() , SQLParameter.SQLDataType.Long_sdt);
            this.addQueryParameter("rty_name", ent.getName(), SQLParameter.SQLDataType.String_sdt);
            this.addQueryParameter("rty_color", ent.getColor(), SQLParameter.SQLDataType.String_sdt);
            this.addQueryParameter("rty_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);

        } catch (Exception e) {
            throw new QException(e, ExceptionType.LoadData_err, this.subClassName + "-loadQueryParameters");
        }

    }

    /**
     * Method to load a resultset in to a entity element in order to process it better.
     * @param rs : {@link ResultSet}.
     * @return : {@link TimeRecordTypeEntity Time registration type} entity.
     * @throws QException :
     * {@link QException.ExceptionType#LoadData_err} throws if a problem occurs when loading the data.
     */
    @Override
    public TimeRecordTypeEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {

        TimeRecordTypeEntity entity = new TimeRecordTypeEntity();

        try {
            // getLong returns 0 for SQL NULL, so a missing id or owner reads as 0, not null.
            entity.setID(rs.getLong("rty_id"));
            entity.setName(rs.getString("rty_name"));
            entity.setColor(rs.getString("rty_color"));
            entity.setIdOwner(rs.getLong("rty_id_owner"));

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
        // Returns null rather than an empty list. Listing by owner goes through getAll(Long).
        return null;
    }
}
