/*
 * Downloads the configured news feed and its alternate-language feeds, then brings the
 * NewsFeedEntry table in line with them. Entries not yet stored are added if they pass the
 * visibility and t0 checks, and stored entries whose URI no longer appears in any feed are
 * deleted. Stored URIs are read first on a plain connection. Inserts, deletes and setting updates
 * then happen in one transaction, committed only at the end. A failure of the main feed, or any
 * later error, sets the newsFeedLastUpdateFailed flag and records a system event. A failed
 * alternate feed only adds its language to a list saved in a setting. The visibility rule is a
 * static, pluggable checker.
 */
package com.dranotix.manager.core.scheduler.jobschedulers.jobs;

import com.rometools.rome.feed.synd.SyndCategory;
import com.rometools.rome.feed.synd.SyndContent;
import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;
import com.rometools.rome.feed.synd.SyndLink;
import com.rometools.rome.io.FeedException;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;
import com.dranotix.manager.core.db.NewsFeedEntry;
import com.dranotix.manager.core.db.NewsFeedEntryPeer;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.dranotix.manager.core.util.DSMHttpClient;
import com.dranotix.manager.core.util.DSMHttpClientWithProxy;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.manager.core.newsfeed.atom.DSModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.input.BoundedInputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;

public class NewsFeedUpdateJob extends Job {
	protected static final Log log = LogFactory.getLog(NewsFeedUpdateJob.class);

	/**
	 * Filled by loadFeeds with the hreflang of each alternate feed that failed to load, and read
	 * by updateErrorsForLanguages within the same job instance.
	 */
	private Set<String> failedLanguages = new HashSet<>();

	public NewsFeedUpdateJob(ILimitedContext context) {
		super(context);
	}

	@Override
	protected void onRun() {
		if (log.isDebugEnabled()) {
			log.debug("Newsfeed Update Job Running...");
		}
		try {
			String newsFeedUrl = Settings.loadSystemSettingAsString(SystemSettingHidden.newsFeedUrl, context);
			// Loading the main feed is not caught inside loadFeeds, so its failure aborts the
			// whole run before the database is touched.
			Map<String, SyndFeed> languageToFeed = loadFeeds(new URL(newsFeedUrl));

			// read current db entry URIs (to avoid adding duplicates or removing valid entries)
			Set<String> existingDbEntryUris;
			try (TNConnection connection = context.beginConnection()) {
				Criteria criteria = new Criteria().addPropertyToPopulate(NewsFeedEntry.ENTRYURI);
				// Only the URI column is populated, since the set is used purely for membership
				// tests.
				existingDbEntryUris = NewsFeedEntryPeer.doStream(criteria, connection)
						.map(NewsFeedEntry::getEntryUri)
						.collect(Collectors.toCollection(HashSet::new));
			}

			try (TNTransaction transaction = context.beginTransaction()) {
				for (Map.Entry<String, SyndFeed> mapEntry : languageToFeed.entrySet()) {
					String language = mapEntry.getKey();
					SyndFeed feed = mapEntry.getValue();

					for (SyndEntry entry : feed.getEntries()) {
						// Removing a URI also marks it as still present. Whatever is left in the
						// set afterwards is deleted. Example: stored {a,b}, feed {b,c}: b is
						// removed and skipped, c goes on to the checks, and a remains and is
						// deleted. A stored entry is kept even if it would now fail visibility,
						// because this removal comes before those checks.
						if (existingDbEntryUris.remove(entry.getUri())) {
							continue; // this is already known, don't re-add it to the database
						}
						DSModule dsModule = (DSModule) entry.getModule("https://news.deepsecurity.pelsavio.com/");
						List<String> deploymentTypes = dsModule.getDeploymentTypes();
						boolean t0Only = dsModule.isT0Only();
						if (log.isDebugEnabled()) {
							log.debug("Processing entry " + entry.getUri() + " : " + entry.getTitle());
						}

						if (!getVisibilityChecker().isVisible(deploymentTypes)) {
							continue;
						}
						// Entries flagged t0-only are inserted only when the running context
						// reports isT0.
						if (t0Only && !context.isT0()) {
							continue;
						}

						NewsFeedEntry dbEntry = new NewsFeedEntry();
						dbEntry.setEntryUri(entry.getUri());
						dbEntry.setPublishedDate(entry.getPublishedDate());
						dbEntry.setPinnedUntil(dsModule.getPinnedUntil());
						dbEntry.setTitle(entry.getTitle());

						List<SyndCategory> categories = entry.getCategories();
						// Only the first category counts; with no categories the entry is stored
						// as UNKNOWN.
						if (!categories.isEmpty()) {
							dbEntry.setCategory(NewsFeedEntry.Category.fromString(categories.get(0).getName()));
						} else {
							dbEntry.setCategory(NewsFeedEntry.Category.UNKNOWN);
						}

						List<SyndContent> contents = entry.getContents();
						// Content and link come from the first element when present and are left
						// unset otherwise.
						if (!contents.isEmpty()) {
							dbEntry.setContent(contents.get(0).getValue());
						}
						List<SyndLink> links = entry.getLinks();
						if (!links.isEmpty()) {
							dbEntry.setLink(links.get(0).getHref());
						}
						dbEntry.setLinkText(dsModule.getLinkText());
						dbEntry.setLanguage(language);

						dbEntry.save(transaction);
					}
				}

				// for any entries in the database that were not in the feed, delete them from the database
				if (!existingDbEntryUris.isEmpty()) {
					// One delete with an IN list removes all stale URIs; it is skipped when
					// nothing is stale.
					NewsFeedEntryPeer.doDelete(NewsFeedEntry.ENTRYURI.in(existingDbEntryUris), transaction);
				}

				// The flag is written only when it is currently set, so a run that was already
				// healthy does no write.
				if (Settings.loadSystemSettingAsBoolean(SystemSettingHidden.newsFeedLastUpdateFailed, transaction)) {
					Settings.saveSystemSetting(SystemSettingHidden.newsFeedLastUpdateFailed, false, null, transaction);
				}

				// Runs inside the same transaction, so the per-language failures are saved only if
				// the entry changes commit too.
				updateErrorsForLanguages(transaction);

				// Nothing done in this transaction is committed unless this line is reached.
				context.commit(transaction);
			}
		} catch (Exception e) {
			try {
				// The flag is set on a separate connection, only if it is not already set. An
				// SQLException here is logged, and the system event below is still saved.
				if (!Settings.loadSystemSettingAsBoolean(SystemSettingHidden.newsFeedLastUpdateFailed, context)) {
					try (TNConnection connection = context.beginConnection()) {
						Settings.saveSystemSetting(SystemSettingHidden.newsFeedLastUpdateFailed, true, null, connection);
					}
				}
			} catch (SQLException ex) {
				log.error("Could not set error flag for news feed:", ex);
			}
			log.error("Error updating news feed: ", e);
			SystemEventPeer.saveEventLogOnException(SystemEvent.Type.NEWSFEED_UPDATE_FAILED, new Resource(CoreNamespace.CNS, "all.systemEvents.descriptions.newsFeedUpdateFailed", e.getMessage()), context);
		}
	}

