package com.dranotix.manager.core.util;

/**
 * A count for one registry or file key; the key is the registry or file key itself.
 */
public class CounterKey extends Counter {

	public CounterKey(String key, String text, long value) {
		super(key, text, value);
	}
}
