package com.dranotix.manager.core.util;

/**
 * A count for one source or destination IP address; the key is the source or destination IP address itself.
 */
public class CounterIP extends Counter {

	public CounterIP(String key, String text, long value) {
		super(key, text, value);
	}
}
