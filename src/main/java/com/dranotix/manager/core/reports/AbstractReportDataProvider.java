package com.dranotix.manager.core.reports;

import java.util.Map;

/**
 * Gives a report the data of one module (e.g. a plugin's counters): named values that the report
 * passes on to its template.
 */
public abstract class AbstractReportDataProvider {

	/** The module's values for the report, read from the report's inputs. */
	public abstract Map<String, Object> getReportData(Report report) throws Exception;

	/**
	 * Makes the providers of one report type. Factories are found through
	 * META-INF/services/com.dranotix.manager.core.reports.AbstractReportDataProvider$AbstractReportDataProviderFactory
	 * (see {@link ReportData}).
	 */
	public abstract static class AbstractReportDataProviderFactory {

		/** The report type served, e.g. "SummaryReport". */
		public abstract String getReportType();

		public abstract AbstractReportDataProvider createReportDataProvider();
	}
}
