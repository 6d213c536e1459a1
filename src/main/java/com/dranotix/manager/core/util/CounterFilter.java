package com.dranotix.manager.core.util;

import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.Where;

/**
 * What a counter counts: the rows of an event table (every counted table has HostID and LogDate)
 * that meet a condition.
 */
public class CounterFilter {

	private final String name;
	private final Class<? extends PersistentReadableObject<?>> entity;
	private final Where where;

	/** @param where the rows counted; null counts every row */
	public CounterFilter(String name, Class<? extends PersistentReadableObject<?>> entity, Where where) {
		this.name = name;
		this.entity = entity;
		this.where = where;
	}

	public String getName() {
		return name;
	}

	public Class<? extends PersistentReadableObject<?>> getEntity() {
		return entity;
	}

	/** The name of the counted table. */
	public String getTable() {
		try {
			return entity.getDeclaredConstructor().newInstance().getSchemaTable().getName();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot make a " + entity.getName(), e);
		}
	}

	public Where getWhere() {
		return where;
	}

	@Override
	public String toString() {
		return name;
	}
}
