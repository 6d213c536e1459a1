package com.dranotix.reports.integritydetailedchangereport;

/**
 * The number of a host's integrity changes of one entity type, as shown.
 */
public class TypeBean {

	private final String name;
	private final String count;

	public TypeBean(String typeName, String localizedCount) {
		this.name = typeName;
		this.count = localizedCount;
	}

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}
}
