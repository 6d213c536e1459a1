package com.pelsavio.ds.network.util;

import com.dranotix.persistence1.ITNSession;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.manager.core.util.EntityNameProvider;

/**
 * The names of DPI rules by ID, for event summaries.
 */
public class DPINameProvider extends EntityNameProvider {

	public DPINameProvider(ITNSession session) {
		super(session, PayloadFilter2.class);
	}
}
