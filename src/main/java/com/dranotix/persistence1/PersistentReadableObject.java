package com.dranotix.persistence1;

import java.util.HashMap;
import java.util.Map;

/**
 * The root of every entity: one row of the entity's {@link SchemaTable}, with its column values
 * held by column name.
 * 
 * @param <S> the kind of session the entity is read with
 */
public abstract class PersistentReadableObject<S extends IDBSession> {

    /** Column name to value; a column not in here has its default. */
    final Map<String, Object> values = new HashMap<>();
    private int withCount;

    public abstract SchemaTable getSchemaTable();

    /** Rebuilds the entity's SchemaTable. */
    public abstract void reinitialize();

    /** The column's value, or its default when the row has none (a new or partly read object). */
    public Object getProperty(SchemaColumn<?> column) {
        String name = column.getName();
        return values.containsKey(name) ? values.get(name) : column.getDefaultValue();
    }

    /** The size of the group this row stands for, when it was selected with Criteria.withCount. */
    public int getWithCount() {
        return withCount;
    }

    void setWithCount(int withCount) {
        this.withCount = withCount;
    }
}
