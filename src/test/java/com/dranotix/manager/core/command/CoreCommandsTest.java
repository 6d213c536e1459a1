/*
 * Runs the core commands against a web application started fresh for each test on its own
 * in-memory database, with every command executed in the T0 tenant's Context. Security updates are
 * built as jars and signed with the JDK's keytool and jarsigner, so both tools must run and exit
 * with 0. Results are read back through the peers on a connection of the same context, as sorted
 * strings so the assertions do not depend on row order.
 */
package com.dranotix.manager.core.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.TestWebApplication;
import com.dranotix.manager.core.alerts.AlertItem;
import com.dranotix.manager.core.alerts.AlertUtilities;
import com.dranotix.manager.core.db.AgentInstaller;
import com.dranotix.manager.core.db.AgentInstallerPeer;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.PortList;
import com.dranotix.manager.core.db.PortListPeer;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.db.VulnerabilityShieldUpdate;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.vs.ApplierInformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Security updates, list deletes and alerts on Derby in memory, as the manager's system context
 * runs them.
 */
public class CoreCommandsTest {

	/**
	 * Counts the databases made so far, giving each test a database name of its own such as
	 * corecommands1, then corecommands2.
	 */
	private static int databases;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TestWebApplication application;
	private Context context;

	@Before
	public void start() throws Exception {
		File root = folder.newFolder("webapp");
		// Points dsm.installDir at the web application folder for the start that follows; stop
		// clears it again so it does not reach other tests.
		System.setProperty("dsm.installDir", root.getPath());
		Properties p = new Properties();
		p.setProperty("database.type", "Memory");
		p.setProperty("database.name", "corecommands" + (++databases));
		application = TestWebApplication.start(root, p);
		context = new Context(Globals.get().getT0TenantInfo());
	}

	@After
	public void stop() {
		application.stop();
		System.clearProperty("dsm.installDir");
	}

	/** A security update file signed by the JDK's jarsigner. */
	private byte[] update(String name, String released, String elements) throws Exception {
		// The jar holds one entry, dsru, whose SecurityUpdate element carries the name, the
		// release time and license L1 around the given elements.
		File jar = new File(folder.getRoot(), name + ".jar");
		try (ZipOutputStream zip = new ZipOutputStream(new java.io.FileOutputStream(jar))) {
			zip.putNextEntry(new ZipEntry("dsru"));
			zip.write(("<SecurityUpdate name='" + name + "' released='" + released + "' license='L1'>" + elements + "</SecurityUpdate>").getBytes(StandardCharsets.UTF_8));
		}
		String bin = System.getProperty("java.home") + "/bin/";
		File keystore = new File(folder.getRoot(), "ks.p12");
		// The key pair is made only on the first call in a test, so every update of that test is
		// signed by the same key in ks.p12.
		if (!keystore.exists()) {
			run(bin + "keytool", "-genkeypair", "-keystore", keystore.getPath(), "-storepass", "secret", "-alias", "s", "-keyalg", "RSA", "-dname", "CN=Test");
		}
		run(bin + "jarsigner", "-keystore", keystore.getPath(), "-storepass", "secret", jar.getPath(), "s");
		return Files.readAllBytes(jar.toPath());
	}