	/**
	 * The main feed is stored under "en". Each link with rel "alternate" and a non-empty hreflang
	 * is resolved against the main URL and stored under its hreflang. Example: a link
	 * "fr/feed.xml" with hreflang "fr" is resolved relative to the main URL and put under "fr". A
	 * later link with the same hreflang, including "en", replaces the earlier map value.
	 */
	private Map<String, SyndFeed> loadFeeds(URL newsFeedUrl) throws IllegalArgumentException, FileNotFoundException, FeedException, IOException,
			SQLException {

		Map<String, SyndFeed> feeds = new HashMap<>();

		SyndFeed mainFeed = getFeed(newsFeedUrl);

		feeds.put("en", mainFeed);
		for (SyndLink link : mainFeed.getLinks()) {
			if ("alternate".equals(link.getRel())) {
				if (!StringUtils.isEmpty(link.getHreflang())) {
					if (log.isDebugEnabled()) {
						log.debug("Loading news feed: " + link.getHref());
					}
					SyndFeed feed = null;

					try {
						feed = getFeed(new URL(newsFeedUrl, link.getHref()));
					} catch (Exception e) {
						if (log.isDebugEnabled()) {
							log.debug("Unable to load news feed " + link.getHref(), e);
						}
						failedLanguages.add(link.getHreflang());
						continue;
					}
					feeds.put(link.getHreflang(), feed);
				}
			}
		}
		return feeds;
	}

