/*
 * Builds one shared in-memory database in the class setup, then runs each report through
 * ReportManager.generateReport and checks what comes out: text that PDFBox extracts from PDFs, CSV
 * strings, and Excel sheets read with jxl. The setup creates a policy with a DPI rule, a group,
 * and two computers, of which only web1.example gets the group, the policy, interfaces, a port
 * scan, an integrity entity and module events; a policy save then assigns one rule per module. All
 * tests read the same rows, so tests that change a rule or a setting put it back in a finally
 * block. Most events are stamped one hour ago so that the last-day filter picks them up.
 */
package com.dranotix.manager.core.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.TestWebApplication;
import com.dranotix.manager.core.alerts.Alerts;
import com.dranotix.manager.core.command.HostCreateCommand;
import com.dranotix.manager.core.command.HostGroupCreateCommand;
import com.dranotix.manager.core.command.SecurityProfileAssignToHostCommand;
import com.dranotix.manager.core.db.Contact;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostBridge;
import com.dranotix.manager.core.db.HostInterface;
import com.dranotix.manager.core.db.HostInterfaceIP;
import com.dranotix.manager.core.db.HostScan;
import com.dranotix.manager.core.db.HostScanPort;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.TenantHostUsagePeer;
import com.dranotix.manager.core.db.settings.ISystemSettingInfo;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.manager.webclient.webservice.manager.SecurityProfileSingleInterfaceSaveCommand;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.antimalware.db.AntiMalwareEventPeer;
import com.pelsavio.ds.antimalware.events.AntiMalwareJSONEvent;
import com.pelsavio.ds.antimalware.events.WebReputationJSONEvent;
import com.pelsavio.ds.integrity.db.Entity;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.db.settings.IntegritySettingHidden;
import com.pelsavio.ds.integrity.events.IntegrityJSONEvent;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.loginspection.db.settings.LogInspectionSettingHidden;
import com.pelsavio.ds.loginspection.events.LogInspectionJSONEvent;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypePeer;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.PayloadFilter2Peer;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2Peer;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.network.events.PacketLogJSONEvent;
import com.pelsavio.ds.network.events.PayloadLogJSONEvent;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.mt.UserContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;


import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jxl.Sheet;
import jxl.Workbook;

/**
 * Each report type run through the framework (ReportManager.generateReport, as the web client
 * runs a report) over a Derby in-memory database holding two computers, a group, a policy and
 * their events; and the rules the reports check.
 */
public class ReportsTest {

	/**
	 * Milliseconds in an hour (3,600,000). Every time window in the tests is built from it; for
	 * example, the last-day filter starts 24 * HOUR back.
	 */
	private static final long HOUR = 3600L * 1000;

	/**
	 * Shared by all tests: set once in start and read by the helpers and the tests.
	 */
	private static TestWebApplication application;
	private static UserContext user;
	/**
	 * ID of web1.example, the only computer given events. Reports filtered to it or to the policy
	 * are expected to list it and not db1.example.
	 */
	private static Integer web1;
	/**
	 * ID of "Base Policy". web1 is created with it and assigned it again after its rows are saved.
	 */
	private static Integer policy;

