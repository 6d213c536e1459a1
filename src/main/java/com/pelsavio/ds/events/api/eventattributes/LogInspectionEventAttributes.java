package com.pelsavio.ds.events.api.eventattributes;

import com.dranotix.persistence1.Types;
import com.pelsavio.ds.loginspection.events.LogInspectionJSONEvent;

/**
 * The attributes of log inspection events.
 */
public final class LogInspectionEventAttributes {

	private LogInspectionEventAttributes() {
	}

	/** The type of the attribute (e.g. LogDate, HostID). */
	public static Types.Type getType(String attribute) {
		return EventAttributes.getType(new LogInspectionJSONEvent().getSchemaTable(), attribute);
	}
}
