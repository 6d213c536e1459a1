package com.pelsavio.ds.platform.objects.mt;

import com.dranotix.persistence1.Persistence1Interface;

import java.sql.Connection;

/**
 * A connection to the current tenant's database, begun by {@link Context#beginConnection()} and
 * closed with close() (try-with-resources) or {@link Context#close(TNConnection)}.
 */
public class TNConnection extends PooledSession implements TNSession {

	TNConnection(Context context, Persistence1Interface persistence1, Connection connection) {
		super(context, context.getTenantInfo(), persistence1, connection);
	}
}
