package com.pelsavio.ds.network.util;

/**
 * A count of the DPI events of one rule.
 */
public class CounterPayloadFilter2 extends CounterPayload {

	private final Integer payloadFilter2ID;

	public CounterPayloadFilter2(Integer payloadFilter2ID, String text, long value) {
		super(payloadFilter2ID.toString(), text, value);
		this.payloadFilter2ID = payloadFilter2ID;
	}

	public Integer getPayloadFilter2ID() {
		return payloadFilter2ID;
	}
}
