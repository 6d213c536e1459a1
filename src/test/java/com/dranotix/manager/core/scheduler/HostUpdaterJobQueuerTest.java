/*
 * Starts a fresh web application with its own in-memory database for each test, with the install
 * directory pointed at a temporary folder, plus a loopback server socket for agents to connect to.
 * Each test opens a client socket as the agent, accepts the manager's end and hands it to a new
 * HostUpdaterJobQueuer together with an executor the test controls. Reading end-of-stream on the
 * agent's side shows that the manager closed the connection. The tests then check the host row and
 * offline alerts, the shared "jobs" metric counters, the telemetry log written on stop, and the
 * rejection event raised when no worker is free.
 */
package com.dranotix.manager.core.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.codahale.metrics.Histogram;
import com.codahale.metrics.MetricFilter;
import com.codahale.metrics.SharedMetricRegistries;
import com.dranotix.manager.core.TestWebApplication;
import com.dranotix.manager.core.alerts.Alert;
import com.dranotix.manager.core.alerts.Alerts;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelsavio.ds.comms.AgentIdentity;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Agent heartbeats handed to the queuer as the agent network's listener would, over a real socket
 * pair, in the started web application (Derby in memory).
 */
public class HostUpdaterJobQueuerTest {

	/**
	 * Numbers the databases so each test gets a new name. It is static because JUnit makes a new
	 * instance for each test.
	 */
	private static int databases;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TestWebApplication application;
	private Context context;
	private ServerSocket server;

	@Before
	public void start() throws Exception {
		// The install directory is the temporary folder, which is where
		// jobMetricsArePublishedToTheTelemetryLog later reads telemetry.log.
		System.setProperty("dsm.installDir", folder.getRoot().getPath());
		File root = folder.newFolder("webapp");
		Properties p = new Properties();
		p.setProperty("database.type", "Memory");
		p.setProperty("database.name", "heartbeat" + (++databases));
		application = TestWebApplication.start(root, p);
		// Context of the T0 tenant, used for all database work in the tests and given to each
		// queuer.
		context = new Context(Globals.get().getT0TenantInfo());
		// Port 0 takes any free port; the backlog is 5, and the socket listens on loopback only.
		server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
	}

	@After
	public void stop() throws Exception {
		server.close();
		// Null when a test has already stopped it itself.
		if (application != null) {
			application.stop();
		}
		System.clearProperty("dsm.installDir");
		// later tests' web applications have no job metrics to publish
		SharedMetricRegistries.getOrCreate("jobs").removeMatching(MetricFilter.ALL);
	}

	/** An agent connects and authenticates: the queuer gets the manager's end of the connection. */
	private Socket heartbeat(String heartbeatID, ThreadPoolExecutor executor) throws Exception {
		Socket agent = new Socket(server.getInetAddress(), server.getLocalPort());
		// Ten-second read timeout, so if the manager never closes the connection, read throws
		// instead of hanging the test.
		agent.setSoTimeout(10000);
		// accept returns the manager's end of the connection just opened. A new queuer is built
		// for each heartbeat around the test's executor.
		new HostUpdaterJobQueuer(context, executor, 1).onAuthSuccess(heartbeatID, server.accept(), new AgentIdentity());
		return agent;
	}

	private static long count(JobMetrics.Metric metric) {
		return SharedMetricRegistries.getOrCreate("jobs").counter(metric.name()).getCount();
	}

	private int openOfflineAlerts() throws Exception {
		try (TNConnection con = context.beginConnection()) {
			return PersistentPeer.doCount(Alert.class, new Criteria(new Where("Dismissed", Where.IS_NULL)).where("Type", "COMPUTER_OFFLINE"), con);
		}
	}

