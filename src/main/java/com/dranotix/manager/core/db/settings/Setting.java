package com.dranotix.manager.core.db.settings;

/**
 * The value of a setting as loaded: the stored value or, when none is stored, the default.
 */
public class Setting {

	private final String value;

	public Setting(String value) {
		this.value = value;
	}

	public String getValueAsString() {
		return value;
	}

	/** The value as an int; an empty or non-numeric value throws NumberFormatException. */
	public int getValueAsInt() {
		return Integer.parseInt(value.trim());
	}

	/** True only for "true" (any case). */
	public boolean getValueAsBoolean() {
		return Boolean.parseBoolean(value == null ? null : value.trim());
	}
}
