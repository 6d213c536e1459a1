package com.pelsavio.ds.network.detectionengine;

import com.dranotix.manager.core.db.HostRecoMemQuery;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.PayloadFilter2;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the recommendations of a scan amount to for the DPI rules.
 */
public final class NetworkRecommendationUtilities {

	private NetworkRecommendationUtilities() {
	}

	/**
	 * The IDs of the DPI rules (of the list) the recommendations say to assign, leaving out the
	 * rules that ignore recommendations and those whose application type (of the list) does. The
	 * set may be changed by the caller.
	 */
	public static Set<Integer> getEffectiveIPSFilterIDsRecommendedForAssignment(Collection<HostRecoMemQuery.Recommendation> recommendations,
			List<ConnectionType> connectionTypes, List<PayloadFilter2> payloadFilters) {
		Set<Integer> ignoredApplicationTypes = new HashSet<>();
		for (ConnectionType connectionType : connectionTypes) {
			if (connectionType.isIgnoreRecommendations()) {
				ignoredApplicationTypes.add(connectionType.getConnectionTypeID());
			}
		}
		Set<Integer> followed = new HashSet<>();
		for (PayloadFilter2 payloadFilter : payloadFilters) {
			if (!payloadFilter.isIgnoreRecommendations() && !ignoredApplicationTypes.contains(payloadFilter.getConnectionTypeID())) {
				followed.add(payloadFilter.getPayloadFilter2ID());
			}
		}
		Set<Integer> ids = new HashSet<>();
		for (HostRecoMemQuery.Recommendation recommendation : recommendations) {
			if (recommendation.isAssign() && NetworkPluginConstants.PAYLOADFILTER.equals(recommendation.getElementType())
					&& followed.contains(recommendation.getObjectID())) {
				ids.add(recommendation.getObjectID());
			}
		}
		return ids;
	}
}
