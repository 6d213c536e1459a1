package com.dranotix.commoncore.general;

/**
 * Named values an object is created or updated from (readParameters of the entities).
 */
public interface IParameters {

	/** The value, or null when there is none. */
	Object getParameter(String key);

	/** The value as a string, or null when there is none. */
	String getParameterAsString(String key);

	/** True for Boolean.TRUE or the string "true" (any case); false when there is none. */
	boolean getParameterAsBoolean(String key);

	/** The value as an int; 0 when there is none. */
	int getParameterAsInt(String key);
}