	private SyndFeed getFeed(URL newsFeedUrl) throws IllegalArgumentException, FileNotFoundException, FeedException, IOException,
			SQLException {
		// The limit is passed to BoundedInputStream, which stops reading after 4096000 bytes of
		// the file or the response body.
		final long MAX_FEED_SIZE = 4096000L;

		String newsFeedProtocol = newsFeedUrl.getProtocol();
		// file URLs are read from disk only in developer mode; any other URL goes through the HTTP
		// client.
		if (newsFeedProtocol.equalsIgnoreCase("file") && Globals.get().isDeveloperMode()) {
			File newsFeedFile = new File(newsFeedUrl.getFile());
			try (FileInputStream fileInputStream = new FileInputStream(newsFeedFile)) {
				return new SyndFeedInput().build(new XmlReader(new BoundedInputStream(fileInputStream, MAX_FEED_SIZE)));
			}
		}

		try (DSMHttpClient httpClient = new DSMHttpClientWithProxy(newsFeedProtocol, context)) {
			// Up to three retries, and a request that was already fully sent is not retried. The
			// connect timeout is 60000 milliseconds.
			httpClient.setRetryHandler(new DefaultHttpRequestRetryHandler(3, false));

			RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(60000).build();

			HttpGet httpget = new HttpGet(newsFeedUrl.toString());
			httpget.setConfig(requestConfig);

			HttpResponse response = httpClient.execute(httpget);
			int statusCode = response.getStatusLine().getStatusCode();
			BoundedInputStream inputStream = new BoundedInputStream(response.getEntity().getContent(), MAX_FEED_SIZE);

			// For any status other than 200, the bounded body is read whole and put into the
			// IOException message, so the error event shows the server's reply.
			if (statusCode != 200) {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(inputStream))) {
					StringBuilder sb = new StringBuilder();
					final int bufSize = 1024;
					int n = 0;
					char[] buffer = new char[bufSize];

					// The loop ends when read returns -1 at end of stream.
					while ((n = in.read(buffer, 0, buffer.length)) > 0) {
						sb.append(buffer, 0, n);
					}

					throw new IOException("Error fetching news feed.  HTTP code: " + statusCode + "   Response: " + sb.toString());
				}
			}

			return new SyndFeedInput().build(new XmlReader(inputStream));
		}
	}

	/**
	 * The stored setting is a comma-separated list. It is compared as a set with the languages
	 * that failed this run, and rewritten only when the two differ. Example: stored "fr,de" and
	 * failed {de} differ, so "de" is written. An empty setting and an empty failed set are equal,
	 * so nothing is written.
	 */
	private void updateErrorsForLanguages(TNSession session) throws SQLException {
		Set<String> lastFailedLanguages = new HashSet<>();
		String newsFeedLastUpdateFailedForLanguages = Settings.loadSystemSettingAsString(SystemSettingHidden.newsFeedLastUpdateFailedForLanguages,
				session);
		if (StringUtils.isNotEmpty(newsFeedLastUpdateFailedForLanguages)) {
			for (String language : newsFeedLastUpdateFailedForLanguages.split(",")) {
				lastFailedLanguages.add(language);
			}
		}

		// update if there is a change in failed languages
		if (!lastFailedLanguages.equals(failedLanguages)) {
			String failedLanguagesString = StringUtils.join(failedLanguages, ',');
			Settings.saveSystemSetting(SystemSettingHidden.newsFeedLastUpdateFailedForLanguages, failedLanguagesString, null, session);
		}
	}

	public interface NewsFeedEntryVisibilityChecker {
		boolean isVisible(Collection<String> deploymentTypes);
	}

	/**
	 * A single checker shared by every job. registerVisibilityChecker refuses a second one with
	 * IllegalStateException until deregisterVisibilityChecker clears it. All three static
	 * accessors synchronize on the class.
	 */
	private static NewsFeedEntryVisibilityChecker visibilityChecker = null;

	public synchronized static void registerVisibilityChecker(NewsFeedEntryVisibilityChecker visibilityChecker) throws IllegalStateException {
		if (NewsFeedUpdateJob.visibilityChecker != null) {
			throw new IllegalStateException("NewsFeedEntryVisibilityChecker already registered: " + NewsFeedUpdateJob.visibilityChecker.getClass());
		}
		NewsFeedUpdateJob.visibilityChecker = visibilityChecker;
	}

	public synchronized static void deregisterVisibilityChecker() {
		NewsFeedUpdateJob.visibilityChecker = null;
	}

	private synchronized static NewsFeedEntryVisibilityChecker getVisibilityChecker() {
		if (visibilityChecker != null) {
			return visibilityChecker;
		} else {
			// With no checker registered, an entry is visible when its deployment types include
			// "all" or "enterprise".
			return deploymentTypes -> (deploymentTypes.contains("all") || deploymentTypes.contains("enterprise"));
		}
	}
}
