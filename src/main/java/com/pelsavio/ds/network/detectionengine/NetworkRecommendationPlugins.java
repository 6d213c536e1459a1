package com.pelsavio.ds.network.detectionengine;

import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.network.db.HostPayloadFilter2;
import com.pelsavio.ds.network.db.HostPayloadFilter2Peer;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2Peer;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * The network plugin's parts of recommendation scans.
 */
public final class NetworkRecommendationPlugins {

	private NetworkRecommendationPlugins() {
	}

	/** What DPI rule recommendations are compared with: the rules a computer has. */
	public static final class PayloadFilterRecommendationStringGenerator {

		private PayloadFilterRecommendationStringGenerator() {
		}

		/**
		 * The IDs of the DPI rules the computer has: its own and those of the profiles of its
		 * profile chain (none when the chain is null). The set may be changed by the caller.
		 */
		public static Set<Integer> getAssignedPayloadFilter2s(int hostID, LinkedList<Integer> profileChain, ITNSession session) throws SQLException {
			Set<Integer> assigned = new HashSet<>(HostPayloadFilter2Peer.getPayloadFilter2Ids(
					new Where(HostPayloadFilter2.TABLE_NAME, "HostID", Where.EQUAL, Types.INTEGER, Integer.valueOf(hostID)), session));
			assigned.addAll(SecurityProfilePayloadFilter2Peer.getPayloadFilter2Ids(new Where(SecurityProfilePayloadFilter2.TABLE_NAME,
					"SecurityProfileID", Where.IN, Types.INTEGER, profileChain == null ? Collections.emptyList() : profileChain), session));
			return assigned;
		}
	}
}
