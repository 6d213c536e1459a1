/*
 * Runs the news feed update job against a loopback HTTP server and checks what it leaves in the
 * in-memory database: stored entries, the failure settings and system events. Each test first sets
 * the served responses, then runs the job. start makes the server and a fresh database, then
 * points the feed URL setting at /feed.xml on the server's port, so every run reads that path
 * first. stop must deregister the visibility checker, because registering a second one throws
 * IllegalStateException and the next test could not register its own. The last test reaches the
 * same job through its scheduler and the running Scheduler.
 */
package com.dranotix.manager.core.scheduler.jobschedulers.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranotix.manager.core.TestWebApplication;
import com.dranotix.manager.core.db.NewsFeedEntry;
import com.dranotix.manager.core.db.NewsFeedEntryPeer;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.dranotix.manager.core.scheduler.ManagerJobs;
import com.dranotix.manager.core.scheduler.Scheduler;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.dranotix.manager.core.scheduler.jobschedulers.NewsFeedUpdateJobScheduler;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The news feed update job and its scheduler in the started web application (Derby in memory),
 * reading feeds from an HTTP server of the test.
 */
public class NewsFeedUpdateJobTest {

	/**
	 * Incremented before each start, so every test gets its own in-memory database name
	 * (newsfeedjob1, newsfeedjob2, ...). Without it, the entries, settings and events of one test
	 * would still be there in the next.
	 */
	private static int databases = 0;

	/** Path to status code and body. */
	private final Map<String, Object[]> served = new ConcurrentHashMap<>();
	private HttpServer server;
	private TestWebApplication application;
	private Context context;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress when the
		// feed URL setting is written below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A path missing from served answers 404 with body "missing"; removing /de.xml in the
			// first test uses this to make the German feed fail. Index 0 must hold an Integer
			// status and index 1 a String body, or the casts below fail inside the handler.
			Object[] response = served.getOrDefault(exchange.getRequestURI().getPath(), new Object[] { 404, "missing" });
			byte[] body = ((String) response[1]).getBytes(StandardCharsets.UTF_8);
			// The content length is the UTF-8 byte count, not the string length, so non-ASCII
			// bodies are sent whole.
			exchange.sendResponseHeaders((Integer) response[0], body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();

		Properties p = new Properties();
		p.setProperty("database.type", "Memory");
		p.setProperty("database.name", "newsfeedjob" + (++databases));
		application = TestWebApplication.start(null, p);
		// Every helper below opens its connections and reads its settings through this context for
		// the T0 tenant.
		context = new Context(Globals.get().getT0TenantInfo());
		try (TNConnection con = context.beginConnection()) {
			// Saved before any job runs, because the job takes the feed URL from this setting and
			// the port is only known after server.start.
			Settings.saveSystemSetting(SystemSettingHidden.newsFeedUrl, "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml", null, con);
		}
	}

	@After
	public void stop() {
		// Runs before the application stops, so a checker registered by one test neither affects
		// later tests nor makes their registration throw.
		NewsFeedUpdateJob.deregisterVisibilityChecker();
		application.stop();
		server.stop(0);
	}

	/**
	 * The ds namespace is declared on the root so the ds: elements inside entries parse; links are
	 * placed before the entries.
	 */
	private static String feed(String links, String... entries) {
		return "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:ds='https://news.deepsecurity.pelsavio.com/'><title>News</title><id>urn:feed</id>"
				+ "<updated>2024-01-01T00:00:00Z</updated>" + links + String.join("", entries) + "</feed>";
	}

	/**
	 * A null category leaves out the category element, which the first test expects to be stored
	 * as Category.UNKNOWN; ds holds the extra ds: elements of the entry.
	 */
	private static String entry(String id, String category, String ds) {
		return "<entry><id>" + id + "</id><title>Title " + id + "</title><updated>2024-01-02T00:00:00Z</updated>"
				+ "<published>2024-01-02T00:00:00Z</published>" + (category == null ? "" : "<category term='" + category + "'/>")
				+ "<content>Text of " + id + "</content><link href='https://example.com/" + id + "'/>" + ds + "</entry>";
	}

