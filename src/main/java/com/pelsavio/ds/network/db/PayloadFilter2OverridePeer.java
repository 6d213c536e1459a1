package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.manager.core.util.PluginDBUtilities;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * DPI rule override peer.
 */
public class PayloadFilter2OverridePeer extends PersistentPeer {

	public static PayloadFilter2Override retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (PayloadFilter2Override) PersistentPeer.retrieveByPK(new PayloadFilter2Override(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<PayloadFilter2Override> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(PayloadFilter2Override.class, criteria, session);
	}

	public static void doDelete(Where where, ITNSession session) throws SQLException {
		PersistentPeer.doDelete(PayloadFilter2Override.TABLE_NAME, where, session);
	}

	/** The overrides set on the host (when not null) and on the profiles of the chain. */
	public static List<PayloadFilter2Override> getPayloadFilter2OverridesFor(Integer hostID, LinkedList<Integer> profileChain, ITNSession session)
			throws SQLException {
		return doSelect(new Criteria(PluginDBUtilities.getOverridesWhere(hostID, profileChain)), session);
	}

	/**
	 * Changes the recommendations mode of the rules in memory by their overrides: the host's
	 * override wins over the profiles', a profile's over those it inherits. With inheritedOnly,
	 * the host overrides are left out.
	 */
	public static void apply(List<PayloadFilter2> payloadFilters, List<PayloadFilter2Override> overrides, boolean inheritedOnly,
			LinkedList<Integer> profileChain) {
		List<PayloadFilter2Override> ordered = PluginDBUtilities.inPrecedence(overrides, PayloadFilter2Override::getHostID,
				PayloadFilter2Override::getSecurityProfileID, inheritedOnly, profileChain);
		for (PayloadFilter2 payloadFilter : payloadFilters) {
			for (PayloadFilter2Override override : ordered) {
				if (override.getPayloadFilter2ID() == payloadFilter.getPayloadFilter2ID().intValue() && override.getRecommendationsMode() != null) {
					payloadFilter.setRecommendationsMode(override.getRecommendationsMode().intValue());
					break;
				}
			}
		}
	}
}
