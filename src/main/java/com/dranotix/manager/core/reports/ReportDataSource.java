package com.dranotix.manager.core.reports;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * What a template is filled with: its parameters and its rows (beans), if any.
 */
public class ReportDataSource {

	/** Where the rows come from; NONE: the template is filled from its parameters alone. */
	public enum DataType {
		NONE, BEANARRAY, BEANCOLLECTION
	}

	private Map<String, Object> parameters = new HashMap<>();
	private Object[] beanArray;
	private Collection<?> beanCollection;

	public ReportDataSource() {
	}

	/** Rows from the collection; null gives a data source without rows. */
	public ReportDataSource(Collection<?> beans) {
		this.beanCollection = beans;
	}

	public ReportDataSource(Object[] beans) {
		this.beanArray = beans;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}

	public DataType getDataType() {
		if (beanCollection != null) {
			return DataType.BEANCOLLECTION;
		}
		return beanArray != null ? DataType.BEANARRAY : DataType.NONE;
	}

	public Object[] getBeanArray() {
		return beanArray;
	}

	public Collection<?> getBeanCollection() {
		return beanCollection;
	}
}
