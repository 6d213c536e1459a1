package com.pelsavio.ds.network.util;

import com.dranotix.manager.core.util.Counter;

/**
 * A count of the firewall or DPI events of one time slice; the key is the slice's start (epoch milliseconds).
 */
public class CounterPacket extends Counter {

	public CounterPacket(String key, String text, long value) {
		super(key, text, value);
	}
}
