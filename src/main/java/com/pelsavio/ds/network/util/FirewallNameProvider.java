package com.pelsavio.ds.network.util;

import com.dranotix.persistence1.ITNSession;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.manager.core.util.EntityNameProvider;

/**
 * The names of firewall rules by ID, for event summaries.
 */
public class FirewallNameProvider extends EntityNameProvider {

	public FirewallNameProvider(ITNSession session) {
		super(session, PacketFilter.class);
	}
}
