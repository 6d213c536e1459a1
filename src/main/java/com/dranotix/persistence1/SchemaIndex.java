package com.dranotix.persistence1;

/**
 * An index of a {@link SchemaTable}, created by the {@link SchemaManager} when it is missing.
 */
public class SchemaIndex {

    /** One indexed column and its direction. */
    public static class Column {
        private final SchemaColumn<?> column;
        private final boolean ascending;

        public Column(SchemaColumn<?> column, boolean ascending) {
            this.column = column;
            this.ascending = ascending;
        }

        public SchemaColumn<?> getColumn() {
            return column;
        }

        public boolean isAscending() {
            return ascending;
        }
    }

    private final String name;
    private final boolean unique;
    private final Column[] columns;

    public SchemaIndex(String name, boolean unique, Column[] columns) {
        this.name = name;
        this.unique = unique;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public boolean isUnique() {
        return unique;
    }

    public Column[] getColumns() {
        return columns;
    }
}
