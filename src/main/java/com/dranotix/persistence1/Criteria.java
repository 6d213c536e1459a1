package com.dranotix.persistence1;

import java.util.ArrayList;
import java.util.List;

/**
 * What a select reads: the where condition, joins, sort, the columns to populate, grouping with a
 * count, and a row limit. After a select, {@link #getTotal()} tells how many rows it returned.
 */
public class Criteria {

    static class Join {
        final Joins type;
        final Class<?> entity;
        /** null for a join that follows the foreign keys */
        final String entityColumn;
        final String otherTable;
        final String otherColumn;

        Join(Joins type, Class<?> entity, String entityColumn, String otherTable, String otherColumn) {
            this.type = type;
            this.entity = entity;
            this.entityColumn = entityColumn;
            this.otherTable = otherTable;
            this.otherColumn = otherColumn;
        }
    }

    private Where where;
    private OrderBy orderBy;
    final List<Join> joins = new ArrayList<>();
    final List<String> properties = new ArrayList<>();
    String countTable;
    String countColumn;
    int maxRows;
    int offset;
    private int total;

    public Criteria() {
    }

    public Criteria(Where where) {
        this.where = where;
    }

    /** ANDs column = value to the condition. */
    public Criteria where(String column, Object value) {
        return and(new Where(column, value));
    }

    /** Joins w to the condition with AND or OR, or makes it the condition when there is none. */
    public Criteria where(Where.Operator conjunction, Where w) {
        this.where = this.where == null ? w : new Where(this.where, conjunction, w);
        return this;
    }

    public Criteria where(String table, String column, Where.Operator operator, Types.Type type, Object value) {
        return and(new Where(table, column, operator, type, value));
    }

    /** ANDs (left conjunction right) to the condition. */
    public Criteria where(Where left, Where.Operator conjunction, Where right) {
        return and(new Where(left, conjunction, right));
    }

    public Criteria and(Where w) {
        return where(Where.AND, w);
    }

    /** The condition, or null when there is none. */
    public Where getWhere() {
        return where;
    }

    public void setWhere(Where where) {
        this.where = where;
    }

    /** Appends a sort column, so each call sorts the rows the earlier ones leave equal. */
    public Criteria orderBy(SchemaColumn<?> column, boolean ascending) {
        return orderBy(column.getTable(), column.getName(), column.getType(), ascending);
    }

    public Criteria orderBy(String table, SchemaColumn<?> column, boolean ascending) {
        return orderBy(table, column.getName(), column.getType(), ascending);
    }

    public Criteria orderBy(String table, String column, Types.Type type, boolean ascending) {
        if (orderBy == null) {
            orderBy = new OrderBy(table, column, type, ascending);
        } else {
            orderBy.add(table, column, type, ascending);
        }
        return this;
    }

    public Criteria setOrderBy(OrderBy orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** The sort, or null when none is set. */
    public OrderBy getOrderBy() {
        return orderBy;
    }

    /**
     * Left join of the entity's table on the foreign key between it and a table already in the
     * query, or else on the column of such a table named as the entity's primary key (a reference
     * by name, e.g. hosts.HostGroupID to hostgroups); rows with no match are kept.
     */
    public Criteria join(Class<? extends PersistentReadableObject<?>> entity) {
        joins.add(new Join(Joins.LEFT, entity, null, null, null));
        return this;
    }

    /** type JOIN entity's table ON entityTable.entityColumn = otherTable.otherColumn. */
    public Criteria join(Joins type, Class<?> entity, String entityColumn, String otherTable, String otherColumn) {
        joins.add(new Join(type, entity, entityColumn, otherTable, otherColumn));
        return this;
    }

    /** Reads only the named columns; the others keep their defaults in the objects selected. */
    public Criteria addPropertyToPopulate(String column) {
        properties.add(column);
        return this;
    }

    public Criteria addPropertyToPopulate(SchemaColumn<?> column) {
        return addPropertyToPopulate(column.getName());
    }

    public Criteria addPropertiesToPopulate(String[] columns) {
        for (String column : columns) {
            addPropertyToPopulate(column);
        }
        return this;
    }

    /**
     * Groups the rows by the populated columns (by column alone when none are named) and counts
     * each group; every object selected then tells its group's size by getWithCount().
     */
    public Criteria withCount(String table, String column) {
        this.countTable = table;
        this.countColumn = column;
        return this;
    }

    /** At most this many rows are selected; 0 means no limit. */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /** The number of rows the last select with this criteria returned. */
    public int getTotal() {
        return total;
    }

    void setTotal(int total) {
        this.total = total;
    }

    /** Forgets the condition, joins, sort, columns, count, limit and total. */
    public void clear() {
        where = null;
        orderBy = null;
        joins.clear();
        properties.clear();
        countTable = null;
        countColumn = null;
        maxRows = 0;
        offset = 0;
        total = 0;
    }
}
