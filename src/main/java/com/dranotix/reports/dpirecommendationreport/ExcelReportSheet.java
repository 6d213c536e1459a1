package com.dranotix.reports.dpirecommendationreport;

import com.dranotix.manager.core.reports.ReportDataSource;

/**
 * One sheet of the workbook: its name, the template filling it (null: the main report's page)
 * and that template's rows.
 */
public class ExcelReportSheet {

	private final String name;
	private final String reportName;
	private final ReportDataSource dataSource;

	public ExcelReportSheet(String sheetName, String templateName, ReportDataSource dataSource) {
		this.name = sheetName;
		this.reportName = templateName;
		this.dataSource = dataSource;
	}

	public String getName() {
		return name;
	}

	public String getReportName() {
		return reportName;
	}

	public ReportDataSource getDataSource() {
		return dataSource;
	}
}
