package com.pelsavio.ds.events.api.eventattributes;

import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.Types;

/**
 * The attributes (columns) of the kinds of events, by name, with the types conditions and sorts
 * on them are written with.
 */
final class EventAttributes {

	private EventAttributes() {
	}

	/** The type of the attribute of the event table; IllegalArgumentException when it has none of the name. */
	static Types.Type getType(SchemaTable table, String attribute) {
		SchemaColumn<?> column = table.get(attribute);
		if (column == null) {
			throw new IllegalArgumentException("Events of " + table.getName() + " have no attribute " + attribute);
		}
		return column.getType();
	}
}
