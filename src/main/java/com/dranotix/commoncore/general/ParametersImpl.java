package com.dranotix.commoncore.general;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters kept in a map. Values keep the type they were put with (IDs as Integer, flags as
 * Boolean); the getters also read numbers and flags given as strings.
 */
public class ParametersImpl implements IParameters {

	@SuppressWarnings("rawtypes")
	protected Map parameters = new HashMap();

	public ParametersImpl() {
	}

	@SuppressWarnings("unchecked")
	public void put(String key, Object value) {
		parameters.put(key, value);
	}

	/** The ID of the object as given (0 or null for an object not yet saved). */
	public void putID(String key, Integer id) {
		put(key, id);
	}

	public void putBool(String key, boolean value) {
		put(key, Boolean.valueOf(value));
	}

	public void putInt(String key, int value) {
		put(key, Integer.valueOf(value));
	}

	@Override
	public Object getParameter(String key) {
		return parameters.get(key);
	}

	@Override
	public String getParameterAsString(String key) {
		Object value = parameters.get(key);
		return value == null ? null : value.toString();
	}

	@Override
	public boolean getParameterAsBoolean(String key) {
		Object value = parameters.get(key);
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		return value != null && "true".equalsIgnoreCase(value.toString().trim());
	}

	@Override
	public int getParameterAsInt(String key) {
		Object value = parameters.get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value == null || value.toString().trim().isEmpty()) {
			return 0;
		}
		return Integer.parseInt(value.toString().trim());
	}
}
