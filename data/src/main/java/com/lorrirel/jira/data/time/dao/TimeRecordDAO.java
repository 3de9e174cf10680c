/*
 * Stores and queries time records in qji_time_record, where each record ties worked time to an
 * entity of a given plugin entity type, a state, a registration type, a Jira work log and an
 * owner. Reads either map rows to TimeRecordEntity objects through loadEntityAttributesFromRs or
 * return raw row maps from mapArrayFromQuery. The delete methods remove matching rows here and
 * then the matching rows in qji_pause_time_record, the second step only when the first succeeds,
 * while the edition mode is held at Delete_em. getReportBetweenDates combines record types, time
 * records, pauses and estimates for one owner and date range into a single map.
 */
package com.lorrirel.jira.data.time.dao;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.entity.BaseEntity;
import com.lorrirel.entity.BaseEntityDAO;
import com.lorrirel.jira.data.common.JEnumerators;
import com.lorrirel.jira.data.time.entity.TimeRecordEntity;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeRecordDAO extends BaseEntityDAO {
    
    public TimeRecordDAO(DbConnection connectionDB) {
        // The table and id column names set here become entityTableName and entityIdFieldName for
        // every query below.
        super(connectionDB, "qji_time_record", "tir_id", TimeRecordDAO.class);
    }
    
    /**
     * Wraps any failure of the base lookup or the cast as a LoadData_err QException.
     */
    public TimeRecordEntity get(Long id) throws QException {
        TimeRecordEntity entity = null;
        
        try {
            entity = (TimeRecordEntity) getEntityLoaded(id);
        } catch(Exception e) {
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-obtener"));
        }
        
        return entity;
    }
    
    /**
     * Maps every row of the result set the base class supplies through getResultSet; an empty set
     * gives an empty list.
     */
    public List<TimeRecordEntity> getAll() throws QException {
        ArrayList<TimeRecordEntity> listTimeRecordEntity = new ArrayList<>();
        ResultSet rs;
        
        try {
            rs = getResultSet();
            while (rs.next()) {
                listTimeRecordEntity.add(loadEntityAttributesFromRs(rs));
            }
        } catch(Exception e){
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAll"));
        }
        
        return listTimeRecordEntity;
    }
    /**
     * Removes all time records and pause records of one Jira work log, narrowed by entity type and
     * owner. Failures land in the Result instead of being thrown, and the integrity check is run
     * with the work log id.
     */
    public Result deleteByJiraWorkLogID(long type, long idWorkLogJira, long idOwner) throws QException {
        Result result = new Result();
        try {
            result = validateDbIntegrityRecord(idWorkLogJira);
            if (result.isSuccessful()) {
                currentEditionMode = EditionMode.Delete_em;
                String DeleteSql = "DELETE FROM " + entityTableName
                    + "    WHERE tir_id_jira_worklog = " + idWorkLogJira
                    + " AND tir_entity_type = "      + type
                    + " AND tir_id_owner = "      + idOwner;

                result = dbOperator.executeQuery(DeleteSql);
                // Pause rows are removed only after the time rows are gone, with the same three
                // filters on their ptr_ columns.
                if (result.isSuccessful()) {
                    DeleteSql = "DELETE FROM qji_pause_time_record"
                    + "    WHERE ptr_id_jira_worklog = " + idWorkLogJira
                    + " AND ptr_entity_type = "      + type
                    + " AND ptr_id_owner = "      + idOwner;
                    result = dbOperator.executeQuery(DeleteSql);
                }
            }
        }  catch (Exception error){
            result.setException(new QException(error, QException.ExceptionType.NotIdentified_err, subClassName + "-delete"));
        }
        // Reset on every path, including after a caught exception.
        currentEditionMode = EditionMode.Nothing_em;

        return result;
    }
    /**
     * The strings are matched against tir_id_entity and ptr_id_entity, so they must be entity ids.
     * Each one goes through Long.valueOf, and a non-numeric entry fails with
     * NumberFormatException, which is reported through the Result. The loop stops at the first id
     * whose check fails, and then nothing is deleted.
     */
    public Result deleteByJiraID(long type, ArrayList<String> idsWorkLogJira, long idOwner) throws QException {
        Result result = new Result();
        try {
            String issues = "";
            // Builds the comma-separated list for the IN clauses; ids "12" and "007" give "12, 7",
            // because each entry is reparsed as a Long before it is appended. No separator follows
            // the last id.
            for (int i = 0; i < idsWorkLogJira.size() && result.isSuccessful(); i++) {
                result = validateDbIntegrityRecord(Long.valueOf(idsWorkLogJira.get(i)));
                issues += Long.valueOf(idsWorkLogJira.get(i));
                if (i != idsWorkLogJira.size() - 1 && result.isSuccessful()) 
                    issues += ", ";
            }
            if (result.isSuccessful()) {
                currentEditionMode = EditionMode.Delete_em;
                // Time records of all listed entities are deleted in one statement, then the pause
                // records of the same entities if that worked.
                String DeleteSql = "DELETE FROM " + entityTableName
                    + "    WHERE tir_id_entity IN (" + issues + ")"
                    + " AND tir_entity_type = "      + type
                    + " AND tir_id_owner = "         + idOwner;
    
                result = dbOperator.executeQuery(DeleteSql);
                if (result.isSuccessful()) {
                    DeleteSql = "DELETE FROM qji_pause_time_record"
                    + "    WHERE ptr_id_entity IN (" + issues + ")"
                    + " AND ptr_entity_type = "      + type
                    + " AND ptr_id_owner = "         + idOwner;
                    result = dbOperator.executeQuery(DeleteSql);
    
                }
            }
        }  catch (Exception error){
            result.setException(new QException(error, QException.ExceptionType.NotIdentified_err, subClassName + "-delete"));
        }
        currentEditionMode = EditionMode.Nothing_em;
        return result;
    }
    /**
     * Totals worked time per registration type and state for one entity, as maps with the aliases
     * idType, idParent and time. For example, rows (type 2, state 5, 30), (2, 5, 15) and (3, 5,
     * 10) give two groups: 45 for type 2 and 10 for type 3.
     */
    public List<Map<String, Object>> getSummaryByEntity(JEnumerators.PluginEntities entityType, Long idEntity, Long idOwner
    ) throws QException {
        List<Map<String, Object>> listTimeRecordEntity = null;
        try {
            String query = " SELECT tir_id_registration_type idType, tir_id_state idParent, SUM(tir_worked_time) time FROM " + entityTableName
                + " WHERE tir_entity_type = " + entityType.getInt().toString()
                + " AND tir_id_entity = " + idEntity
                + " AND tir_id_owner = " + idOwner
                + " GROUP BY tir_id_registration_type, tir_id_state";

            listTimeRecordEntity = mapArrayFromQuery(query);
        } catch(Exception e){
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getSummaryByEntity"));
        }
        return listTimeRecordEntity;
    }
    /**
     * Loads the records of one Jira work log as entities. Only the time record columns are
     * selected, so the joined type table adds no columns, and the LEFT JOIN keeps records whose
     * registration type has no row there.
     */
    public List<TimeRecordEntity> getAllRecordsByWorkLog(JEnumerators.PluginEntities entityType, Long idWorkLog, Long idOwner
    ) throws QException {
        ArrayList<TimeRecordEntity> listTimeRecordEntity = new ArrayList<>();
        ResultSet rs;
        
        try {
            rs = getResultSet();
            String query = " SELECT " + entityTableName + ".*"
                + " FROM " + entityTableName
                + " LEFT JOIN qji_time_record_type "
                + "         ON tir_id_registration_type = rty_id "
                + " WHERE tir_entity_type = " + entityType.getInt().toString()
                + " AND tir_id_jira_worklog = " + idWorkLog
                + " AND tir_id_owner = " + idOwner
                + " ORDER BY tir_id_jira_worklog";

            rs = dbOperator.getResultSet(query);
            while (rs.next()) {
                listTimeRecordEntity.add(loadEntityAttributesFromRs(rs));
            }
        } catch(Exception e){
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAllRecordsByIssue"));
        }
        
        return listTimeRecordEntity;
    }
    /**
     * Returns raw row maps for one entity, each with the record's own columns plus its type id as
     * idSubState and the type's name and colour; a record with no matching type gets nulls in
     * those three. Sorting by work log id keeps rows of the same work log together.
     */
    public List<Map<String, Object>> getAllRecordsByIssue(JEnumerators.PluginEntities entityType, Long idEntity, Long idOwner
    ) throws QException {
        List <Map<String, Object>> listTimeRecordEntity = null;

        try {
            String query = " SELECT " + entityTableName + ".*, "
                + " qji_time_record_type.rty_id idSubState, "
                + "        qji_time_record_type.rty_name, qji_time_record_type.rty_color"
                + " FROM " + entityTableName
                + " LEFT JOIN qji_time_record_type "
                + "         ON tir_id_registration_type = rty_id "
                + " WHERE tir_entity_type = " + entityType.getInt().toString()
                + " AND tir_id_entity = " + idEntity
                + " AND tir_id_owner = " + idOwner
                + " ORDER BY tir_id_jira_worklog";
            listTimeRecordEntity = mapArrayFromQuery(query);
        } catch(Exception e){
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAllRecordsByIssue"));
        }
        
        return listTimeRecordEntity;
    }
    /**
     * Builds a two-key map: estimated holds the estimates of every entity with a time record in
     * the range, and records holds the owner's record types, each given times and pauses lists of
     * its matching rows. Any failure, including the cast of an id that is not a Long, is rethrown
     * as LoadData_err.
     */
    public Map<String, Object> getReportBetweenDates(JEnumerators.PluginEntities entityType, Long idOwner, String from, String to
    ) throws QException {
        List<Map<String, Object>> recordTypes = null;
        List<Map<String, Object>> issues = null;
        List<Map<String, Object>> timeRecords = null;
        List<Map<String, Object>> timePauses = null;
        List<Map<String, Object>> estimatedTimes = null;
        Map<String, Object> resultMap = new HashMap<String, Object>();
        
        try {
            // Both bounds are escaped before they are placed inside quoted SQL literals.
            String fromLiteral = escapeLiteral(from);
            String toLiteral = escapeLiteral(to);
            String query = " SELECT * FROM qji_time_record_type"
            + " WHERE rty_id_owner = " + idOwner;

            recordTypes = mapArrayFromQuery(query);

            // Finds each distinct entity with at least one time record in the range. The upper
            // bound gets 23:59:59 appended, so a day-only to value takes in the whole of that day.
            query = " SELECT tir_id_entity "
                + " FROM qji_time_record "
                + " WHERE tir_id_owner = " + idOwner
                + " AND tir_entity_type = " + entityType.getInt().toString()
                + " AND tir_registration_date BETWEEN '" + fromLiteral + "' AND '" + toLiteral   + " 23:59:59'"
                + " GROUP BY tir_id_entity;";
            issues = mapArrayFromQuery(query);

            String sIssues = "";
            // Joins the entity ids into a list such as "4, 9, 11" for the IN clauses below,
            // reading each row's idEntity key.
            for (int i = 0; i < issues.size(); i++) {
                if (i == 0)
                    sIssues += issues.get(i).get("idEntity");
                else 
                    sIssues += ", " + issues.get(i).get("idEntity");
            }
            // When no record falls in the range, sIssues stays empty, and the method returns an
            // empty map with neither key.
            if (!sIssues.isEmpty()) {
                query = " SELECT tir_worked_time workedTime, tir_registration_date, tir_id_user, tir_id_state, tir_id_registration_type, tir_id_entity"
                    + " FROM qji_time_record"
                    + " WHERE tir_id_owner = " + idOwner
                    + " AND tir_entity_type = " + entityType.getInt().toString()
                    + " AND tir_id_entity IN (" + sIssues + ")"
                    + " AND tir_registration_date BETWEEN '" + fromLiteral + "' AND '" + toLiteral   + " 23:59:59'"
                    + " ;";
                timeRecords = mapArrayFromQuery(query);
                
                query = " SELECT ptr_pause_time pauseTime, ptr_registration_date, ptr_id_user, ptr_id_record_type, ptr_id_pause_type, ptr_id_state, ptr_id_entity "
                    + " FROM qji_pause_time_record"
                    + " WHERE ptr_id_owner = " + idOwner
                    + " AND ptr_entity_type = " + entityType.getInt().toString()
                    + " AND ptr_id_entity IN (" + sIssues + ")"
                    + " AND ptr_registration_date BETWEEN '" + fromLiteral + "' AND '" + toLiteral   + " 23:59:59'"
                    + " ;";
                timePauses = mapArrayFromQuery(query);

                // Estimates are not filtered by date, so every estimate of a matched entity is
                // included.
                query = " SELECT eti_id_state, eti_estimated_time, eti_id_entity"
                    + " FROM qji_estimated_time"
                    + " WHERE eti_id_owner = " + idOwner
                    + " AND eti_entity_type = " + entityType.getInt().toString()
                    + " AND eti_id_entity IN(" + sIssues + ")";
                estimatedTimes = mapArrayFromQuery(query);
                resultMap.put("estimated", estimatedTimes);

                List<Map<String, Object>> recordTypeTimes;
                List<Map<String, Object>> recordTypePauses;
                Map<String, Object> type;
                // Each record type's id is compared with every time record's idRegistrationType
                // and every pause's idRecordType. A record or pause whose type matches none is
                // absent from the result, and one that matches lands only in that type's list.
                // Both values must be Long or the cast throws.
                for (int i = 0; i < recordTypes.size(); i++) {
                    type = recordTypes.get(i);
                    recordTypeTimes = new ArrayList<Map<String, Object>>();
                    for (int j = 0; j < timeRecords.size(); j++) {                        
                        if (((Long) type.get("id")).longValue() == ((Long) timeRecords.get(j).get("idRegistrationType")).longValue()) {
                            recordTypeTimes.add(timeRecords.get(j));
                        }
                    }
                    type.put("times", recordTypeTimes);

                    recordTypePauses = new ArrayList<Map<String, Object>>();
                    for (int j = 0; j < timePauses.size(); j++) {
                        if (((Long) type.get("id")).longValue() == ((Long) timePauses.get(j).get("idRecordType")).longValue()) {
                            recordTypePauses.add(timePauses.get(j));
                        }
                    }
                    type.put("pauses", recordTypePauses);
                    // The map was changed in place, so this set puts back the same object.
                    recordTypes.set(i, type);
                }
                resultMap.put("records", recordTypes);
            }
            
        } catch(Exception e){
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getReportBetweenDates"));
        }
        
        return resultMap;
    }

    /**
     * Doubles each backslash and each single quote so the value stays inside its quoted literal;
     * O'Brien becomes O''Brien. A null is returned unchanged.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
    
    @Override
    public void loadQueryParameters(BaseEntity entity) throws QException {
        try {
            TimeRecordEntity ent = (TimeRecordEntity) entity;
            addQueryParameter("tir_id", ent.getID(), SQLParameter.SQLDataType.Long_sdt);
            addQueryParameter("tir_registration_date", ent.getRegistrationDate(), SQLParameter.SQLDataType.DateTime_sdt);
            addQueryParameter("tir_id_entity", ent.getIdEntity(), SQLParameter.SQLDataType.Long_sdt);
            // The entity type is written as its integer code, the same code the queries compare
            // with tir_entity_type.
            addQueryParameter("tir_entity_type", ent.getEntityType().getInt(), SQLParameter.SQLDataType.Integer_sdt);
            addQueryParameter("tir_worked_time", ent.getWorkedTime(), SQLParameter.SQLDataType.Long_sdt);
            // The user id is stored as a string, unlike the other ids.
            addQueryParameter("tir_id_user", ent.getIdUser(), SQLParameter.SQLDataType.String_sdt);
            addQueryParameter("tir_annotations", ent.getAnnotations(), SQLParameter.SQLDataType.String_sdt);
            addQueryParameter("tir_id_registration_type", ent.getIdRegistrationType(), SQLParameter.SQLDataType.Long_sdt);
            addQueryParameter("tir_id_state", ent.getIdState(), SQLParameter.SQLDataType.Long_sdt);
            addQueryParameter("tir_id_owner", ent.getIdOwner(), SQLParameter.SQLDataType.Long_sdt);
            addQueryParameter("tir_id_project", ent.getIdProject(), SQLParameter.SQLDataType.Long_sdt);
            addQueryParameter("tir_id_jira_worklog", ent.getIdWorkLog(), SQLParameter.SQLDataType.Long_sdt);
        } catch (Exception e) {
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadQueryParameters"));
        }
    }
    
    @Override
    public TimeRecordEntity loadEntityAttributesFromRs(ResultSet rs) throws QException {
        TimeRecordEntity ent = new TimeRecordEntity();
        try {
            // Columns are read by name, so extra joined columns in the row are ignored; NULL
            // numeric columns come back as 0 from getLong.
            ent.setID(rs.getLong("tir_id"));//tir_id
            ent.setRegistrationDate(rs.getTimestamp("tir_registration_date"));//tir_registration_date
            ent.setIdEntity(rs.getLong("tir_id_entity"));//tir_id_entity
            // Projects is only the receiver for getEnumValue, which maps the stored integer back
            // to a PluginEntities value.
            ent.setEntityType(JEnumerators.PluginEntities.Projects.getEnumValue(rs.getInt("tir_entity_type")));
            ent.setWorkedTime(rs.getLong("tir_worked_time"));//tir_worked_time
            ent.setIdUser(rs.getString("tir_id_user"));
            ent.setIdState(rs.getLong("tir_id_state"));//.tir_id_state
            ent.setIdOwner(rs.getLong("tir_id_owner"));//tir_id_owner
            ent.setAnnotations(rs.getString("tir_annotations"));//tir_annotations
            ent.setIdRegistrationType(rs.getLong("tir_id_registration_type"));//tir_id_registration_type
            ent.setIdProject(rs.getLong("tir_id_project"));
            ent.setIdWorkLog(rs.getLong("tir_id_jira_worklog"));//tir_id_jira_worklog

        } catch (Exception e) {
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-loadEntityAttributesFromRs"));
        }
        return ent;
    }
    /**
     * Lists every record of one entity of the given type across all owners, because no owner
     * filter is applied. The joined type columns and the idSubState alias are in the rows, but
     * loadEntityAttributesFromRs reads only tir_ columns.
     */
    public List<TimeRecordEntity> getAllByIdEntity(JEnumerators.PluginEntities entityType, Long idEntity) 
    throws QException {        
        ArrayList<TimeRecordEntity> listTimeRecordEntity = new ArrayList<>();
        
        try {
            String sentenciaSQL = " SELECT *, qji_time_record_type.rty_id idSubState"
                    + " FROM " + entityTableName
                    + " LEFT JOIN qji_time_record_type "
                    + "         ON tir_id_registration_type = rty_id "
                    + " WHERE tir_id_entity = " + idEntity
                    + " AND tir_entity_type = " + entityType.getInt().toString();

            ResultSet rs = dbOperator.getResultSet(sentenciaSQL);

            while (rs.next()) {
                TimeRecordEntity entity = loadEntityAttributesFromRs(rs);
                listTimeRecordEntity.add(entity);
            }
        } catch(Exception e) {
            throw(new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getAllByIdEntity"));
        }
        
        return listTimeRecordEntity;
    }
    
    @Override
    public void close() throws Exception {

    }
}
