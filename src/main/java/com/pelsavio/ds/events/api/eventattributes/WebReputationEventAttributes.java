package com.pelsavio.ds.events.api.eventattributes;

import com.dranotix.persistence1.Types;
import com.pelsavio.ds.antimalware.events.WebReputationJSONEvent;

/**
 * The attributes of web reputation events.
 */
public final class WebReputationEventAttributes {

	private WebReputationEventAttributes() {
	}

	/** The type of the attribute (e.g. LogDate, HostID). */
	public static Types.Type getType(String attribute) {
		return EventAttributes.getType(new WebReputationJSONEvent().getSchemaTable(), attribute);
	}
}