	/**
	 * Entries carrying this deployment type are stored without any checker, while an entry whose
	 * only type is cloud is skipped.
	 */
	private static final String ENTERPRISE = "<ds:deploymentType>enterprise</ds:deploymentType>";
	/**
	 * The job resolves this relative href against the main feed URL, so it fetches /de.xml from
	 * the same server.
	 */
	private static final String DE_LINK = "<link rel='alternate' hreflang='de' href='de.xml'/>";

	/**
	 * A TreeMap keyed by entry URI sorts the keys, so keySet().toString() gives one comparable
	 * string such as "[urn:a, urn:b, urn:de]".
	 */
	private Map<String, NewsFeedEntry> stored() throws Exception {
		Map<String, NewsFeedEntry> byUri = new TreeMap<>();
		try (TNConnection con = context.beginConnection()) {
			for (NewsFeedEntry e : NewsFeedEntryPeer.doSelect(new Criteria(), con)) {
				byUri.put(e.getEntryUri(), e);
			}
		}
		return byUri;
	}

	private List<SystemEvent> events() throws Exception {
		try (TNConnection con = context.beginConnection()) {
			return SystemEventPeer.doSelect(new Criteria(), con);
		}
	}

	private boolean failedFlag() throws Exception {
		return Settings.loadSystemSettingAsBoolean(SystemSettingHidden.newsFeedLastUpdateFailed, context);
	}

	@Test
	public void testEntriesStoredFromFeedAndAlternateThenDroppedEntryDeleted() throws Exception {
		// urn:a lists both cloud and enterprise and is kept, urn:b has type all and is kept, and
		// urn:cloud has only cloud and is skipped; t0Only does not keep urn:b out for this T0
		// context.
		served.put("/feed.xml", new Object[] { 200, feed(DE_LINK,
				entry("urn:a", "critical", "<ds:linkText>Read more</ds:linkText><ds:pinnedUntil>2030-05-01T10:00:00Z</ds:pinnedUntil>"
						+ "<ds:deploymentType>cloud</ds:deploymentType>" + ENTERPRISE),
				entry("urn:b", null, "<ds:deploymentType>all</ds:deploymentType><ds:t0Only>true</ds:t0Only>"),
				entry("urn:cloud", "service", "<ds:deploymentType>cloud</ds:deploymentType>")) });
		served.put("/de.xml", new Object[] { 200, feed("", entry("urn:de", "whats-new", ENTERPRISE)) });

		new NewsFeedUpdateJob(context).run();

		Map<String, NewsFeedEntry> stored = stored();
		assertEquals("[urn:a, urn:b, urn:de]", stored.keySet().toString());
		NewsFeedEntry a = stored.get("urn:a");
		assertEquals(NewsFeedEntry.Category.CRITICAL, a.getCategory());
		assertEquals(Date.from(java.time.Instant.parse("2030-05-01T10:00:00Z")), a.getPinnedUntil());
		assertEquals("Read more", a.getLinkText());
		// Entries from the main feed are stored with language en, and entries from the hreflang de
		// alternate with de.
		assertEquals("en", a.getLanguage());
		assertEquals("Text of urn:a", a.getContent());
		assertEquals("https://example.com/urn:a", a.getLink());
		assertEquals(NewsFeedEntry.Category.UNKNOWN, stored.get("urn:b").getCategory());
		assertEquals("de", stored.get("urn:de").getLanguage());
		assertEquals(NewsFeedEntry.Category.WHATS_NEW, stored.get("urn:de").getCategory());

		// urn:a leaves the feed; the German feed can no longer be loaded
		served.put("/feed.xml", new Object[] { 200, feed(DE_LINK, entry("urn:b", null, ENTERPRISE)) });
		served.remove("/de.xml");
		new NewsFeedUpdateJob(context).run();

		// urn:de is gone too, although its feed now answers 404. A failing alternate language is
		// only recorded in newsFeedLastUpdateFailedForLanguages; it does not set the overall
		// failed flag and saves no event.
		assertEquals("[urn:b]", stored().keySet().toString());
		assertEquals("de", Settings.loadSystemSettingAsString(SystemSettingHidden.newsFeedLastUpdateFailedForLanguages, context));
		assertFalse(failedFlag());
		assertTrue(events().isEmpty());
	}

