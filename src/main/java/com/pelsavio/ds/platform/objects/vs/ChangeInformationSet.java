package com.pelsavio.ds.platform.objects.vs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What applying a security update does (or did) to the objects of one kind: those added, removed
 * and updated, and other named counts.
 */
public class ChangeInformationSet<T> {

	/** Whether the changes are to come (a dry run) or done. */
	public enum Tense {
		PAST,
		FUTURE
	}

	/** The objects of one change. */
	public static class Changes<T> {

		private final List<T> objects = new ArrayList<>();

		public void add(T object) {
			objects.add(object);
		}

		public int getCount() {
			return objects.size();
		}
	}

	public final Changes<T> added = new Changes<>();
	public final Changes<T> removed = new Changes<>();
	public final Changes<T> updated = new Changes<>();

	private final Map<String, Integer> otherCounts = new HashMap<>();

	/** Adds to a named count (e.g. "AddedAndAssignedCount"). */
	public void addOtherCount(String name, int count) {
		otherCounts.merge(name, count, Integer::sum);
	}

	public int getOtherCount(String name) {
		return otherCounts.getOrDefault(name, 0).intValue();
	}
}
