package com.pelsavio.ds.events.api.eventattributes;

import com.dranotix.persistence1.Types;
import com.pelsavio.ds.integrity.events.IntegrityJSONEvent;

/**
 * The attributes of integrity events.
 */
public final class IntegrityEventAttributes {

	private IntegrityEventAttributes() {
	}

	/** The type of the attribute (e.g. LogDate, HostID). */
	public static Types.Type getType(String attribute) {
		return EventAttributes.getType(new IntegrityJSONEvent().getSchemaTable(), attribute);
	}
}