	@BeforeClass
	public static void start() throws Exception {
		// A Memory database named for this class. The admin credentials set here are the ones
		// Security.signIn uses next.
		Properties p = new Properties();
		p.setProperty("database.type", "Memory");
		p.setProperty("database.name", "reports");
		p.setProperty("admin.username", "master");
		p.setProperty("admin.password", "Secret-1");
		application = TestWebApplication.start(null, p);
		user = Security.signIn(null, "master", "Secret-1");
		Alerts.poke(user);

		// One hour before now. This is inside lastDay's window, which runs from 24 hours back to
		// one minute ahead, but outside the attack report's week-old window.
		Date hourAgo = new Date(System.currentTimeMillis() - HOUR);
		try (TNTransaction t = user.beginTransaction()) {
			SecurityProfile profile = new SecurityProfile();
			profile.setName("Base Policy");
			profile.save(t);
			profile.auditCreated(t);
			policy = profile.getSecurityProfileID();
			// Its TBUID is how savePolicyWithModuleRules finds it again, since this local is out
			// of scope there.
			ConnectionType suspicious = save(t, new ConnectionType(), c -> {
				c.setName("Suspicious Application");
				c.setTBUID("1000001");
			});
			PayloadFilter2 rule = save(t, new PayloadFilter2(), r -> {
				r.setName("Block Test Exploit");
				r.setIdentifier("1000128");
				r.setConnectionTypeID(suspicious.getConnectionTypeID());
			});
			// Assigns the exploit rule to the policy. The policy save later reads this assignment
			// back, so the rule stays assigned.
			save(t, new SecurityProfilePayloadFilter2(), a -> {
				a.setSecurityProfileID(policy);
				a.setPayloadFilter2ID(rule.getPayloadFilter2ID());
			});
			save(t, new Contact(), c -> c.setName("Night Operator"));
			// The policy, rules and contact are committed before the create commands below take
			// the policy's ID.
			user.commit(t);
			HostGroupCreateCommand group = new HostGroupCreateCommand("Servers", "", null, false, null, user);
			group.execute();
			// web1.example gets the group, the policy and a description. The HostReport CSV test
			// expects the empty second argument and this description in its second and third
			// columns.
			HostCreateCommand host = new HostCreateCommand("web1.example", "", "front web server", group.getCreated().getHostGroupID(), policy, false, null, user);
			host.execute();
			web1 = host.getCreated().getHostID();
			// db1.example has no group or policy. Together with web1 it makes two computers, which
			// the one-host limit test and the single-host DPI sheet rely on.
			new HostCreateCommand("db1.example", "", "", null, null, false, null, user).execute();

			// A second transaction, for rows that need web1's ID, which exists only once the host
			// command has run.
			try (TNTransaction u = user.beginTransaction()) {
				HostBridge bridge = save(u, new HostBridge(), b -> {
					b.setHostID(web1);
					b.setDisplayName("br0");
				});
				HostInterface eth0 = save(u, new HostInterface(), i -> {
					i.setHostID(web1);
					i.setName("eth0");
				});
				// eth1 is attached to the bridge, so the host report can show "br0".
				save(u, new HostInterface(), i -> {
					i.setHostID(web1);
					i.setName("eth1");
					i.setHostBridgeID(bridge.getHostBridgeID());
				});
				save(u, new HostInterfaceIP(), ip -> {
					ip.setHostInterfaceID(eth0.getHostInterfaceID());
					ip.setIP("10.0.0.5");
				});
				HostScan scan = save(u, new HostScan(), s -> {
					s.setHostID(web1);
					s.setScanDate(hourAgo);
					s.setScannedPorts("1-1024");
				});
				save(u, new HostScanPort(), s -> {
					s.setHostScanID(scan.getHostScanID());
					s.setIP("10.0.0.5");
					s.setPort(8443);
				});
				save(u, new Entity(), e -> {
					e.setHostID(web1);
					e.setType("File");
					e.setKeyy("C:\\boot.ini");
				});
				// Two passes give two integrity changes (change 1 and change 2) and two log
				// inspection events. That is why the detailed reports expect "Changes: 2" and
				// "Events: 2" and the summary counts 2. The copy into c is needed because the
				// lambda can only capture an effectively final local.
				for (int change = 1; change <= 2; change++) {
					int c = change;
					save(u, new IntegrityJSONEvent(), e -> {
						e.setHostID(web1);
						e.setLogDate(hourAgo);
						e.setChange(c);
						e.setType("File");
						e.setKey("/etc/passwd");
						e.setSeverity(3);
					});
					save(u, new LogInspectionJSONEvent(), e -> {
						e.setHostID(web1);
						e.setLogDate(hourAgo);
						e.setOSSECLevel(10);
						e.setOSSECDescription("sshd: authentication failed");
					});
				}
				// The only DPI event inside the last day. Its rule name and source port 4444 are
				// what the IPS and suspicious activity reports are checked for.
				save(u, new PayloadLogJSONEvent(), e -> {
					e.setHostID(web1);
					e.setLogDate(hourAgo);
					e.setPayloadFilterID(rule.getPayloadFilter2ID());
					e.setConnectionTypeID(suspicious.getConnectionTypeID());
					e.setSourceIP("192.0.2.7");
					e.setSourcePort(4444);
				});
				// Firewall event. Its source address is what the firewall and summary reports
				// list, with a count of 1 in the summary.
				save(u, new PacketLogJSONEvent(), e -> {
					e.setHostID(web1);
					e.setLogDate(hourAgo);
					e.setSourceIP("198.51.100.9");
				});
				// Three hours old, so it is the only event inside the window from four to two
				// hours back that summaryReport uses to expect "System events 1".
				save(u, new SystemEvent(), e -> {
					e.setType(SystemEvent.Type.NEWSFEED_UPDATE_FAILED);
					e.setTime(new Date(System.currentTimeMillis() - 3 * HOUR));
				});
				save(u, new WebReputationJSONEvent(), e -> {
					e.setHostID(web1);
					e.setLogDate(hourAgo);
					e.setUrl("http://malware.example/");
					e.setRisk(4);
				});
				save(u, new AntiMalwareJSONEvent(), e -> {
					e.setHostID(web1);
					e.setLogDate(hourAgo);
					e.setMalwareName("Eicar_test_file");
					e.setScanAction1(AntiMalwareEventPeer.ACTION_CLEAN);
					e.setScanResultAction1(1);
				});
				save(u, new SystemEvent(), e -> {
					e.setProperty(SystemEvent.NUMBER, NetworkPluginConstants.AGENT_PROBE_SCAN.getNumber());
					e.setProperty(SystemEvent.SEVERITY, SystemEvent.SEVERITY_WARNING);
					e.setTime(hourAgo);
					e.setTarget(Host.class, (long) web1, "web1.example");
				});
				user.commit(u);
			}
			new SecurityProfileAssignToHostCommand(policy, List.of(web1), user).execute();
		}
		try (TNConnection con = user.beginConnection()) {
			// Records protection as started for web1 with the firewall module on, so the host
			// usage CSV reports have web1.example to list.
			TenantHostUsagePeer.startProtection(0, web1, Map.of(ModuleCode.FW, true), con);
		}
		// Runs last, so the policy save finds the DPI assignment already committed.
		savePolicyWithModuleRules();
	}

