package com.dranotix.reports.recommendationreport;

/**
 * A rule (IPS filter, integrity or log inspection rule) listed in a recommendation report row.
 */
public class FilterBean {

	private final String name;

	public FilterBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
