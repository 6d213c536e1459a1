package com.dranotix.persistence1;

/**
 * Column types known to persistence1. The constants of this class are the same values as those of
 * {@link Type}, so either spelling can be passed where a type is expected.
 */
public final class Types {

    /** A column type and the java.sql.Types code it is bound with. */
    public enum Type {
        INTEGER(java.sql.Types.INTEGER),
        BIGINT(java.sql.Types.BIGINT),
        VARCHAR(java.sql.Types.VARCHAR),
        TIMESTAMP(java.sql.Types.TIMESTAMP),
        BOOLEAN(java.sql.Types.BOOLEAN);

        private final int sqlType;

        Type(int sqlType) {
            this.sqlType = sqlType;
        }

        public int getSqlType() {
            return sqlType;
        }
    }

    public static final Type INTEGER = Type.INTEGER;
    public static final Type BIGINT = Type.BIGINT;
    public static final Type VARCHAR = Type.VARCHAR;
    public static final Type TIMESTAMP = Type.TIMESTAMP;
    public static final Type BOOLEAN = Type.BOOLEAN;

    private Types() {
    }

    /** The type a value of this class is bound as, for conditions that name no type. */
    static Type typeOf(Object value) {
        if (value instanceof Integer || value instanceof Short) {
            return Type.INTEGER;
        } else if (value instanceof Long) {
            return Type.BIGINT;
        } else if (value instanceof Boolean) {
            return Type.BOOLEAN;
        } else if (value instanceof java.util.Date) {
            return Type.TIMESTAMP;
        }
        return Type.VARCHAR;
    }
}
