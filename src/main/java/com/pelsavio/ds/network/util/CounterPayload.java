package com.pelsavio.ds.network.util;

import com.dranotix.manager.core.util.Counter;

/**
 * A count of DPI events (of one rule, or of one time slice); the key is the rule ID or the slice's start.
 */
public class CounterPayload extends Counter {

	public CounterPayload(String key, String text, long value) {
		super(key, text, value);
	}
}
