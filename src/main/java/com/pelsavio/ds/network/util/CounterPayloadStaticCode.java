package com.pelsavio.ds.network.util;

import com.dranotix.manager.core.util.Counter;

/**
 * A count of the DPI events one reason code of the engine's own checks logged; the key is the code.
 */
public class CounterPayloadStaticCode extends Counter {

	public CounterPayloadStaticCode(String key, String text, long value) {
		super(key, text, value);
	}
}
