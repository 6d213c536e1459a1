package com.dranotix.manager.core.util;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction;
import com.dranotix.manager.core.db.HostRecoMemQuery;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the recommendations of a scan amount to.
 */
public class RecommendationUtilities {

	private RecommendationUtilities() {
	}

	/**
	 * The IDs of the rules of the element type that the recommendations say to assign, leaving out
	 * the rules that ignore recommendations. The set may be changed by the caller.
	 */
	public static Set<Integer> getEffectiveIDsRecommendedForAssignment(Collection<HostRecoMemQuery.Recommendation> recommendations,
			List<? extends IRecommendable> rules, SecurityConfigurationElementAssignmentAction.ElementType elementType) {
		Set<Integer> followed = new HashSet<>();
		for (IRecommendable rule : rules) {
			if (rule.getRecommendationsMode() != IRecommendable.RECOMMENDATIONS_IGNORED) {
				followed.add(rule.getRecommendableID());
			}
		}
		Set<Integer> ids = new HashSet<>();
		for (HostRecoMemQuery.Recommendation recommendation : recommendations) {
			if (recommendation.isAssign() && elementType.equals(recommendation.getElementType())
					&& followed.contains(recommendation.getObjectID())) {
				ids.add(recommendation.getObjectID());
			}
		}
		return ids;
	}
}