	/**
	 * A rule of each module (and a stateful configuration) that a save of the policy assigns,
	 * with a second DPI rule besides the one it has.
	 */
	private static void savePolicyWithModuleRules() throws Exception {
		// One ID list per module, passed in this order to the save command.
		List<Integer> firewall, dpi, integrity, logInspection, applicationTypes;
		SecurityProfile profile;
		try (TNTransaction t = user.beginTransaction()) {
			// Finds the setup's connection type by TBUID. get(0) throws if no such row exists.
			ConnectionType suspicious = ConnectionTypePeer.doSelect(new Criteria().where("TBUID", "1000001"), t).get(0);
			PayloadFilter2 shellcode = save(t, new PayloadFilter2(), r -> {
				r.setName("Block Test Shellcode");
				r.setIdentifier("1000129");
				r.setConnectionTypeID(suspicious.getConnectionTypeID());
			});
			firewall = List.of(save(t, new PacketFilter(), r -> r.setName("Allow Web Traffic")).getPacketFilterID());
			// Starts from the rule IDs the policy already has, so the saved list holds both Block
			// Test Exploit and the new Block Test Shellcode.
			dpi = new ArrayList<>(SecurityProfilePayloadFilter2Peer.getPayloadFilter2Ids(new Where("SecurityProfileID", policy), t));
			dpi.add(shellcode.getPayloadFilter2ID());
			integrity = List.of(save(t, new IntegrityRule(), r -> r.setName("Monitor Hosts File")).getIntegrityRuleID());
			logInspection = List.of(save(t, new LogInspectionRule(), r -> r.setName("SSH Failures")).getLogInspectionRuleID());
			applicationTypes = List.of(suspicious.getConnectionTypeID());
			StatefulFilter stateful = save(t, new StatefulFilter(), f -> f.setName("Strict Stateful"));
			profile = SecurityProfilePeer.retrieveByPK(policy, t);
			// The stateful configuration is set on the profile object the command receives, not in
			// an ID list. forensicAuditReport expects it shown with the policy name.
			profile.setStatefulFilterID(stateful.getStatefulFilterID());
			// Commits the new rules before the command saves the policy that refers to them.
			user.commit(t);
		}
		new SecurityProfileSingleInterfaceSaveCommand(profile, firewall, dpi, integrity, logInspection, applicationTypes, null, null, true, null, true,
				null, true, user).execute();
	}

