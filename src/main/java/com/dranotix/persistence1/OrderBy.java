package com.dranotix.persistence1;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort of a query: columns in order of precedence, each ascending or descending.
 */
public class OrderBy {

    static class Item {
        final String table;
        final String column;
        final boolean ascending;

        Item(String table, String column, boolean ascending) {
            this.table = table;
            this.column = column;
            this.ascending = ascending;
        }
    }

    final List<Item> items = new ArrayList<>();

    /** type is the column's type; sorting does not depend on it. */
    public OrderBy(String table, String column, Types.Type type, boolean ascending) {
        add(table, column, type, ascending);
    }

    /** Adds a column that sorts rows the earlier columns leave equal. */
    public OrderBy add(String table, String column, Types.Type type, boolean ascending) {
        items.add(new Item(table, column, ascending));
        return this;
    }
}
