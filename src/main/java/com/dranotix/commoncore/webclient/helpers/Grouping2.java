package com.dranotix.commoncore.webclient.helpers;

/**
 * The bean property a screen groups the rows of a list by (rows of a group shown together).
 */
public class Grouping2 {

	private final String property;

	public Grouping2(String property) {
		this.property = property;
	}

	String getProperty() {
		return property;
	}
}