	@AfterClass
	public static void stop() {
		// Stops the application that start launched, once after all tests.
		application.stop();
	}

	/**
	 * Lambda target for save: it fills in an object's fields before the object is stored.
	 */
	private interface Setter<T> {
		void set(T object);
	}

	/**
	 * Runs the setter, saves the object in the given transaction and returns the same object. This
	 * lets a caller read the ID the save gave it, as the setup does with getPayloadFilter2ID and
	 * the others. The raw cast reaches save on any persistent type.
	 */
	private static <T extends PersistentObject<?>> T save(TNTransaction t, T object, Setter<T> setter) throws Exception {
		setter.set(object);
		((PersistentObject) object).save(t);
		return object;
	}

	/**
	 * Every computer, with no policy or single host. The constructor's other slots take a policy
	 * ID or a host ID, as the DPI tests show.
	 */
	private static HostFilter allHosts() {
		return new HostFilter(HostFilter.ALL_HOSTS, null, null, null, user);
	}

	/**
	 * From 24 hours back to one minute ahead, so events stamped an hour ago, or during setup, fall
	 * inside even as the clock moves during the run.
	 */
	private static TimeFilter lastDay() {
		return new TimeFilter(new Date(System.currentTimeMillis() - 24 * HOUR), new Date(System.currentTimeMillis() + 60000));
	}

	/**
	 * Generates a report as bytes on a fresh connection. A non-null password both turns encryption
	 * on and supplies the password.
	 */
	private static byte[] run(String report, ReportUtilities.ReportFormat format, HostFilter hostFilter, TimeFilter timeFilter, String password)
			throws Exception {
		try (TNConnection connection = user.beginConnection()) {
			return ReportManager.generateReport(report, connection, format, hostFilter, timeFilter, null, password != null, password);
		}
	}

	/**
	 * Renders the report as a PDF and returns the text PDFBox extracts from it, closing the
	 * document afterwards.
	 */
	private static String pdf(String report, HostFilter hostFilter, TimeFilter timeFilter) throws Exception {
		try (PDDocument document = PDDocument.load(run(report, ReportUtilities.ReportFormat.PDF, hostFilter, timeFilter, null))) {
			return new PDFTextStripper().getText(document);
		}
	}

	/**
	 * Checks that each value occurs in the last-day PDF text for all computers. The failure
	 * message carries the whole text.
	 */
	private static void assertShows(String report, String... values) throws Exception {
		String text = pdf(report, allHosts(), lastDay());
		for (String value : values) {
			assertTrue(report + " shows " + value + ":\n" + text, text.contains(value));
		}
	}

