/*
 * Holds one host's rows for the integrity change report. Callers fill it through setters and the
 * report reads it back through getters; nothing is computed or checked here. The totals arrive as
 * ready-made strings, so the caller does the counting and formatting. Nothing ties them to the
 * lengths of integrityEvents or types.
 */
package com.dranotix.reports.integritydetailedchangereport;

import com.pelsavio.ds.integrity.events.IntegrityJSONEvent;

import java.util.List;

/**
 * One host of the report: its integrity events in the time range with their counts by change and
 * by entity type.
 */
public class CompositeHostBean {

	private String hostName;
	private String hostIconPath;
	/**
	 * The events behind the totals; the setter stores the caller's list itself, so later changes
	 * to that list show here.
	 */
	private List<IntegrityJSONEvent> integrityEvents;
	/**
	 * Kept as text, already formatted for display, so no arithmetic can be done on these fields.
	 */
	private String totalChanges;
	private String totalCreated;
	private String totalUpdated;
	private String totalDeleted;
	private String totalRenamed;
	/**
	 * One entry per entity type with its displayed count.
	 */
	private List<TypeBean> types;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostIconPath() {
		return hostIconPath;
	}

	public void setHostIconPath(String hostIconPath) {
		this.hostIconPath = hostIconPath;
	}

	public List<IntegrityJSONEvent> getIntegrityEvents() {
		return integrityEvents;
	}

	public void setIntegrityEvents(List<IntegrityJSONEvent> integrityEvents) {
		this.integrityEvents = integrityEvents;
	}

	public String getTotalChanges() {
		return totalChanges;
	}

	public void setTotalChanges(String totalChanges) {
		this.totalChanges = totalChanges;
	}

	public String getTotalCreated() {
		return totalCreated;
	}

	public void setTotalCreated(String totalCreated) {
		this.totalCreated = totalCreated;
	}

	public String getTotalUpdated() {
		return totalUpdated;
	}

	public void setTotalUpdated(String totalUpdated) {
		this.totalUpdated = totalUpdated;
	}

	public String getTotalDeleted() {
		return totalDeleted;
	}

	public void setTotalDeleted(String totalDeleted) {
		this.totalDeleted = totalDeleted;
	}

	public String getTotalRenamed() {
		return totalRenamed;
	}

	public void setTotalRenamed(String totalRenamed) {
		this.totalRenamed = totalRenamed;
	}

	public List<TypeBean> getTypes() {
		return types;
	}

	public void setTypes(List<TypeBean> types) {
		this.types = types;
	}
}
