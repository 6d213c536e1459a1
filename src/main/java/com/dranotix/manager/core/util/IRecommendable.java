package com.dranotix.manager.core.util;

/**
 * A rule recommendation scans may assign or unassign.
 */
public interface IRecommendable {

	/** Ignore recommendations: the rule is never recommended (the code overrides store too, Converter's "mode 2"). */
	int RECOMMENDATIONS_IGNORED = 2;

	Integer getRecommendableID();

	/** 0: recommendations are followed; RECOMMENDATIONS_IGNORED: they are not. */
	int getRecommendationsMode();
}
