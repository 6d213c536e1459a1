package com.dranotix.manager.core.util;

/**
 * A count for one destination port; the key is the destination port itself.
 */
public class CounterPort extends Counter {

	public CounterPort(String key, String text, long value) {
		super(key, text, value);
	}
}