	/**
	 * Saves a system setting on its own connection. Tests that change one restore it in finally,
	 * because all tests share the database.
	 */
	private static void setT0(ISystemSettingInfo info, String value) throws Exception {
		try (TNConnection con = user.beginConnection()) {
			Settings.saveSystemSetting(info, value, null, con);
		}
	}

	@Test
	public void administratorReport() throws Exception {
		// master is the signed-in admin, and Night Operator is the contact saved in setup.
		assertShows("AdministratorReport", "master", "Night Operator", "Sign-ins (30 days)");
	}

	@Test
	public void alertReport() throws Exception {
		assertShows("AlertReport", "Alerts 1");
	}

	/**
	 * The attack report shows the data of each module's provider: the events of a week ago (out of
	 * the other reports' range) of the DPI rule, now a critical exploit rule of a security update, of
	 * the agent's checks, traffic analysis and anti-malware.
	 */
	@Test
	public void attackReport() throws Exception {
		// Seven days back. The report's window is one hour either side of this, so the setup's
		// events from an hour ago stay out.
		Date weekAgo = new Date(System.currentTimeMillis() - 7 * 24 * HOUR);
		PayloadFilter2 rule;
		try (TNTransaction t = user.beginTransaction()) {
			// Turns the setup's DPI rule into an authoritative severity-4 exploit rule, so its
			// events count in the Exploit row. The finally block below undoes this.
			rule = PayloadFilter2Peer.doSelect(new Criteria(new Where("Name", "Block Test Exploit")), t).get(0);
			rule.setAuthoritative(true);
			rule.setCategory("exploit");
			rule.setSeverity(4);
			rule.save(t);
			// Three events, only the last one detect-only. That gives 2 prevented and 1 detected,
			// the "2 / 1" of the Exploit row, and 2 of 3, or 67%, stopped.
			for (int i = 0; i < 3; i++) {
				boolean detectOnly = i == 2;
				save(t, new PayloadLogJSONEvent(), e -> {
					e.setHostID(web1);
					e.setLogDate(weekAgo);
					e.setPayloadFilterID(rule.getPayloadFilter2ID());
					e.setDetectOnly(detectOnly);
				});
			}
			// A detect-only packet event, expected to show as "0 / 1" for stateful checks.
			save(t, new PacketLogJSONEvent(), e -> {
				e.setHostID(web1);
				e.setLogDate(weekAgo);
				e.setDetectOnly(true);
			});
			// Two system events share one number and one has another, so the report's per-kind
			// counts are expected to be 2 and 1.
			for (int number : new int[] { 8000, 8000, 8004 }) {
				save(t, new SystemEvent(), e -> {
					e.setProperty(SystemEvent.NUMBER, number);
					e.setTime(weekAgo);
					e.setTarget(Host.class, web1.longValue(), "web1.example");
				});
			}
			// Three anti-malware events, each with its own action and result pair. They are
			// expected to show as one cleaned, one quarantined and one failed; two stopped out of
			// three gives "67% stopped".
			for (int[] actions : new int[][] { { 3, 0 }, { 2, 0 }, { 3, 1 } }) {
				save(t, new AntiMalwareJSONEvent(), e -> {
					e.setHostID(web1);
					e.setLogDate(weekAgo);
					e.setMalwareName("EICAR_TEST_FILE");
					e.setScanAction1(actions[0]);
					e.setScanResultAction1(actions[1]);
				});
			}
			user.commit(t);
		}
		String text;
		// The rule is restored even if the report fails, because ipsReport, summaryReport and the
		// other reports read the same rule. The week-old events stay, but they fall outside the
		// other tests' last-day windows.
		try {
			text = pdf("AttackReport", allHosts(), new TimeFilter(new Date(weekAgo.getTime() - HOUR), new Date(weekAgo.getTime() + HOUR)));
		} finally {
			try (TNTransaction t = user.beginTransaction()) {
				rule.setAuthoritative(false);
				rule.setCategory(null);
				rule.setSeverity(0);
				rule.save(t);
				user.commit(t);
			}
		}
		// The Exploit row ends with 3 events, 67% of them stopped. The Custom row has no events,
		// so it is all zeros.
		for (String value : new String[] { "Exploit 2 / 1 0 / 0 0 / 0 0 / 0 2 / 1 3 67%", "Custom 0 / 0 0 / 0 0 / 0 0 / 0 0 / 0 0 0%",
				"Block Test Exploit 2", "Denied by stateful checks 0 / 1", "Fingerprint probes 2", "Xmas scans 1", "Cleaned 1", "Quarantined 1",
				"Failed 1", "Total 3 (67% stopped)", "EICAR_TEST_FILE 3", "web1.example 3" }) {
			assertTrue("AttackReport shows " + value + ":\n" + text, text.contains(value));
		}
	}

