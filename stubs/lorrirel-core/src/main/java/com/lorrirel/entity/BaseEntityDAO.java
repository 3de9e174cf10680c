package com.lorrirel.entity;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;
import com.lorrirel.db.DbConnection;
import com.lorrirel.db.DbOperator;
import com.lorrirel.db.SQLParameter;
import com.lorrirel.db.SQLParameter.SQLDataType;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Replacement of the maker's framework class, written from the project's callers (see README,
 * stubs/). Reads and writes one table on the DAO's connection: a subclass names the table and its
 * key, loads an entity from a row and hands the columns to write through addQueryParameter.
 */
public abstract class BaseEntityDAO implements AutoCloseable {

    public enum EditionMode {
        Nothing_em,
        Delete_em
    }

    protected Logger logger = LogManager.getLogger(getClass());
    protected DbConnection dbConnection;
    protected DbOperator dbOperator;
    protected String entityTableName;
    protected String entityIdFieldName;
    protected String subClassName;
    protected EditionMode currentEditionMode = EditionMode.Nothing_em;
    private final List<SQLParameter> queryParameters = new ArrayList<>();
    private final List<String[]> foreignTables = new ArrayList<>();

    public BaseEntityDAO(DbConnection dbConnection, String entityTableName, String entityIdFieldName, Class<?> classDAO) {
        this.dbConnection = dbConnection;
        this.dbOperator = new DbOperator(dbConnection);
        this.entityTableName = entityTableName;
        this.entityIdFieldName = entityIdFieldName;
        this.subClassName = classDAO.getName();
        setupForeignTables();
    }

    /**
     * The row with the key id, or null; the DAOs that load it in their own way override this.
     */
    public BaseEntity get(Long id) throws QException {
        return getEntityLoaded(id);
    }

    public abstract List<?> getAll() throws QException;

    protected abstract void loadQueryParameters(BaseEntity entity) throws QException;

    protected abstract BaseEntity loadEntityAttributesFromRs(ResultSet rs) throws QException;

    /**
     * A subclass registers here, through addForeignTable, the tables whose rows point at its own.
     */
    protected Result setupForeignTables() {
        return new Result();
    }

    /**
     * A row of this table can't be deleted while a row of table holds its key in field.
     */
    protected void addForeignTable(String table, String field, String description) throws QException {
        foreignTables.add(new String[] { table, field, description });
    }

    public Result executePreviousValidationsToAdd(BaseEntity entity) {
        return new Result();
    }

    /**
     * Unsuccessful, as OperationNotAllowed_err naming the rows, while a foreign table still points
     * at the key id.
     */
    protected Result validateDbIntegrityRecord(long id) {
        Result result = new Result();
        try {
            for (String[] foreign : foreignTables) {
                if (dbOperator.existValueInTable(foreign[0], foreign[1], id))
                    result.setException(new QException(QException.ExceptionType.OperationNotAllowed_err,
                            "The record is still used by " + foreign[2]));
            }
        } catch (QException e) {
            result = new Result(e);
        }
        return result;
    }

    /**
     * The row with the key id, or null when there is none.
     */
    protected BaseEntity getEntityLoaded(Long id) throws QException {
        return loadFirst(dbOperator.getResultSet("SELECT * FROM " + entityTableName + " WHERE " + entityIdFieldName + " = ?",
                new SQLParameter(entityIdFieldName, id, SQLDataType.Long_sdt, null)));
    }

    /**
     * The first row that meets filter, or null when there is none.
     */
    protected BaseEntity getEntityLoadedFiltered(String filter) throws QException {
        return loadFirst(getResultSet("SELECT * FROM " + entityTableName + " WHERE " + filter));
    }

    private BaseEntity loadFirst(ResultSet rs) throws QException {
        try (rs) {
            return rs.next() ? loadEntityAttributesFromRs(rs) : null;
        } catch (SQLException e) {
            throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-getEntityLoaded");
        }
    }

    protected ResultSet getResultSet() throws QException {
        return getResultSet("SELECT * FROM " + entityTableName);
    }

    protected ResultSet getResultSet(String sql) throws QException {
        return dbOperator.getResultSet(sql);
    }

    protected Result executeQuery(String sql) {
        return dbOperator.executeQuery(sql);
    }

