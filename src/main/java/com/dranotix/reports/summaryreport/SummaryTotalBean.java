/*
 * Pairs a description with a count for one summary total; the constructor sets both, and the
 * getters only read them back.
 */
package com.dranotix.reports.summaryreport;

public class SummaryTotalBean {
	
	/**
	 * These defaults never survive, because the only constructor assigns both fields, including
	 * any null description passed in.
	 */
	private String summaryTotalDescription="";
	private long summaryTotalCount=0;
	
	public SummaryTotalBean(String summaryTotalDescription, long summaryTotalCount) {
		this.summaryTotalDescription = summaryTotalDescription;
		this.summaryTotalCount = summaryTotalCount;
	}
	
	public String getSummaryTotalDescription() {
		return summaryTotalDescription;
	}
	public long getSummaryTotalCount() {
		return summaryTotalCount;
	}
	
	

}
