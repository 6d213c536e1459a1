package com.dranotix.manager.core.reports;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The report data providers of the modules: the factories that the class path (the project jar,
 * plugin and report jars) lists as services.
 */
public class ReportData {

	private ReportData() {
	}

	/** The factories serving the report type; empty when no module serves it. */
	public static List<AbstractReportDataProvider.AbstractReportDataProviderFactory> getProviderFactoryList(String reportType) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		List<AbstractReportDataProvider.AbstractReportDataProviderFactory> factories = new ArrayList<>();
		for (AbstractReportDataProvider.AbstractReportDataProviderFactory factory : ServiceLoader.load(AbstractReportDataProvider.AbstractReportDataProviderFactory.class, loader != null ? loader : ReportData.class.getClassLoader())) {
			if (reportType.equals(factory.getReportType())) {
				factories.add(factory);
			}
		}
		return factories;
	}
}
