package com.dranotix.persistence1;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Describes a table: its name, columns and indexes. Building one ties each listed column to the
 * table.
 */
public class SchemaTable {

    private final String name;
    private final List<SchemaColumn<?>> columns;
    private final List<SchemaIndex> indexes;
    private final SchemaColumn<?> primaryKey;

    public SchemaTable(String name, SchemaColumn<?>[] columns) {
        this(name, columns, new SchemaIndex[0]);
    }

    public SchemaTable(String name, SchemaColumn<?>[] columns, SchemaIndex[] indexes) {
        this.name = name;
        this.columns = Collections.unmodifiableList(Arrays.asList(columns));
        this.indexes = Collections.unmodifiableList(Arrays.asList(indexes));
        SchemaColumn<?> pk = null;
        for (SchemaColumn<?> column : columns) {
            column.setTable(name);
            if (column.isPrimaryKey()) {
                pk = column;
            }
        }
        this.primaryKey = pk;
    }

    public String getName() {
        return name;
    }

    /** The column with this name, compared ignoring case, or null. */
    @SuppressWarnings("rawtypes")
    public SchemaColumn get(String columnName) {
        for (SchemaColumn<?> column : columns) {
            if (column.getName().equalsIgnoreCase(columnName)) {
                return column;
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    public SchemaColumn getSchemaColumn(String columnName) {
        return get(columnName);
    }

    public List<SchemaColumn<?>> getColumns() {
        return columns;
    }

    public List<SchemaIndex> getIndexes() {
        return indexes;
    }

    /** The primary key column, or null for a table without one. */
    public SchemaColumn<?> getPrimaryKey() {
        return primaryKey;
    }
}
