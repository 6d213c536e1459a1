package com.pelsavio.ds.platform.objects.mt;

import com.dranotix.persistence1.Persistence1Interface;

import java.sql.Connection;

/**
 * A connection to the primary (T0) database, for the tables only the primary database has.
 */
public class T0Connection extends PooledSession {

	T0Connection(Context context, TenantInfo t0TenantInfo, Persistence1Interface persistence1, Connection connection) {
		super(context, t0TenantInfo, persistence1, connection);
	}
}
