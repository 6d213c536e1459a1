package com.dranotix.persistence1;

import java.sql.SQLException;
import java.util.Collections;

/**
 * A single-column sub-select, used as the list of an IN or NOT IN condition.
 */
public class Select {

    /** Builds sub-selects. */
    public static class SelectHelper {
        /** SELECT table.column FROM table with the criteria's joins and where. */
        public static Select create(String table, String column, Criteria criteria) {
            return new Select(table, column, criteria);
        }
    }

    private final String table;
    private final String column;
    private final Criteria criteria;

    private Select(String table, String column, Criteria criteria) {
        this.table = table;
        this.column = column;
        this.criteria = criteria;
    }

    void render(Sql sql) throws SQLException {
        Sql sub = sql.sub(table, PersistentPeer.schemaOf(table));
        sub.selectFrom(Collections.singletonList(column), criteria, false);
    }
}