	private void run(String... command) throws Exception {
		// Output and errors of the tool go to the file log in the test folder; the call waits for
		// the tool and fails the test on any exit code but 0.
		assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(folder.getRoot(), "log")).start().waitFor());
	}

	private List<String> portLists() throws Exception {
		try (TNConnection con = context.beginConnection()) {
			// Each list becomes TBUID=items and the strings are sorted, so p1 with items 80 and
			// 443 on two lines comes before p2=25.
			return PortListPeer.doSelect(new Criteria(), con).stream().map(l -> l.getTBUID() + "=" + l.getItems()).sorted().collect(Collectors.toList());
		}
	}

	@Test
	public void securityUpdatesAreStoredTriedAppliedAndKeptWhileInUse() throws Exception {
		// Stored with both flags false: no port list is expected to exist until an apply writes
		// one.
		SecurityUpdateStoreCommand store = new SecurityUpdateStoreCommand(update("U1", "2024-01-01T00:00:00Z",
				"<PortList TBUID='p1' name='Web'>80\n443</PortList><PortList TBUID='p2' name='Mail'>25</PortList>"
						+ "<DPIRule TBUID='d1' name='Not licensed'/>"), "U1.jar", false, false, context);
		store.execute();
		VulnerabilityShieldUpdate u1 = store.getSavedUpdate();
		// Applied with false as its first flag, the command only reports: two port lists counted
		// as added, none written.
		SecurityUpdateApplyCommand dryRun = new SecurityUpdateApplyCommand(u1, false, false, context);
		dryRun.execute();
		ApplierInformation information = dryRun.getApplierInformation();
		assertEquals(2, information.getApplierInformationSet("PortListApplier").added.getCount());
		// no module is licensed, so the DPI rules are not applied
		assertNull(information.getApplierInformationSet("PayloadFilter2Applier"));
		assertEquals(Collections.emptyList(), portLists());

		// The same update applied with true writes both lists, p1 with two items and p2 with one.
		new SecurityUpdateApplyCommand(u1, true, false, context).execute();
		assertEquals(List.of("p1=80\n443", "p2=25"), portLists());

		// U2 is stored with its first flag true and takes effect at once: p1 becomes 8080 and p2,
		// marked removed, is gone.
		SecurityUpdateStoreCommand store2 = new SecurityUpdateStoreCommand(update("U2", "2024-02-01T00:00:00Z",
				"<PortList TBUID='p1' name='Web'>8080</PortList><PortList TBUID='p2' removed='true'/>"), "U2.jar", true, false, context);
		store2.execute();
		assertEquals(List.of("p1=8080"), portLists());
		// U2 is in effect, so deleting it must fail with ValidationException; U1, whose lists U2
		// has replaced, is then deleted without error.
		try {
			new VulnerabilityShieldUpdateDeleteCommand(List.of(store2.getSavedUpdate().getVulnerabilityShieldUpdateID()), context).execute();
			fail("the update in use was deleted");
		} catch (ValidationException expected) {
		}
		new VulnerabilityShieldUpdateDeleteCommand(List.of(u1.getVulnerabilityShieldUpdateID()), context).execute();
		try {
			// A third jar named U2 is refused as a duplicate name, though its release time and
			// file name differ.
			new SecurityUpdateStoreCommand(update("U2", "2024-03-01T00:00:00Z", ""), "again.jar", false, false, context).execute();
			fail("a second update of the same name was stored");
		} catch (ValidationException expected) {
		}
	}

	@Test
	public void listsInUseAreNotDeletedAndNamesStayUnique() throws Exception {
		// Port list names are unique: a second list named Web must be refused with
		// ValidationException.
		PortList list = new PortList();
		list.setName("Web");
		new PortListSaveCommand(list, false, context).execute();
		PortList twin = new PortList();
		twin.setName("Web");
		try {
			new PortListSaveCommand(twin, false, context).execute();
			fail("two port lists of one name");
		} catch (ValidationException expected) {
		}
		try (TNConnection con = context.beginConnection()) {
			// A connection type saved directly points at the list, which puts the list in use.
			ConnectionType type = new ConnectionType();
			type.setName("HTTP");
			type.setPortListID(list.getPortListID());
			type.save(con);
		}
		try {
			new PortListDeleteCommand(List.of(list.getPortListID()), context).execute();
			fail("a port list in use was deleted");
		} catch (ValidationException expected) {
		}
		// Only the first list is stored: the twin was refused and the delete removed nothing.
		assertEquals(1, portLists().size());
	}

	@Test
	public void alertsFollowTheirConditions() throws Exception {
		// The host web01 is created, then saved offline on the connection that the alert queries
		// share.
		HostCreateCommand create = new HostCreateCommand("web01", null, null, null, null, false, null, context);
		create.execute();
		Host host = create.getCreated();
		host.setAgentStateCode(Host.AGENT_STATE_OFFLINE);
		try (TNConnection con = context.beginConnection()) {
			host.save(con);
			HostFilter all = new HostFilter(HostFilter.ALL_HOSTS, null, null, null, context);
			// With true as the second argument two alerts are expected, as type - target: the
			// offline host and a licence alert with an empty target.
			List<AlertItem> items = AlertItem.convertList(AlertUtilities.getAlertState(all, true, null, false, false, Locale.ENGLISH, con).getAlerts(), con);
			assertEquals(List.of("Computer Offline - web01", "No Protection Module Licensed - "),
					items.stream().map(i -> i.getAlertType() + " - " + i.getAlertTarget()).sorted().collect(Collectors.toList()));
			// With false only one alert is listed; once the host is activated and saved again,
			// none is.
			assertEquals(1, AlertUtilities.getAlertState(all, false, null, false, false, Locale.ENGLISH, con).getAlerts().size());
			host.setAgentStateCode(Host.AGENT_STATE_ACTIVATED);
			host.save(con);
			assertEquals(0, AlertUtilities.getAlertState(all, false, null, false, false, Locale.ENGLISH, con).getAlerts().size());
			// the dismissed alert still counts, no longer open
			assertEquals(0f, AlertUtilities.getCounterAlertTypes(null, all, null, false, null, Locale.ENGLISH, con).get(0).getPercentOpen(), 0f);
		}
	}

	@Test
	public void aComputersAuditSnapshotKeepsTheLineBreaksOfItsText() throws Exception {
		// The description holds a newline, a tab and a CRLF; the snapshot of the creation event
		// must give all of them back unchanged.
		HostCreateCommand create = new HostCreateCommand("db01", null, "rack 4\n\trow 2\r\n", null, null, false, null, context);
		create.execute();
		try (TNConnection con = context.beginConnection()) {
			// The current time as the bound picks the last auditable event of the new host, the
			// one its creation recorded.
			SystemEvent created = SystemEventPeer.getLastAuditableSystemEventBeforeDate(Host.class, create.getCreated().getHostID().longValue(), new Date(), con);
			assertEquals("rack 4\n\trow 2\r\n", ((Host) created.snapshotToIAuditable()).getDescription());
		}
	}

	@Test
	public void anAgentInstallerStoredOlderThanTheKeptVersionsStaysAndTheOldestOtherGoes() throws Exception {
		// Versions are stored as 2.0, 3.0, then 1.0, each with the short argument 2; afterwards
		// 1.0 and 3.0 must remain and 2.0 be gone.
		for (String version : new String[] { "2.0", "3.0", "1.0" }) {
			Manifest manifest = new Manifest();
			manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
			manifest.getMainAttributes().putValue("Agent-Platform", "Linux");
			manifest.getMainAttributes().putValue("Agent-Version", version);
			ByteArrayOutputStream jar = new ByteArrayOutputStream();
			// An empty jar whose manifest carries only Agent-Platform and Agent-Version besides
			// its own version.
			new JarOutputStream(jar, manifest).close();
			new AgentInstallerStoreCommand(jar.toByteArray(), "agent-" + version + ".jar", null, false, 0, (short) 2, false, context).execute();
		}
		// Installers are read on a T0 connection without their files; the versions are compared as
		// sorted strings.
		try (T0Connection con = context.beginT0Connection()) {
			assertEquals(List.of("1.0", "3.0"),
					AgentInstallerPeer.doSelectNoAgentFile(new Criteria(), con).stream().map(AgentInstaller::getVersion).sorted().collect(Collectors.toList()));
		}
	}
}
