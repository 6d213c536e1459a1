package com.dranotix.persistence1;

/** The kinds of join a {@link Criteria} can add. */
public enum Joins {
    INNER("JOIN"),
    LEFT("LEFT JOIN");

    final String sql;

    Joins(String sql) {
        this.sql = sql;
    }
}
