package com.dranotix.manager.core.reports;

import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Finds the reports and their templates. A report named N is the class
 * com.dranotix.reports.&lt;n in lower case&gt;.N; its templates are class path resources under
 * reports/ (reports/&lt;language&gt;/ first), either compiled (.jasper) or as .jrxml that is
 * compiled on first use. Both come from the project jar or from a drop-in report jar
 * (./reports/report-*.jar, copied into the web application's WEB-INF/lib at start).
 */
public class ReportManager {

	private static final Log log = LogFactory.getLog(ReportManager.class);

	private static final String FOLDER = "reports/";
	private static final String REPORT_PACKAGE = "com.dranotix.reports.";

	/** Resource name of a template source -> the file it was compiled to. */
	private static final Map<String, String> compiled = new ConcurrentHashMap<>();
	private static File compileDirectory;

	private ReportManager() {
	}

	/** Runs the report named reportName with its main template reportName.jasper (Report#generate). */
	public static byte[] generateReport(String reportName, TNConnection connection, ReportUtilities.ReportFormat format, HostFilter hostFilter, TimeFilter timeFilter, TagFilter tagFilter, boolean encryptReport, String reportPassword) throws Exception {
		return getReport(reportName).generate(connection, reportName + ".jasper", format, hostFilter, timeFilter, tagFilter, encryptReport, reportPassword);
	}

	/** A new instance of the report named reportName (e.g. "HostReport"). */
	public static Report getReport(String reportName) throws ReflectiveOperationException {
		String className = REPORT_PACKAGE + reportName.toLowerCase(Locale.ENGLISH) + "." + reportName;
		return Class.forName(className, true, getClassLoader()).asSubclass(Report.class).getDeclaredConstructor().newInstance();
	}

	public static ReportTemplate loadReportTemplate(String templateName, Locale locale) throws JRException, IOException {
		return new JasperReportTemplate((JasperReport) JRLoader.loadObjectFromLocation(getProprietaryTemplatePath(templateName, locale)), locale);
	}

	public static String getProprietaryTemplatePath(String templateName) throws JRException, IOException {
		return getProprietaryTemplatePath(templateName, null);
	}

	/**
	 * Where the compiled template (e.g. "HostReport1.jasper") is, as JRLoader.loadObjectFromLocation
	 * and sub-report expressions take it: a class path resource, or the file a .jrxml source was
	 * compiled to.
	 */
	public static String getProprietaryTemplatePath(String templateName, Locale locale) throws JRException, IOException {
		String base = templateName.endsWith(".jasper") ? templateName.substring(0, templateName.length() - ".jasper".length()) : templateName;
		String[] folders = locale == null ? new String[] { FOLDER } : new String[] { FOLDER + locale.getLanguage() + "/", FOLDER };
		for (String folder : folders) {
			if (getClassLoader().getResource(folder + base + ".jasper") != null) {
				return folder + base + ".jasper";
			}
			URL source = getClassLoader().getResource(folder + base + ".jrxml");
			if (source != null) {
				return compile(folder + base + ".jrxml", source);
			}
		}
		throw new JRException("No report template " + templateName);
	}

	private static synchronized String compile(String name, URL source) throws JRException, IOException {
		String path = compiled.get(name);
		if (path == null) {
			if (compileDirectory == null) {
				compileDirectory = Files.createTempDirectory("reports").toFile();
				compileDirectory.deleteOnExit();
			}
			File file = new File(compileDirectory, name.replace('/', '_').replace(".jrxml", ".jasper"));
			log.debug("Compiling report template " + name);
			try (InputStream in = source.openStream()) {
				JasperCompileManager.compileReportToFile(JRXmlLoader.load(in), file.getPath());
			}
			file.deleteOnExit();
			path = file.getAbsolutePath();
			compiled.put(name, path);
		}
		return path;
	}

	/** The web application's class loader, which sees the drop-in report jars. */
	private static ClassLoader getClassLoader() {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		return loader != null ? loader : ReportManager.class.getClassLoader();
	}
}
