package com.dranotix.persistence1;

import java.util.Collection;

/**
 * Describes one column of a {@link SchemaTable}: its name, type, default value, size and keys.
 * An entity declares its columns as static fields and reads and writes its values through them.
 * 
 * @param <T> the Java type of the column's values
 */
public class SchemaColumn<T> {

    /** What happens to the referencing rows when a referenced row is deleted. */
    public enum ForeignKeyAction {
        CASCADE
    }

    public static final ForeignKeyAction CASCADE = ForeignKeyAction.CASCADE;

    /** Whether a string longer than the column size is cut to size (true) or left to the database to refuse (false). */
    public static class TrimOption {
        private final boolean trim;

        public TrimOption(boolean trim) {
            this.trim = trim;
        }

        public boolean isTrim() {
            return trim;
        }
    }

    private final String name;
    private final Types.Type type;
    private final T defaultValue;
    private final boolean nullable;
    private final int size;
    private final boolean primaryKey;
    private final boolean autoIncrement;
    private boolean unique;
    private final TrimOption trimOption;
    /** The table this column belongs to, set by the SchemaTable that lists it. */
    private String table;
    private SchemaColumn<?> foreignColumn;
    private String foreignTableName;
    private String foreignColumnName;
    private ForeignKeyAction foreignKeyAction;

    public SchemaColumn(String name, Types.Type type, T defaultValue, boolean nullable) {
        this(name, type, defaultValue, nullable, 0, 0, 0, false, false, false, null);
    }

    public SchemaColumn(String name, Types.Type type, T defaultValue, boolean nullable, int size, TrimOption trimOption) {
        this(name, type, defaultValue, nullable, size, 0, 0, false, false, false, trimOption);
    }

    /**
     * precision and scale are accepted for numeric types; the types in {@link Types} take neither.
     * 
     * @param unique true to add a unique constraint on this column alone
     */
    public SchemaColumn(String name, Types.Type type, T defaultValue, boolean nullable, int size, int precision, int scale,
            boolean primaryKey, boolean autoIncrement, boolean unique) {
        this(name, type, defaultValue, nullable, size, precision, scale, primaryKey, autoIncrement, unique, null);
    }

    private SchemaColumn(String name, Types.Type type, T defaultValue, boolean nullable, int size, int precision, int scale,
            boolean primaryKey, boolean autoIncrement, boolean unique, TrimOption trimOption) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.nullable = nullable;
        this.size = size;
        this.primaryKey = primaryKey;
        this.autoIncrement = autoIncrement;
        this.unique = unique;
        this.trimOption = trimOption;
    }

    /** Adds a unique constraint on this column. */
    public SchemaColumn<T> uniqueKey() {
        this.unique = true;
        return this;
    }

    /** References another entity's column; its table is looked up when the key is created. */
    public SchemaColumn<T> foreignKey(SchemaColumn<?> referenced, ForeignKeyAction action) {
        this.foreignColumn = referenced;
        this.foreignKeyAction = action;
        return this;
    }

    /** References a column by table and column name, for tables whose entity is elsewhere. */
    public SchemaColumn<T> foreignKey(String referencedTable, String referencedColumn, ForeignKeyAction action) {
        this.foreignTableName = referencedTable;
        this.foreignColumnName = referencedColumn;
        this.foreignKeyAction = action;
        return this;
    }

    /** column = value, on this column's table. */
    public Where eq(T value) {
        return new Where(table, name, Where.EQUAL, type, value);
    }

    /** column IN (values); an empty collection matches nothing. */
    public Where in(Collection<? extends T> values) {
        return new Where(table, name, Where.IN, type, values);
    }

    public String getName() {
        return name;
    }

    public Types.Type getType() {
        return type;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public boolean isNullable() {
        return nullable;
    }

    public int getSize() {
        return size;
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public boolean isAutoIncrement() {
        return autoIncrement;
    }

    public boolean isUnique() {
        return unique;
    }

    public String getTable() {
        return table;
    }

    void setTable(String table) {
        this.table = table;
    }

    boolean isForeignKey() {
        return foreignKeyAction != null;
    }

    String getForeignTable() {
        return foreignColumn != null ? foreignColumn.getTable() : foreignTableName;
    }

    String getForeignColumn() {
        return foreignColumn != null ? foreignColumn.getName() : foreignColumnName;
    }

    ForeignKeyAction getForeignKeyAction() {
        return foreignKeyAction;
    }

    /** The value as it is stored: strings over the size are cut when the trim option asks for it. */
    Object toStored(Object value) {
        if (value instanceof String && trimOption != null && trimOption.isTrim() && size > 0 && ((String) value).length() > size) {
            return ((String) value).substring(0, size);
        }
        return value;
    }

    @Override
    public String toString() {
        return table == null ? name : table + "." + name;
    }
}
