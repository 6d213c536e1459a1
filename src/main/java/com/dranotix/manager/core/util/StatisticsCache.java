package com.dranotix.manager.core.util;

/**
 * A named cache of statistic values. The web service's counter parameters only make and hand on
 * the cache; nothing in this build reads or fills it yet.
 */
public class StatisticsCache<T> {

	private final String name;

	public StatisticsCache(String name) {
		this.name = name;
	}
}
