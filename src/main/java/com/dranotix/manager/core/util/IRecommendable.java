package com.dranotix.manager.core.util;

/**
 * A rule recommendation scans may assign or unassign.
 */
public interface IRecommendable {

	/** Ignore recommendations: the rule is never recommended. */
	int RECOMMENDATIONS_IGNORED = 1;

	Integer getRecommendableID();

	/** 0: recommendations are followed; RECOMMENDATIONS_IGNORED: they are not. */
	int getRecommendationsMode();
}
