package com.dranotix.reports.loginspectiondetailedreport;

/**
 * A count of a host's log inspection events with one severity or description. The ID keys it
 * (the severity level, or the description).
 */
public class CounterBean {

	private final String id;
	private String name;
	private Integer count;

	public CounterBean(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
