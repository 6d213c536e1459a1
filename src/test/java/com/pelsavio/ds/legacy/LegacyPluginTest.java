/*
 * Watches the plugin through log4j messages gathered by a root-logger appender, and through
 * console output captured while the application stops. It forces the upgrade path by writing an
 * older installed version into the system settings between restarts. The steps build on one
 * another, so each assertion depends on the state the previous start left in the database.
 */
package com.pelsavio.ds.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranotix.manager.core.TestWebApplication;
import com.dranotix.manager.core.db.settings.ISystemSettingInfo;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.Namespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.plugin.PluginManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The legacy plugin in the web application's life (Derby in memory): found by the plugin manager
 * at startup, installed on its first start or an upgrade only, started, and stopped at shutdown.
 */
public class LegacyPluginTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A thread-safe list, so the appender can add messages from any thread while the test streams
	 * over it.
	 */
	private final List<String> logged = new CopyOnWriteArrayList<>();

	/** Stops the plugins and starts them again, keeping what they log. */
	private void restartPlugins() {
		PluginManager.stopPlugins();
		// Clearing after stop and before start keeps only what the new start logs, so stop
		// messages can't satisfy later checks.
		logged.clear();
		PluginManager.startPlugins();
	}

	@Test
	public void lifecycle() throws Exception {
		AppenderSkeleton appender = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent e) {
				logged.add(e.getRenderedMessage());
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		};
		Logger.getRootLogger().addAppender(appender);
		File root = folder.newFolder("webapp");
		Properties p = new Properties();
		p.setProperty("database.type", "Memory");
		p.setProperty("database.name", "legacyplugin");
		TestWebApplication application = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream systemOut = System.out;
		try {
			application = TestWebApplication.start(root, p);
			String started = "Legacy Webservice Plugin Starting (com.pelsavio.ds.legacy 20.0.1)";
			assertTrue(logged.contains("Plugin com.pelsavio.ds.legacy 20.0.1 installed"));
			assertTrue(logged.contains(started));

			restartPlugins();
			assertTrue(logged.contains(started));
			// No message with the plugin's prefix at all, so a restart at the same version neither
			// installs nor upgrades.
			assertTrue(logged.stream().noneMatch(m -> m.startsWith("Plugin com.pelsavio.ds.legacy")));

			Context context = new Context(Globals.get().getT0TenantInfo());
			try (TNConnection con = context.beginConnection()) {
				// Rewrites the stored installed version to 20.0.0 through a T0 tenant connection,
				// so the next start finds an older version and upgrades to 20.0.1. The try block
				// closes the connection before the restart.
				ISystemSettingInfo installed = (ISystemSettingInfo) SystemSettingHidden.settingsMap.get("com.pelsavio.ds.legacy:installedVersion");
				Settings.saveSystemSetting(installed, "20.0.0", null, con);
			}
			restartPlugins();
			assertTrue(logged.contains("Plugin com.pelsavio.ds.legacy 20.0.1 upgraded from 20.0.0"));
			assertTrue(logged.contains(started));

			assertEquals("Legacy Web Service API",
					new Resource(Namespace.getNamespace(new LegacyPlugin().getNamespace()), "friendlyName").getString(Locale.ENGLISH));
		} finally {
			// The stop message goes to standard output rather than log4j, so System.out is sent
			// into the buffer only around stop. The inner finally restores it and removes the
			// appender even if stop throws.
			System.setOut(new PrintStream(out, true));
			try {
				if (application != null) {
					application.stop();
				}
			} finally {
				System.setOut(systemOut);
				Logger.getRootLogger().removeAppender(appender);
			}
		}
		// Checked after cleanup, so it runs only once stop has returned and System.out is back.
		assertTrue(out.toString().contains("Legacy Plugin Stopped"));
	}
}