    /**
     * One map a row, keyed by column label without its prefix and in camel case: usr_id_note gives
     * idNote, not_id gives id; a label without an underscore stays as it is.
     */
    protected List<Map<String, Object>> mapArrayFromQuery(String sql) throws QException {
        List<Map<String, Object>> rows = new ArrayList<>();
        try (ResultSet rs = getResultSet(sql)) {
            ResultSetMetaData columns = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new HashMap<>();
                for (int i = 1; i <= columns.getColumnCount(); i++)
                    row.put(mapKey(columns.getColumnLabel(i)), rs.getObject(i));
                rows.add(row);
            }
        } catch (SQLException e) {
            throw new QException(e, QException.ExceptionType.LoadData_err, subClassName + "-mapArrayFromQuery");
        }
        return rows;
    }

    private static String mapKey(String label) {
        String[] words = label.split("_");
        if (words.length == 1)
            return label;
        StringBuilder key = new StringBuilder(words[1]);
        for (int i = 2; i < words.length; i++)
            key.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
        return key.toString();
    }

    protected void addQueryParameter(String name, Object value, SQLDataType type) {
        addQueryParameter(name, value, type, false, null);
    }

    /**
     * condition limits the rows an AutoIncrement_sdt value counts from, e.g. "pas_id_scenario=7".
     * The flag is not read by this replacement; its only caller passes false.
     */
    protected void addQueryParameter(String name, Object value, SQLDataType type, boolean flag, String condition) {
        queryParameters.add(new SQLParameter(name, value, type, condition));
    }

    /**
     * Inserts the entity, leaving its key to the database, once executePreviousValidationsToAdd
     * allows it.
     */
    public Result add(BaseEntity entity) {
        Result result = executePreviousValidationsToAdd(entity);
        if (!result.isSuccessful())
            return result;
        try {
            List<SQLParameter> columns = loadColumns(entity);
            for (SQLParameter column : columns) {
                if (column.getType() == SQLDataType.AutoIncrement_sdt)
                    column.setValue(nextValue(column));
            }
            String names = columns.stream().map(SQLParameter::getName).collect(Collectors.joining(", "));
            String values = String.join(", ", Collections.nCopies(columns.size(), "?"));
            result = dbOperator.executeQuery("INSERT INTO " + entityTableName + " (" + names + ") VALUES (" + values + ")",
                    columns.toArray(new SQLParameter[0]));
        } catch (Exception e) {
            result = new Result(e, subClassName + "-add");
        }
        return result;
    }

    public Result update(BaseEntity entity) {
        Result result;
        try {
            List<SQLParameter> columns = loadColumns(entity);
            String values = columns.stream().map(column -> column.getName() + " = ?").collect(Collectors.joining(", "));
            columns.add(new SQLParameter(entityIdFieldName, entity.getID(), SQLDataType.Long_sdt, null));
            result = dbOperator.executeQuery("UPDATE " + entityTableName + " SET " + values + " WHERE " + entityIdFieldName + " = ?",
                    columns.toArray(new SQLParameter[0]));
        } catch (Exception e) {
            result = new Result(e, subClassName + "-update");
        }
        return result;
    }

    /**
     * Deletes the row with the key id once validateDbIntegrityRecord allows it.
     */
    public Result delete(long id) {
        Result result = validateDbIntegrityRecord(id);
        if (result.isSuccessful())
            result = dbOperator.executeQuery("DELETE FROM " + entityTableName + " WHERE " + entityIdFieldName + " = ?",
                    new SQLParameter(entityIdFieldName, id, SQLDataType.Long_sdt, null));
        return result;
    }

    // The columns loadQueryParameters hands over, without the key
    private List<SQLParameter> loadColumns(BaseEntity entity) throws QException {
        queryParameters.clear();
        loadQueryParameters(entity);
        List<SQLParameter> columns = new ArrayList<>(queryParameters);
        columns.removeIf(column -> column.getName().equals(entityIdFieldName));
        return columns;
    }

    private Long nextValue(SQLParameter column) throws Exception {
        String condition = column.getCondition() == null ? "" : " WHERE " + column.getCondition();
        try (ResultSet rs = getResultSet("SELECT COALESCE(MAX(" + column.getName() + "), 0) + 1 FROM " + entityTableName + condition)) {
            rs.next();
            return rs.getLong(1);
        }
    }
}
