package com.pelsavio.ds.events.api.eventattributes;

import com.dranotix.persistence1.Types;
import com.pelsavio.ds.network.events.PacketLogJSONEvent;

/**
 * The attributes of firewall events.
 */
public final class PacketLogAttributes {

	private PacketLogAttributes() {
	}

	/** The type of the attribute (e.g. LogDate, HostID). */
	public static Types.Type getType(String attribute) {
		return EventAttributes.getType(new PacketLogJSONEvent().getSchemaTable(), attribute);
	}
}