	@Test
	public void heartbeatUpdatesTheHost() throws Exception {
		Host host = new Host();
		host.setHostname("agent.example");
		host.setLastIPUsed(server.getInetAddress().getHostAddress());
		host.setAgentStateCode(Host.AGENT_STATE_OFFLINE);
		host.setRequiresUpdate(true);
		try (TNConnection con = context.beginConnection()) {
			host.save(con);
		}
		// Poking alerts for this offline host is expected to open exactly one offline alert.
		Alerts.poke(context);
		assertEquals(1, openOfflineAlerts());
		// Counters live in the shared "jobs" registry across tests, so the test compares against a
		// reading taken beforehand.
		long queued = count(JobMetrics.Metric.QUEUE_AGENTINITIATED);

		// One worker with an unbounded queue, so the heartbeat job is always accepted.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
		try (Socket agent = heartbeat("heartbeat-1", executor)) {
			// the job closes the connection once it is done
			assertEquals(-1, agent.getInputStream().read());
		} finally {
			executor.shutdown();
		}
		assertEquals(queued + 1, count(JobMetrics.Metric.QUEUE_AGENTINITIATED));
		try (TNConnection con = context.beginConnection()) {
			Host updated = HostPeer.retrieveByPK(host.getHostID(), con);
			assertEquals(Host.AGENT_STATE_ACTIVATED, updated.getAgentStateCode());
			assertNotNull(updated.getLastAgentCommunication());
			assertNotNull(updated.getLastSuccessfulUpdate());
			assertFalse(updated.getRequiresUpdate());
		}
		assertEquals(0, openOfflineAlerts());
	}

	@Test
	public void jobMetricsArePublishedToTheTelemetryLog() throws Exception {
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
		try {
			// Three heartbeats in turn; each waits for its connection to close before the next one
			// starts.
			for (int i = 0; i < 3; i++) {
				try (Socket agent = heartbeat("heartbeat-m" + i, executor)) {
					assertEquals(-1, agent.getInputStream().read());
				}
			}
		} finally {
			executor.shutdown();
		}
		// the reporter publishes once more as the web application stops
		application.stop();
		// Set to null so the @After stop does not stop the application twice.
		application = null;
		Map<String, JsonNode> events = new HashMap<>();
		for (String line : Files.readAllLines(folder.getRoot().toPath().resolve("telemetry.log"))) {
			// Each line holds a prefix up to its first space, then one JSON event. The map keeps
			// the last event for each name.
			JsonNode event = new ObjectMapper().readTree(line.substring(line.indexOf(' ') + 1));
			assertEquals("jobs", event.get("category").asText());
			events.put(event.get("name").asText(), event.get("value"));
		}
		assertEquals(count(JobMetrics.Metric.QUEUE_AGENTINITIATED), events.get("QUEUE_AGENTINITIATED").get("count").asLong());
		Histogram active = SharedMetricRegistries.getOrCreate("jobs").histogram("AGENTINITIATED_ACTIVE");
		assertEquals(active.getCount(), events.get("AGENTINITIATED_ACTIVE").get("count").asLong());
		assertEquals(active.getSnapshot().getMax(), events.get("AGENTINITIATED_ACTIVE").get("max").asLong());
	}

	@Test
	public void fullExecutorRejectsTheHeartbeat() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		// One thread and a SynchronousQueue, which holds no tasks: while the blocking task
		// occupies the thread, the heartbeat job cannot be queued.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new SynchronousQueue<>());
		executor.execute(() -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		long rejected = count(JobMetrics.Metric.FAILEDTOQUEUE_AGENTINITIATED_REJECTED);
		try (Socket agent = heartbeat("heartbeat-2", executor)) {
			assertEquals(-1, agent.getInputStream().read());
		} finally {
			// Releases the blocked worker so the executor can shut down.
			release.countDown();
			executor.shutdown();
		}
		assertEquals(rejected + 1, count(JobMetrics.Metric.FAILEDTOQUEUE_AGENTINITIATED_REJECTED));
		try (TNConnection con = context.beginConnection()) {
			List<SystemEvent> events = SystemEventPeer.doSelect(new Criteria().where("Number", SystemEvent.Type.AGENT_HEARTBEAT_REJECTED.getNumber()), con);
			assertEquals(1, events.size());
			// The message names the agent's address and the number of workers.
			assertEquals("The heartbeat of the agent at " + server.getInetAddress().getHostAddress() + " was rejected: all 1 heartbeat workers are busy.",
					events.get(0).getDescription());
		}
	}
}
