package com.pelsavio.ds.platform.objects.mt;

import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.Persistence1Interface;
import com.dranotix.persistence1.db.DBInstance;

import java.sql.Connection;

/**
 * A pooled connection of a context to one tenant's database, handed back to its pool by close.
 */
abstract class PooledSession implements IDBSession, AutoCloseable {

	private final Context context;
	private final TenantInfo tenantInfo;
	private final Persistence1Interface persistence1;
	private Connection connection;

	PooledSession(Context context, TenantInfo tenantInfo, Persistence1Interface persistence1, Connection connection) {
		this.context = context;
		this.tenantInfo = tenantInfo;
		this.persistence1 = persistence1;
		this.connection = connection;
	}

	@Override
	public Connection getConnection() {
		return connection;
	}

	@Override
	public TenantInfo getTenantInfo() {
		return tenantInfo;
	}

	@Override
	public DBInstance getDBInstance() {
		return persistence1.getDBInstance();
	}

	public Context getContext() {
		return context;
	}

	/** True once the connection has been handed back. */
	public boolean isConnectionClear() {
		return connection == null;
	}

	/** Hands the connection back to its pool; closing again does nothing. */
	@Override
	public void close() {
		if (connection != null) {
			persistence1.closeConnection(connection, tenantInfo);
			connection = null;
			context.closed(this);
		}
	}
}
