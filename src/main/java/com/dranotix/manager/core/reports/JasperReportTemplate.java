package com.dranotix.manager.core.reports;

import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRXlsAbstractExporterParameter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

/**
 * A compiled JasperReports template: fills it with the data source's parameters and rows and
 * exports the print as PDF (protected by the password when asked), CSV or XLS.
 */
public class JasperReportTemplate implements ReportTemplate {

	private final JasperReport report;
	private final Locale locale;

	public JasperReportTemplate(JasperReport report) {
		this(report, null);
	}

	/** locale: the locale the template formats numbers and dates in, or null for the session's. */
	public JasperReportTemplate(JasperReport report, Locale locale) {
		this.report = report;
		this.locale = locale;
	}

	@Override
	public byte[] generateReportAsByteArray(ReportUtilities.ReportFormat format, ReportDataSource dataSource, boolean encrypt, String password, TNSession session) throws Exception {
		Map<String, Object> parameters = new HashMap<>(dataSource.getParameters());
		Locale reportLocale = locale != null ? locale : session != null ? session.getLocale() : null;
		if (reportLocale != null) {
			parameters.put(JRParameter.REPORT_LOCALE, reportLocale);
		}
		JasperPrint print = JasperFillManager.fillReport(report, parameters, toJRDataSource(dataSource));

		JRExporter exporter;
		if (format == ReportUtilities.ReportFormat.CSV) {
			exporter = new JRCsvExporter();
		} else if (format == ReportUtilities.ReportFormat.XLS) {
			exporter = new JExcelApiExporter();
			exporter.setParameter(JRXlsAbstractExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, Boolean.TRUE);
			exporter.setParameter(JRXlsAbstractExporterParameter.IS_WHITE_PAGE_BACKGROUND, Boolean.FALSE);
		} else {
			exporter = new JRPdfExporter();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
		exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
		exporter.exportReport();
		if (encrypt && exporter instanceof JRPdfExporter) {
			return encrypt(out.toByteArray(), password);
		}
		return out.toByteArray();
	}

	/**
	 * The PDF protected (128-bit AES) with the password, needed to open it. (The exporter's own
	 * encryption needs a BouncyCastle release that clashes with the one the service uses.)
	 */
	private static byte[] encrypt(byte[] pdf, String password) throws IOException {
		try (PDDocument document = PDDocument.load(pdf)) {
			StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
			policy.setEncryptionKeyLength(128);
			document.protect(policy);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			document.save(out);
			return out.toByteArray();
		}
	}

	/** The rows of the data source; one empty row when it has none, so the template prints once. */
	static JRDataSource toJRDataSource(ReportDataSource dataSource) {
		switch (dataSource.getDataType()) {
		case BEANARRAY:
			return new JRBeanArrayDataSource(dataSource.getBeanArray());
		case BEANCOLLECTION:
			return new JRBeanCollectionDataSource(dataSource.getBeanCollection());
		default:
			return new JREmptyDataSource();
		}
	}
}
