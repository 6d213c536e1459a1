package com.dranotix.manager.core.util;

import com.dranotix.manager.core.db.Host;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The names of hosts by their IDs, read once each, for the summaries of events and counters.
 */
public class HostNameProvider {

	private static final Log log = LogFactory.getLog(HostNameProvider.class);

	private final ITNSession session;
	private final Map<Integer, String> names = new HashMap<>();

	public HostNameProvider(ITNSession session) {
		this.session = session;
	}

	/** Names the hosts of the list without reading them again; other hosts are read. */
	public HostNameProvider(List<Host> hosts, ITNSession session) {
		this(session);
		for (Host host : hosts) {
			names.put(host.getHostID(), host.getName());
		}
	}

	/** The host's display name (its host name when it has none); "" for a host that does not exist. */
	public String getName(Integer hostID, Locale locale) {
		if (hostID == null) {
			return "";
		}
		return names.computeIfAbsent(hostID, id -> {
			try {
				return ((Host) PersistentPeer.retrieveByPK(new Host(), id, session)).getName();
			} catch (SQLException e) {
				log.warn("Unable to read host " + id, e);
				return "";
			}
		});
	}
}
