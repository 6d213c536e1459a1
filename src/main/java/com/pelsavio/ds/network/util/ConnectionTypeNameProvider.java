package com.pelsavio.ds.network.util;

import com.dranotix.persistence1.ITNSession;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.manager.core.util.EntityNameProvider;

/**
 * The names of application types by ID, for event summaries.
 */
public class ConnectionTypeNameProvider extends EntityNameProvider {

	public ConnectionTypeNameProvider(ITNSession session) {
		super(session, ConnectionType.class);
	}
}
