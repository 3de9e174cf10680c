package com.lorrirel.db;

import java.sql.Types;

/**
 * Replacement of the maker's framework class, written from the project's callers (see README,
 * stubs/). One value bound to a statement, under the column it is written to.
 */
public class SQLParameter {

    public enum SQLDataType {
        String_sdt(Types.VARCHAR),
        Long_sdt(Types.BIGINT),
        Integer_sdt(Types.INTEGER),
        Decimal_sdt(Types.DECIMAL),
        DateTime_sdt(Types.TIMESTAMP),
        /**
         * Written on insert as one more than the highest value among the rows that meet the
         * parameter's condition.
         */
        AutoIncrement_sdt(Types.BIGINT);

        private final int sqlType;

        SQLDataType(int sqlType) {
            this.sqlType = sqlType;
        }

        public int getSqlType() {
            return sqlType;
        }
    }

    private final String name;
    private Object value;
    private final SQLDataType type;
    private final String condition;

    public SQLParameter(String name, Object value, SQLDataType type, String condition) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.condition = condition;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public SQLDataType getType() {
        return type;
    }

    public String getCondition() {
        return condition;
    }
}