	@Test
	public void testOtherDeploymentTypeSkippedUnlessARegisteredCheckerAllowsIt() throws Exception {
		// Without a registered checker, an entry whose only type is cloud is not stored.
		served.put("/feed.xml", new Object[] { 200, feed("", entry("urn:cloud", "service", "<ds:deploymentType>cloud</ds:deploymentType>")) });
		new NewsFeedUpdateJob(context).run();
		assertTrue(stored().isEmpty());

		// The checker receives the entry's deployment types and decides; this one admits any set
		// that contains cloud. While it is registered, a second registration throws
		// IllegalStateException.
		NewsFeedUpdateJob.registerVisibilityChecker(types -> types.contains("cloud"));
		try {
			NewsFeedUpdateJob.registerVisibilityChecker(types -> true);
			fail("a second checker was registered");
		} catch (IllegalStateException expected) {
		}
		new NewsFeedUpdateJob(context).run();
		assertEquals("[urn:cloud]", stored().keySet().toString());
	}

	@Test
	public void testFeedThatCannotBeFetchedOrParsedSetsFailureAndSavesEvent() throws Exception {
		// A first successful run stores urn:a, so the failures below can be shown to delete
		// nothing.
		served.put("/feed.xml", new Object[] { 200, feed("", entry("urn:a", "critical", ENTERPRISE)) });
		new NewsFeedUpdateJob(context).run();

		// A 500 answer sets the failed flag and saves one NEWSFEED_UPDATE_FAILED event; its
		// description holds the HTTP code and the response body.
		served.put("/feed.xml", new Object[] { 500, "server down" });
		new NewsFeedUpdateJob(context).run();
		assertTrue(failedFlag());
		List<SystemEvent> events = events();
		assertEquals(1, events.size());
		assertEquals(SystemEvent.Type.NEWSFEED_UPDATE_FAILED.getNumber(), events.get(0).getNumber());
		assertTrue(events.get(0).getDescription(), events.get(0).getDescription().contains("HTTP code: 500   Response: server down"));

		// A 200 answer whose body is not a feed also counts as a failure and adds a second event.
		served.put("/feed.xml", new Object[] { 200, "<html>not a feed" });
		new NewsFeedUpdateJob(context).run();
		assertTrue(failedFlag());
		assertEquals(2, events().size());
		// a failed update deletes nothing
		assertEquals("[urn:a]", stored().keySet().toString());

		// The next successful run clears the failed flag again.
		served.put("/feed.xml", new Object[] { 200, feed("", entry("urn:a", "critical", ENTERPRISE)) });
		new NewsFeedUpdateJob(context).run();
		assertFalse(failedFlag());
	}

	@Test
	public void testSchedulerCreatesOnePendingJobThatTheStartedSchedulerRuns() throws Exception {
		served.put("/feed.xml", new Object[] { 200, feed("", entry("urn:a", "critical", ENTERPRISE)) });
		NewsFeedUpdateJobScheduler jobScheduler = new NewsFeedUpdateJobScheduler();
		// The first call creates a pending job and returns true; the second returns false because
		// one is already uncompleted, leaving exactly one NEWSFEED_UPDATE job.
		assertTrue(jobScheduler.lookForJobs(context));
		assertFalse(jobScheduler.lookForJobs(context));
		assertEquals(1, ManagerJobs.getUncompletedJobsCount(ManagerJobs.Type.NEWSFEED_UPDATE, null, context));

		// poke asks the running Scheduler to handle this job type for the tenant. The loop then
		// polls up to 100 times with 100 ms sleeps, about 10 seconds, until no uncompleted job
		// remains.
		Scheduler.poke(JobScheduler.Type.NEWSFEED_UPDATE, null, context.getTenantInfo());
		for (int i = 0; i < 100 && ManagerJobs.getUncompletedJobsCount(ManagerJobs.Type.NEWSFEED_UPDATE, null, context) > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, ManagerJobs.getUncompletedJobsCount(ManagerJobs.Type.NEWSFEED_UPDATE, null, context));
		assertEquals("[urn:a]", stored().keySet().toString());
	}
}
