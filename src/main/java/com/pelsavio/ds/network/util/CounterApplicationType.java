package com.pelsavio.ds.network.util;

import com.dranotix.manager.core.util.Counter;

/**
 * A count of the events of one application type (of DPI events); the key is its ID.
 */
public class CounterApplicationType extends Counter {

	private final Integer applicationTypeID;

	public CounterApplicationType(Integer applicationTypeID, String text, long value) {
		super(String.valueOf(applicationTypeID), text, value);
		this.applicationTypeID = applicationTypeID;
	}

	public Integer getApplicationTypeID() {
		return applicationTypeID;
	}
}
