package com.pelsavio.ds.network.util;

import com.dranotix.manager.core.util.Counter;

/**
 * A count of the events of one firewall rule; the key is its ID.
 */
public class CounterPacketFilter extends Counter {

	private final Integer packetFilterID;

	public CounterPacketFilter(Integer packetFilterID, String text, long value) {
		super(String.valueOf(packetFilterID), text, value);
		this.packetFilterID = packetFilterID;
	}

	public Integer getPacketFilterID() {
		return packetFilterID;
	}
}
