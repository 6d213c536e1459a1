package com.dranotix.manager.core.reports;

import com.dranotix.commoncore.images.BarGraph;
import com.dranotix.commoncore.images.GraphCache;
import com.dranotix.commoncore.images.MultiValueBar;
import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostGroupPeer;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.UserContext;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A report: {@link #generate} sets its inputs from the caller's filters and session and runs
 * {@link #generateReport()}, which reads the data and fills the report's template.
 */
public abstract class Report {

	/** The bundle of the reports' strings (com/dranotix/reports/resources.properties). */
	public static final String RESOURCE_BUNDLE = "com.dranotix.reports.resources";

	private static final long DAY = 24L * 60 * 60 * 1000;

	protected Log log = LogFactory.getLog(getClass());

	protected TNConnection connection;
	protected Locale locale;
	protected HostFilter hostFilter;
	/** The host groups and policies of the tenant, which the host filter resolves against. */
	protected List<HostGroup> hostGroups;
	protected List<SecurityProfile> securityProfiles;
	/** The hosts of the host filter, by host name; a report may replace or clear the list. */
	protected List<Host> hosts;
	/** The hosts of the host filter, for naming the hosts of events. */
	protected List<Host> lightHosts;
	protected TimeFilter timeFilter;
	protected TagFilter tagFilter;
	/** Whether events and alerts of no host (e.g. the manager's own) count too: all hosts only. */
	protected boolean includeNonHost;
	/** The period of one bar of a history graph: a Calendar field (HOUR_OF_DAY, DAY_OF_MONTH, MONTH). */
	protected int reportPeriodUnit;
	/** The same for graphs of counters, which are kept per day once folded. */
	protected int reportPeriodUnitForCounters;
	protected ReportUtilities.ReportFormat format;
	protected boolean encryptReport;
	protected String reportPassword;
	/** The main template's name, e.g. "HostReport.jasper". */
	protected String repositoryKey;
	protected ResourceManager reportResourceManager;
	protected ResourceManager dsmResourceManager;

	public Report() {
	}

	/**
	 * Generates the report for the user of the connection. timeFilter may be null for reports of
	 * the current state (hosts, system); tagFilter null means no tag restriction. encryptReport
	 * protects a PDF with reportPassword.
	 */
	public byte[] generate(TNConnection connection, String repositoryKey, ReportUtilities.ReportFormat format, HostFilter hostFilter, TimeFilter timeFilter, TagFilter tagFilter, boolean encryptReport, String reportPassword) throws Exception {
		this.connection = connection;
		this.locale = connection.getContext().getLocale();
		this.repositoryKey = repositoryKey;
		this.format = format;
		this.hostFilter = hostFilter;
		this.timeFilter = timeFilter;
		this.tagFilter = tagFilter != null ? tagFilter : new TagFilter();
		this.encryptReport = encryptReport;
		this.reportPassword = reportPassword;
		this.includeNonHost = hostFilter.getType() == HostFilter.ALL_HOSTS;
		this.reportResourceManager = ResourceManager.getInstance(locale, RESOURCE_BUNDLE);
		this.dsmResourceManager = ResourceManager.getInstance(locale, CoreNamespace.CNS.getResourceBundleKey());

		hostGroups = HostGroupPeer.doSelect(new Criteria(), connection);
		securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), connection);
		Criteria crit = new Criteria();
		crit.orderBy("hosts", Host.getSchemaTableStatic().get("Hostname"), true);
		hostFilter.appendToCriteria(crit, "hosts", "HostID", hostGroups, securityProfiles);
		hosts = HostPeer.doSelectNoHidden(crit, connection);
		lightHosts = new ArrayList<>(hosts);

		reportPeriodUnit = Calendar.MONTH;
		if (timeFilter != null) {
			long range = timeFilter.getTo().getTime() - timeFilter.getFrom().getTime();
			reportPeriodUnit = range <= DAY ? Calendar.HOUR_OF_DAY : range <= 31 * DAY ? Calendar.DAY_OF_MONTH : Calendar.MONTH;
		}
		reportPeriodUnitForCounters = reportPeriodUnit == Calendar.HOUR_OF_DAY && reportContainsFoldableCounterData() ? Calendar.DAY_OF_MONTH : reportPeriodUnit;

		log.debug("Generating " + getClass().getSimpleName() + " as " + format);
		return generateReport();
	}

	protected abstract byte[] generateReport() throws Exception;

	/** The inputs a report data provider (AbstractReportDataProvider) reads. */
	public TNConnection getConnection() {
		return connection;
	}

	public Locale getLocale() {
		return locale;
	}

	public HostFilter getHostFilter() {
		return hostFilter;
	}

	public TimeFilter getTimeFilter() {
		return timeFilter;
	}

	public TagFilter getTagFilter() {
		return tagFilter;
	}

	/** True when the report graphs counters, which are folded into one row per day. */
	protected boolean reportContainsFoldableCounterData() {
		return false;
	}

	/**
	 * Adds what every template shows in its header: reportGeneratedOn, reportGeneratedBy and,
	 * for a time range, reportTimeRange.
	 */
	protected void addCommonHeaderParameters(Map<String, Object> parameters) {
		parameters.put("reportGeneratedOn", DateUtilities.getDatetime(connection, new Date()));
		if (connection.getContext() instanceof UserContext) {
			parameters.put("reportGeneratedBy", ((UserContext) connection.getContext()).getUserInfo().getUsername());
		}
		if (timeFilter != null) {
			parameters.put("reportTimeRange", DateUtilities.getDatetime(connection, timeFilter.getFrom()) + " - " + DateUtilities.getDatetime(connection, timeFilter.getTo()));
		}
	}

	/** The count as text in the report's locale (e.g. "1,234"). */
	protected String getLocalizedString(long count) {
		return NumberFormat.getIntegerInstance(locale).format(count);
	}

	/**
	 * Moves cal on by amount calendarUnits, but not past limit. Returns true, leaving cal as it
	 * is, when cal has already reached limit: the periods up to limit are done.
	 */
	protected boolean incrementPeriod(Calendar cal, Calendar limit, int calendarUnit, int amount) {
		if (!cal.before(limit)) {
			return true;
		}
		cal.add(calendarUnit, amount);
		if (cal.after(limit)) {
			cal.setTimeInMillis(limit.getTimeInMillis());
		}
		return false;
	}

	/** The values of one bar of a history graph: the parts of its stack, counted in the period. */
	public interface PeriodValues {
		float[] of(TimeFilter period) throws SQLException;
	}

	/**
	 * A history graph of module data (report data providers), drawn as the report draws its own:
	 * a bar a reportPeriodUnitForCounters of the time filter, its values stacked in the colors, as
	 * PNG.
	 */
	public ByteArrayInputStream renderHistoryBarGraph(Color[] colors, PeriodValues values) throws Exception {
		Calendar startPeriod = timeFilter.getFromCalendar();
		Calendar endPeriod = timeFilter.getFromCalendar();
		incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);
		BarGraph graph = new BarGraph(locale);
		do {
			graph.addBar(new MultiValueBar(DateUtilities.getBarGraphLabel(reportPeriodUnitForCounters, connection, startPeriod),
					DateUtilities.getBarGraphSecondaryLabel(reportPeriodUnitForCounters, connection, startPeriod, endPeriod),
					values.of(new TimeFilter(startPeriod.getTime(), endPeriod.getTime())), colors));
			incrementPeriod(startPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1);
		} while (!incrementPeriod(endPeriod, timeFilter.getToCalendar(), reportPeriodUnitForCounters, 1));
		graph.setWidth(500);
		graph.setHeight(150);
		graph.setEnableSecondaryAxisLabel(true);
		GraphCache.render(graph, connection.getContext());
		return new ByteArrayInputStream(graph.getImage());
	}
}
