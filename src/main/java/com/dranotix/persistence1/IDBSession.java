package com.dranotix.persistence1;

import com.dranotix.persistence1.db.DBInstance;

import java.sql.Connection;

/**
 * A unit of work on one tenant database: the JDBC connection persistence1 runs its statements on,
 * the tenant it belongs to and the dialect of that database.
 */
public interface IDBSession {

    Connection getConnection();

    ITenantInfo getTenantInfo();

    DBInstance getDBInstance();
}
