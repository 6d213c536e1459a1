/*
 * Builds conditions as a tree and writes them into an Sql as text with ? placeholders. Each public
 * constructor fills part of the fields through the private one: a leaf holds a column, operator
 * and value or sub-select, and a node holds two conditions joined by AND or OR. render walks the
 * tree depth-first, resolving each column through Sql.column and adding one parameter per
 * placeholder in the order the placeholders are written, the order Sql.bind relies on. A
 * sub-select writes into the same Sql, so its parameters fall in place too.
 */
package com.dranotix.persistence1;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A condition of a query: a column compared with a value, a list or a sub-select, or two
 * conditions joined by AND or OR. Values are always bound as parameters.
 */
public class Where {

    public enum Operator {
        EQUAL("="),
        NOT_EQUAL("<>"),
        GREATER_THAN(">"),
        LESS_THAN("<"),
        LESS_THAN_OR_EQUAL_TO("<="),
        IN("IN"),
        NOT_IN("NOT IN"),
        IS_NULL("IS NULL"),
        IS_NOT_NULL("IS NOT NULL"),
        /** lower(column) LIKE the lower-cased value; the value carries its own % wildcards. */
        LIKE_CASE_INSENSITIVE("LIKE"),
        AND("AND"),
        OR("OR");

        /**
         * The SQL word written after the column, or between the two sides of AND and OR.
         */
        private final String sql;

        Operator(String sql) {
            this.sql = sql;
        }
    }

    /**
     * Aliases, so callers can write Where.EQUAL; they are the same enum values.
     */
    public static final Operator EQUAL = Operator.EQUAL;
    public static final Operator NOT_EQUAL = Operator.NOT_EQUAL;
    public static final Operator GREATER_THAN = Operator.GREATER_THAN;
    public static final Operator LESS_THAN_OR_EQUAL_TO = Operator.LESS_THAN_OR_EQUAL_TO;
    public static final Operator IN = Operator.IN;
    public static final Operator NOT_IN = Operator.NOT_IN;
    public static final Operator IS_NULL = Operator.IS_NULL;
    public static final Operator IS_NOT_NULL = Operator.IS_NOT_NULL;
    public static final Operator AND = Operator.AND;
    public static final Operator OR = Operator.OR;

    private final String table;
    private final String column;
    private final Operator operator;
    private final Types.Type type;
    private final Object value;
    private final Select select;
    private final Where left;
    private final Where right;

    /** column = value, typed by the value's class; a null value gives IS NULL. */
    public Where(String column, Object value) {
        // Example: new Where("name", "x") renders "NAME" = ? bound as VARCHAR; new Where("name",
        // null) renders "NAME" IS NULL with no parameter.
        this(null, column, value == null ? IS_NULL : EQUAL, value == null ? null : Types.typeOf(value), value);
    }

    /** IS_NULL or IS_NOT_NULL on a column. */
    public Where(String column, Operator unary) {
        this(null, column, unary, null, null);
    }

    public Where(String table, String column, Operator unary) {
        this(table, column, unary, null, null);
    }

    /** For IN and NOT_IN the value is an array, a Collection or a single value. */
    public Where(String column, Operator operator, Types.Type type, Object value) {
        // With a null type, each value is typed by its own class when it is bound.
        this(null, column, operator, type, value);
    }

    public Where(String table, String column, Operator operator, Types.Type type, Object value) {
        this(table, column, operator, type, value, null, null, null);
    }

    /** column IN (sub-select) or NOT IN. */
    public Where(String table, String column, Operator operator, Select select) {
        this(table, column, operator, null, null, select, null, null);
    }

    /** left AND right, or left OR right. A null side leaves the other alone. */
    public Where(Where left, Operator conjunction, Where right) {
        this(null, null, conjunction, null, null, null, left, right);
    }

    private Where(String table, String column, Operator operator, Types.Type type, Object value, Select select, Where left,
            Where right) {
        this.table = table;
        this.column = column;
        this.operator = operator;
        this.type = type;
        this.value = value;
        this.select = select;
        this.left = left;
        this.right = right;
    }

    /**
     * Returns a new node and leaves this one as it was; a.and(b).and(c) renders ((a AND b) AND c).
     */
    public Where and(Where where) {
        return new Where(this, AND, where);
    }

    public Criteria criteria() {
        return new Criteria(this);
    }

    void render(Sql sql) throws SQLException {
        if (operator == AND || operator == OR) {
            if (left == null || right == null) {
                (left == null ? right : left).render(sql);
                return;
            }
            // The parentheses keep a nested OR inside an AND: a AND (b OR c), not a AND b OR c.
            sql.text.append('(');
            left.render(sql);
            sql.text.append(' ').append(operator.sql).append(' ');
            right.render(sql);
            sql.text.append(')');
            return;
        }
        // A null table lets Sql pick the first table in scope that has the column.
        String col = sql.column(table, column);
        switch (operator) {
            case IS_NULL:
            case IS_NOT_NULL:
                sql.text.append(col).append(' ').append(operator.sql);
                break;
            case IN:
            case NOT_IN:
                // The sub-select's text and parameters go into this Sql, so its ? marks stay in
                // order with the outer ones.
                if (select != null) {
                    sql.text.append(col).append(' ').append(operator.sql).append(" (");
                    select.render(sql);
                    sql.text.append(')');
                    break;
                }
                List<?> values = toList(value);
                if (values.isEmpty()) {
                    // nothing is IN an empty list, and everything is NOT IN it
                    sql.text.append(operator == IN ? "1=0" : "1=1");
                    break;
                }
                sql.text.append(col).append(' ').append(operator.sql).append(" (");
                // Example: [1, 2, 3] renders IN (?, ?, ?) and adds three parameters, each with the
                // given type or, when that is null, its own class's type.
                for (int i = 0; i < values.size(); i++) {
                    sql.text.append(i == 0 ? "?" : ", ?");
                    sql.param(values.get(i), type);
                }
                sql.text.append(')');
                break;
            case LIKE_CASE_INSENSITIVE:
                sql.text.append("LOWER(").append(col).append(") LIKE ?");
                // toLowerCase() without a locale uses the JVM's default locale; no % is added.
                sql.param(value == null ? null : value.toString().toLowerCase(), Types.VARCHAR);
                break;
            default:
                // = NULL is never true in SQL, so a null value with EQUAL or NOT_EQUAL is written
                // as IS NULL or IS NOT NULL instead of being bound.
                if (value == null && (operator == EQUAL || operator == NOT_EQUAL)) {
                    sql.text.append(col).append(operator == EQUAL ? " IS NULL" : " IS NOT NULL");
                    break;
                }
                sql.text.append(col).append(' ').append(operator.sql).append(" ?");
                // With any other operator a null value is bound as a null parameter; with no type
                // as well, typeOf(null) gives VARCHAR.
                sql.param(value, type);
        }
    }

    private static List<?> toList(Object value) {
        if (value == null) {
            return Collections.emptyList();
        } else if (value instanceof Collection) {
            // A Collection is copied in its iteration order; a primitive array such as int[] is
            // not an Object[] and becomes a single value.
            return new ArrayList<Object>((Collection<?>) value);
        } else if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        return Collections.singletonList(value);
    }
}
