package com.dranotix.manager.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values of a named statistic kept for a while by their keys, so that a costly count is not made
 * again for the same question within the time to live.
 */
public class StatisticsCache<T> {

	/** How long a value is kept. */
	private static final long TIME_TO_LIVE_MILLIS = 60_000L;

	private static final class Entry<T> {
		final T value;
		final long time = System.currentTimeMillis();

		Entry(T value) {
			this.value = value;
		}
	}

	private final String name;
	private final Map<String, Entry<T>> values = new ConcurrentHashMap<>();

	public StatisticsCache(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The value kept for the key, or null when there is none or it is too old. */
	public T get(String key) {
		Entry<T> entry = values.get(key);
		if (entry == null || System.currentTimeMillis() - entry.time > TIME_TO_LIVE_MILLIS) {
			values.remove(key);
			return null;
		}
		return entry.value;
	}

	public void put(String key, T value) {
		values.put(key, new Entry<>(value));
	}
}
