package com.dranotix.manager.core.reports;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A report row of an object (e.g. a bridge) and the objects grouped under it (e.g. its
 * interfaces).
 */
public class CollectionBean {

	private final Object object;
	private final Collection<Object> collection = new ArrayList<>();

	public CollectionBean(Object object) {
		this.object = object;
	}

	public void addToCollection(Object member) {
		collection.add(member);
	}

	public Collection<Object> getCollection() {
		return collection;
	}

	public Object getObject() {
		return object;
	}
}
