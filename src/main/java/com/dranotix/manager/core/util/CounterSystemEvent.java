package com.dranotix.manager.core.util;

import com.dranotix.manager.core.db.SystemEvent;

import java.util.Locale;

/**
 * A count of system events of one kind (a type, or a whole severity).
 */
public class CounterSystemEvent extends Counter {

	private final SystemEvent.Type type;

	public CounterSystemEvent(String key, String text, long value, SystemEvent.Type type, String description, Locale locale) {
		super(key, text, value);
		this.type = type;
		setDescription(description);
	}

	public SystemEvent.Type getType() {
		return type;
	}
}
