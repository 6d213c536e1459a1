/*
 * Holds one host's name, icon resource path and baseline entities as a read-only report row; all
 * three values are set once in the constructor and only read back through getters.
 */
package com.dranotix.reports.integritybaselinereport;

import com.pelsavio.ds.integrity.db.Entity;

import java.util.Collection;

public class CompositeHostBean {

	private String hostName                  = null;
	private String hostIconPath              = null;
	/**
	 * Stored as the caller's collection reference, so entity fields filled in after construction
	 * still show up through getEntities.
	 */
	private Collection<Entity> entities      = null;
	
	public CompositeHostBean(String hostName, String hostIconPath, Collection<Entity> entities) {
		super();
		this.hostName = hostName;
		this.hostIconPath = hostIconPath;
		this.entities = entities;
	}

	public String getHostName() {
		return hostName;
	}

	public String getHostIconPath() {
		return hostIconPath;
	}

	public Collection<Entity> getEntities() {
		return entities;
	}
}
