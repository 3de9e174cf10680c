package com.lorrirel.db;

import com.lorrirel.core.QException;
import com.lorrirel.core.Result;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;

/**
 * Replacement of the maker's framework class, written from the project's callers (see README,
 * stubs/). Runs SQL on one DbConnection; values travel as statement parameters.
 */
public class DbOperator {
    private final DbConnection dbConnection;

    public DbOperator(DbConnection dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * The statement closes with the ResultSet; one left open closes with the connection.
     */
    public ResultSet getResultSet(String sql, SQLParameter... parameters) throws QException {
        try {
            PreparedStatement statement = prepare(sql, Statement.NO_GENERATED_KEYS, parameters);
            ResultSet rs = statement.executeQuery();
            statement.closeOnCompletion();
            return rs;
        } catch (SQLException e) {
            throw new QException(e, QException.ExceptionType.LoadData_err, "DbOperator-getResultSet");
        }
    }

    /**
     * Runs any statement; a failure comes back in the Result. After an insert, the generated key
     * is in getInfoSQL().getLastId().
     */
    public Result executeQuery(String sql, SQLParameter... parameters) {
        Result result = new Result();
        try (PreparedStatement statement = prepare(sql, Statement.RETURN_GENERATED_KEYS, parameters)) {
            statement.execute();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                if (keys.next())
                    result.getInfoSQL().setLastId(keys.getLong(1));
            }
        } catch (Exception e) {
            result = new Result(e, "DbOperator-executeQuery");
        }
        return result;
    }

    public Boolean existValueInTable(String table, String field, Object value) throws QException {
        return existValueInTable(table, field, value, null);
    }

    /**
     * Whether a row of table holds value in field and, when given, also meets extraCondition.
     */
    public Boolean existValueInTable(String table, String field, Object value, String extraCondition) throws QException {
        String sql = "SELECT 1 FROM " + table + " WHERE " + field + " = ?"
                + (extraCondition == null ? "" : " AND " + extraCondition);
        return exists(sql, new SQLParameter(field, value, SQLParameter.SQLDataType.Long_sdt, null));
    }

    /**
     * Whether the query returns any row.
     */
    public Boolean existValueInTable(String query) throws QException {
        return exists(query);
    }

    private Boolean exists(String sql, SQLParameter... parameters) throws QException {
        try (ResultSet rs = getResultSet(sql, parameters)) {
            return rs.next();
        } catch (SQLException e) {
            throw new QException(e, QException.ExceptionType.LoadData_err, "DbOperator-existValueInTable");
        }
    }

    /**
     * A select item naming each code of field, e.g. " CASE elm_element_type WHEN 4 THEN 'Actor'
     * END elementTypeName"; a quote in a name is doubled.
     */
    public String buildSelectCase(String field, Map<Integer, String> names, String alias) {
        StringBuilder sql = new StringBuilder(" CASE ").append(field);
        for (Map.Entry<Integer, String> name : names.entrySet()) {
            sql.append(" WHEN ").append(name.getKey()).append(" THEN '")
                    .append(name.getValue().replace("\\", "\\\\").replace("'", "''")).append("'");
        }
        return sql.append(" END ").append(alias).toString();
    }

    private PreparedStatement prepare(String sql, int generatedKeys, SQLParameter... parameters) throws SQLException {
        PreparedStatement statement = dbConnection.getConnection().prepareStatement(sql, generatedKeys);
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i].getValue() == null)
                statement.setNull(i + 1, parameters[i].getType().getSqlType());
            else
                statement.setObject(i + 1, parameters[i].getValue());
        }
        return statement;
    }
}
