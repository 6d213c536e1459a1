package com.dranotix.persistence1;

import com.dranotix.persistence1.db.DBInstance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A statement being built: its text, its parameters and the tables in scope, which resolve the
 * columns a condition names without a table.
 */
final class Sql {

    final DBInstance db;
    final StringBuilder text;
    private final List<Object> values;
    private final List<Types.Type> types;
    private final String mainTable;
    /** The main table's schema first (when known), then each joined table's. */
    private final List<SchemaTable> scope = new ArrayList<>();

    Sql(DBInstance db, String mainTable, SchemaTable mainSchema) {
        this(db, new StringBuilder(), new ArrayList<>(), new ArrayList<>(), mainTable, mainSchema);
    }

    private Sql(DBInstance db, StringBuilder text, List<Object> values, List<Types.Type> types, String mainTable,
            SchemaTable mainSchema) {
        this.db = db;
        this.text = text;
        this.values = values;
        this.types = types;
        this.mainTable = mainTable;
        if (mainSchema != null) {
            scope.add(mainSchema);
        }
    }

    /** A sub-statement written into the same text and parameters, with its own tables. */
    Sql sub(String table, SchemaTable schema) {
        return new Sql(db, text, values, types, table, schema);
    }

    String name(String identifier) {
        return db.quote(identifier);
    }

    /**
     * table.column, quoted. A column named without a table belongs to the first table in scope
     * that has it, else to the main table.
     */
    String column(String table, String column) {
        if (table == null) {
            table = mainTable;
            for (SchemaTable schema : scope) {
                if (schema.get(column) != null) {
                    table = schema.getName();
                    break;
                }
            }
        }
        return name(table) + "." + name(column);
    }

    void param(Object value, Types.Type type) {
        values.add(value);
        types.add(type != null ? type : Types.typeOf(value));
    }

    /**
     * SELECT the columns (with COUNT(*) when the criteria groups) FROM the main table, with the
     * criteria's joins, where, grouping and, when ordered is true, sort.
     */
    void selectFrom(List<String> columns, Criteria criteria, boolean ordered) throws SQLException {
        StringBuilder cols = new StringBuilder();
        for (String column : columns) {
            cols.append(cols.length() == 0 ? "" : ", ").append(column(null, column));
        }
        text.append("SELECT ").append(cols);
        if (criteria.countColumn != null) {
            text.append(", COUNT(*)");
        }
        fromWhere(criteria);
        if (criteria.countColumn != null) {
            text.append(" GROUP BY ").append(cols);
        }
        if (ordered && criteria.getOrderBy() != null) {
            String separator = " ORDER BY ";
            for (OrderBy.Item item : criteria.getOrderBy().items) {
                text.append(separator).append(column(item.table, item.column)).append(item.ascending ? " ASC" : " DESC");
                separator = ", ";
            }
        }
    }

    /** FROM the main table with the criteria's joins and WHERE. */
    void fromWhere(Criteria criteria) throws SQLException {
        text.append(" FROM ").append(name(mainTable));
        for (Criteria.Join join : criteria.joins) {
            SchemaTable joined = PersistentPeer.schemaOf(join.entity);
            text.append(' ').append(join.type.sql).append(' ').append(name(joined.getName())).append(" ON ");
            if (join.entityColumn != null) {
                text.append(column(joined.getName(), join.entityColumn)).append(" = ").append(column(join.otherTable, join.otherColumn));
            } else {
                text.append(foreignKeyCondition(joined));
            }
            scope.add(joined);
        }
        if (criteria.getWhere() != null) {
            text.append(" WHERE ");
            criteria.getWhere().render(this);
        }
    }

    /**
     * The condition of the foreign key between the joined table and a table already in scope, or
     * else of a column of such a table named as the joined table's primary key.
     */
    private String foreignKeyCondition(SchemaTable joined) throws SQLException {
        for (SchemaTable table : scope) {
            for (SchemaColumn<?> c : table.getColumns()) {
                if (c.isForeignKey() && joined.getName().equalsIgnoreCase(c.getForeignTable())) {
                    return column(table.getName(), c.getName()) + " = " + column(joined.getName(), c.getForeignColumn());
                }
            }
            for (SchemaColumn<?> c : joined.getColumns()) {
                if (c.isForeignKey() && table.getName().equalsIgnoreCase(c.getForeignTable())) {
                    return column(joined.getName(), c.getName()) + " = " + column(table.getName(), c.getForeignColumn());
                }
            }
        }
        SchemaColumn<?> key = joined.getPrimaryKey();
        for (SchemaTable table : scope) {
            if (key != null && table.get(key.getName()) != null) {
                return column(table.getName(), key.getName()) + " = " + column(joined.getName(), key.getName());
            }
        }
        throw new SQLException("No foreign key joins " + joined.getName() + " to the query");
    }

    PreparedStatement prepare(Connection connection) throws SQLException {
        return bind(connection.prepareStatement(text.toString()));
    }

    /** Binds the parameters to a statement prepared from this text. */
    PreparedStatement bind(PreparedStatement statement) throws SQLException {
        try {
            for (int i = 0; i < values.size(); i++) {
                db.setParameter(statement, i + 1, values.get(i), types.get(i));
            }
            return statement;
        } catch (SQLException e) {
            statement.close();
            throw e;
        }
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
