package com.dranotix.manager.core.db.settings;

/**
 * The value of a setting as loaded: the stored value or, when none is stored, the default.
 */
public class Setting {

	/** Where the value comes from: the system, a computer or a policy. */
	public enum Scope {
		SYSTEM, HOST, SECURITYPROFILE
	}

	private final String value;
	private final Scope scope;

	public Setting(String value) {
		this(value, Scope.SYSTEM);
	}

	public Setting(String value, Scope scope) {
		this.value = value;
		this.scope = scope;
	}

	public Scope getScope() {
		return scope;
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
