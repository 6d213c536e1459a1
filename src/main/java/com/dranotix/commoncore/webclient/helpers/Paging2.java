package com.dranotix.commoncore.webclient.helpers;

/**
 * The page of a list a screen shows: its number (from 0) and its size.
 */
public class Paging2 {

	private final int page;
	private final int pageSize;

	public Paging2(int page, int pageSize) {
		this.page = page;
		this.pageSize = pageSize;
	}

	int getFirst() {
		return page * pageSize;
	}

	int getPageSize() {
		return pageSize;
	}
}
