package com.dranotix.manager.core.util;

import java.util.List;

/**
 * The most items a list may keep; -1 means no limit.
 */
public class LimitFilter {

	private final int max;

	public LimitFilter() {
		this(-1);
	}

	public LimitFilter(int max) {
		this.max = max;
	}

	public int getMax() {
		return max;
	}

	/** Drops, in place, the items past the limit. */
	public void filterList(List<?> list) {
		if (max >= 0 && list.size() > max) {
			list.subList(max, list.size()).clear();
		}
	}
}
