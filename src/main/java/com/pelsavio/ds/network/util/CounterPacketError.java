package com.pelsavio.ds.network.util;

import com.dranotix.manager.core.util.Counter;

/**
 * A count of the events one reason code of the agent's own checks logged; the key is the code.
 */
public class CounterPacketError extends Counter {

	public CounterPacketError(String key, String text, long value) {
		super(key, text, value);
	}
}
