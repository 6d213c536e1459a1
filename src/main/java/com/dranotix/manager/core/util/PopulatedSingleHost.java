package com.dranotix.manager.core.util;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostComponent;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.persistence1.ITNSession;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * A computer with its summary fields filled (policy, group, the appliance or ESX server it sits
 * on, the components its agent reported), for its status.
 */
public class PopulatedSingleHost {

	private final Host host;

	/** @param host the computer; null gives an empty one (no host, no status) */
	public PopulatedSingleHost(Host host, ITNSession session) throws SQLException {
		this.host = host;
		if (host != null) {
			HostPeer.populateSummaryFields(Collections.singletonList(host), null, null, null, null, null, null, null, null, session, 1);
		}
	}

	public Host getHost() {
		return host;
	}

	/** The records whose protection is reported: the computer's own (null without a computer). */
	public List<Host> getProtectionStatus() {
		return host == null ? null : Collections.singletonList(host);
	}

	/** The appliance the computer sits behind, or null. */
	public Host getProtectingAppliance() {
		Host parent = host == null ? null : host.getSummaryParent();
		return parent != null && parent.getHostType() == Host.HOST_TYPE_APPLIANCE ? parent : null;
	}

	/** The computer when it is a virtual machine on an ESX server (its summary parent), else null. */
	public Host getVirtualVM() {
		return host != null && host.getHostType() == Host.HOST_TYPE_VM && host.getSummaryParent() != null
				&& host.getSummaryParent().getHostType() == Host.HOST_TYPE_ESX ? host : null;
	}

	/** The components the computer's agent reported, or null without a computer. */
	public List<HostComponent> getHostComponents() {
		return host == null ? null : host.getSummaryHostComponent();
	}
}
