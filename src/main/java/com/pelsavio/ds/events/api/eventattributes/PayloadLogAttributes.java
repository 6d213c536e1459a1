package com.pelsavio.ds.events.api.eventattributes;

import com.dranotix.persistence1.Types;
import com.pelsavio.ds.network.events.PayloadLogJSONEvent;

/**
 * The attributes of DPI events.
 */
public final class PayloadLogAttributes {

	private PayloadLogAttributes() {
	}

	/** The type of the attribute (e.g. LogDate, HostID). */
	public static Types.Type getType(String attribute) {
		return EventAttributes.getType(new PayloadLogJSONEvent().getSchemaTable(), attribute);
	}
}