	@Test
	public void dpiRecommendationReportIsAWorkbookOfThePolicysRules() throws Exception {
		// Asks for a PDF yet reads the bytes as an Excel workbook: the test expects this report to
		// come out as a workbook whatever format is requested. When filtered by the policy, its
		// first sheet lists the computers using it.
		byte[] xls = run("DPIRecommendationReport", ReportUtilities.ReportFormat.PDF, new HostFilter(HostFilter.HOSTS_USING_SECURITY_PROFILE, null, policy, null, user), null, null);
		Workbook workbook = Workbook.getWorkbook(new ByteArrayInputStream(xls));
		assertEquals("Computers Using Policy", workbook.getSheet(0).getName());
		Sheet assigned = workbook.getSheet("Rules Assigned");
		assertTrue(assigned.findCell("1000128 - Block Test Exploit") != null);
		assertTrue(workbook.getSheet(0).findCell("web1.example") != null);
		// Filtered to web1 alone, the first sheet holds web1.example and not db1.example.
		Sheet computer = Workbook.getWorkbook(new ByteArrayInputStream(run("DPIRecommendationReport", ReportUtilities.ReportFormat.XLS,
				new HostFilter(HostFilter.SPECIFIC_HOST, null, null, web1, user), null, null))).getSheet(0);
		assertTrue(computer.findCell("web1.example") != null && computer.findCell("db1.example") == null);
	}

	@Test
	public void firewallReport() throws Exception {
		assertShows("FirewallReport", "198.51.100.9", "web1.example");
	}

	@Test
	public void forensicAuditReport() throws Exception {
		// A time filter built from a single date, now, rather than a range.
		String text = pdf("ForensicAuditReport", allHosts(), new TimeFilter(new Date()));
		assertTrue(text, text.contains("web1.example") && text.contains("Base Policy") && text.contains("10.0.0.5"));
		// the rules of the modules that the policy save assigned
		for (String rule : new String[] { "Allow Web Traffic", "Strict Stateful", "1000129 - Block Test Shellcode", "Suspicious Application",
				"Monitor Hosts File", "SSH Failures" }) {
			// Each rule is listed with the policy name in parentheses after it.
			assertTrue(rule + ":\n" + text, text.contains(rule + " (Base Policy)"));
		}
	}

	@Test
	public void hostReportAsPdfCsvAndXls() throws Exception {
		// br0 and 8443 come from the bridge and the scanned port saved in setup.
		assertShows("HostReport", "web1.example", "Servers", "Base Policy", "10.0.0.5", "br0", "8443", "Platform: Unknown");
		// No time filter is given. The CSV header starts with Hostname, web1's row quotes each
		// field including the empty second one, and unset values must not print as "null".
		String csv = new String(run("HostReport", ReportUtilities.ReportFormat.CSV, allHosts(), null, null));
		assertTrue(csv, csv.startsWith("Hostname,") && csv.contains("\"web1.example\",\"\",\"front web server\"") && !csv.contains("null"));
		// The workbook has a Summary sheet with Hostname in its top-left cell.
		Sheet summary = Workbook.getWorkbook(new ByteArrayInputStream(run("HostReport", ReportUtilities.ReportFormat.XLS, allHosts(), null, null))).getSheet("Summary");
		assertEquals("Hostname", summary.getCell(0, 0).getContents());
		assertTrue(summary.findCell("web1.example") != null);
	}

