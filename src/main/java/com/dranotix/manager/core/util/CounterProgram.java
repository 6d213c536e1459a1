package com.dranotix.manager.core.util;

/**
 * A count for one program (log source); the key is the program (log source) itself.
 */
public class CounterProgram extends Counter {

	public CounterProgram(String key, String text, long value) {
		super(key, text, value);
	}
}
