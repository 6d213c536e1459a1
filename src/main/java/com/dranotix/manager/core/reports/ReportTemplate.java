package com.dranotix.manager.core.reports;

import com.pelsavio.ds.platform.objects.mt.TNSession;

/**
 * A loaded report template that fills with a data source into a document.
 */
public interface ReportTemplate {

	/**
	 * The document in the format. With encrypt set a PDF opens only with the password.
	 */
	byte[] generateReportAsByteArray(ReportUtilities.ReportFormat format, ReportDataSource dataSource, boolean encrypt, String password, TNSession session) throws Exception;
}