	@Test
	public void hostUsageReportsAreCsv() throws Exception {
		for (String report : new String[] { "HostUsageReport", "HostUsageCumulativeReport" }) {
			// Decoded as UTF-8; the text must open with a byte order mark.
			String csv = new String(run(report, ReportUtilities.ReportFormat.CSV, allHosts(), lastDay(), null), StandardCharsets.UTF_8);
			assertTrue(report + ":\n" + csv, csv.startsWith("\ufeff") && csv.contains("web1.example"));
		}
	}

	@Test
	public void integrityBaselineReport() throws Exception {
		assertShows("IntegrityBaselineReport", "web1.example", "C:\\boot.ini", "File");
	}

	@Test
	public void integrityDetailedChangeReport() throws Exception {
		assertShows("IntegrityDetailedChangeReport", "/etc/passwd", "Changes: 2");
	}

	@Test
	public void integrityReport() throws Exception {
		assertShows("IntegrityReport", "/etc/passwd", "web1.example");
	}

	@Test
	public void ipsReport() throws Exception {
		assertShows("IPSReport", "Block Test Exploit", "192.0.2.7");
	}

	@Test
	public void logInspectionDetailedReport() throws Exception {
		// The level 10 saved in setup is expected to show as "Medium (10)".
		assertShows("LogInspectionDetailedReport", "sshd: authentication failed", "Events: 2", "Medium (10)");
	}

	@Test
	public void summaryReport() throws Exception {
		// Loaded directly instead of through pdf, because the images in the document are counted
		// as well as the text.
		try (PDDocument document = PDDocument.load(run("SummaryReport", ReportUtilities.ReportFormat.PDF, allHosts(), lastDay(), null))) {
			String text = new PDFTextStripper().getText(document);
			// Each count comes from the setup's events of an hour ago: two each for integrity and
			// log inspection, one for each other kind.
			for (String value : new String[] { "Computer Created", "System events", "Alerts raised 1", "Denied packets 1", "198.51.100.9 1",
					"Attacks detected by traffic analysis 1", "Prevented intrusions 1", "Block Test Exploit 1", "Integrity events 2", "/etc/passwd 2",
					"Log inspection events 2", "sshd: authentication failed 2", "Anti-malware events 1", "Uncleanable anti-malware events 1",
					"Eicar_test_file 1", "web1.example 1", "Web reputation events 1", "http://malware.example/ 1" }) {
				assertTrue(value + ":\n" + text, text.contains(value));
			}
			int graphs = 0;
			for (PDPage page : document.getPages()) {
				// Counts only those XObjects on each page that are images.
				for (COSName name : page.getResources().getXObjectNames()) {
					graphs += page.getResources().isImageXObject(name) ? 1 : 0;
				}
			}
			// The alert and system event graphs (4), and the history of the firewall, traffic
			// analysis, intrusion prevention, integrity, log inspection, anti-malware and web
			// reputation events.
			assertEquals(11, graphs);
		}
		// From four to two hours back: only the newsfeed event from three hours ago falls inside.
		String text = pdf("SummaryReport", allHosts(), new TimeFilter(new Date(System.currentTimeMillis() - 4 * HOUR), new Date(System.currentTimeMillis() - 2 * HOUR)));
		assertTrue(text, text.contains("System events 1"));
	}

	@Test
	public void suspiciousActivityReport() throws Exception {
		assertShows("SuspiciousActivityReport", "Block Test Exploit", "4444");
	}

	@Test
	public void systemEventReport() throws Exception {
		assertShows("SystemEventReport", "Computer Created", "web1.example");
	}

	@Test
	public void systemReport() throws Exception {
		String text = pdf("SystemReport", allHosts(), lastDay());
		assertTrue(text, text.contains("Servers") && text.contains("Base Policy") && text.contains("20.0.1"));
		// the modules' rule and event counts
		for (String row : new String[] { "Firewall rules", "Intrusion prevention events", "Integrity rules", "Integrity events", "Log inspection rules",
				"Log inspection events", "Web reputation events" }) {
			// Each row must start a line and be followed by a count whose first digit is 1 to 9,
			// so a zero count fails.
			assertTrue(row + ":\n" + text, Pattern.compile("^" + row + " [1-9]", Pattern.MULTILINE).matcher(text).find());
		}
	}

	@Test
	public void webReputationReport() throws Exception {
		assertShows("WebReputationReport", "http://malware.example/", "web1.example");
	}

	@Test
	public void aTimeRangeWithoutDataGivesADocumentSayingSo() throws Exception {
		// From the epoch to one hour after it, a range with no rows.
		TimeFilter past = new TimeFilter(new Date(0), new Date(HOUR));
		assertTrue(pdf("SystemEventReport", allHosts(), past).contains("None."));
		assertTrue(pdf("IntegrityDetailedChangeReport", allHosts(), past).contains("No changes."));
	}

	@Test
	public void anEncryptedPdfOpensOnlyWithThePassword() throws Exception {
		// The non-null password makes run ask for an encrypted PDF.
		byte[] bytes = run("HostReport", ReportUtilities.ReportFormat.PDF, allHosts(), null, "s3cret");
		try {
			// Opening without the password must throw. fail() throws an AssertionError, which this
			// catch does not handle, so an unencrypted document fails the test.
			PDDocument.load(bytes).close();
			fail();
		} catch (org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException expected) {
		}
		try (PDDocument document = PDDocument.load(bytes, "s3cret")) {
			assertTrue(new PDFTextStripper().getText(document).contains("web1.example"));
		}
	}

	@Test
	public void tooManyHostsAreRefused() throws Exception {
		// With two computers in the database, a limit of one makes an all-computers report too
		// large.
		setT0(SystemSettingHidden.maximumNumberOfHostsPerReport, "1");
		try {
			run("HostReport", ReportUtilities.ReportFormat.PDF, allHosts(), null, null);
			fail();
		} catch (ValidationException expected) {
			assertEquals("error.reportTooManyHosts", expected.getResource().getKey());
		} finally {
			// Put back in finally so the other tests can run reports over both computers.
			setT0(SystemSettingHidden.maximumNumberOfHostsPerReport, "2000");
		}
	}

	@Test
	public void theDpiReportIsForOnePolicyOrComputerOnly() throws Exception {
		try {
			// All computers is neither one policy nor one computer, so the report is refused.
			run("DPIRecommendationReport", ReportUtilities.ReportFormat.XLS, allHosts(), null, null);
			fail();
		} catch (ValidationException expected) {
			assertEquals("error.reportMustOnePolicyOnly", expected.getResource().getKey());
		}
	}

	@Test
	public void theEventCapsLimitTheEventsOfAComputer() throws Exception {
		// Caps each computer at one event in both detailed reports, down from the two saved in
		// setup.
		setT0(IntegritySettingHidden.integrityDetailedChangeReportMaxEventsPerHostOverride, "1");
		setT0(LogInspectionSettingHidden.logInspectionDetailedChangeReportMaxEventsPerHostOverride, "1");
		try {
			assertShows("IntegrityDetailedChangeReport", "Changes: 1");
			assertShows("LogInspectionDetailedReport", "Events: 1");
		} finally {
			// Cleared in finally so the other tests see both events again.
			setT0(IntegritySettingHidden.integrityDetailedChangeReportMaxEventsPerHostOverride, "");
			setT0(LogInspectionSettingHidden.logInspectionDetailedChangeReportMaxEventsPerHostOverride, "");
		}
	}
}
