package com.pelsavio.ds.platform.plugin;

import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Starts the plugins the manager is built with or that are dropped into the web application's
 * WEB-INF/lib (listed in META-INF/services/com.pelsavio.ds.platform.plugin.AbstractPlugin; a class
 * without the @Plugin annotation is none), installing a new version first, stops them, and hands
 * on the SOAP API requests sent to a plugin.
 */
public class PluginManager {

	private static final Log log = LogFactory.getLog(PluginManager.class);

	private static final Map<String, AbstractPlugin> plugins = new LinkedHashMap<>();
	private static final Map<String, PluginPlatform> platforms = new LinkedHashMap<>();

	/** Starts each listed plugin that is not running yet (looked up through the thread's context class loader: the web application's). */
	public static synchronized void startPlugins() {
		for (AbstractPlugin plugin : ServiceLoader.load(AbstractPlugin.class)) {
			Plugin annotation = plugin.getClass().getAnnotation(Plugin.class);
			if (annotation == null) {
				log.warn(plugin.getClass().getName() + " has no @Plugin annotation and is not started");
				continue;
			}
			if (plugins.containsKey(annotation.pluginID())) {
				continue;
			}
			PluginPlatform platform = new PluginPlatform();
			plugin.init(new PluginContext(annotation.pluginID(), annotation.pluginVersion(), null), platform);
			try {
				installIfNewVersion(plugin, annotation);
			} catch (Exception e) {
				log.error("Plugin " + annotation.pluginID() + " " + annotation.pluginVersion() + " failed to install and is not started", e);
				continue;
			}
			try {
				plugin.start();
			} catch (RuntimeException e) {
				log.error("Plugin " + annotation.pluginID() + " " + annotation.pluginVersion() + " failed to start", e);
				continue;
			}
			plugins.put(annotation.pluginID(), plugin);
			platforms.put(annotation.pluginID(), platform);
		}
	}

	/**
	 * Calls installedOrUpgraded when the plugin's version is not the one installed last (kept in
	 * the primary tenant's hidden setting "pluginID:installedVersion"), then keeps it as installed.
	 */
	private static void installIfNewVersion(AbstractPlugin plugin, Plugin annotation) throws Exception {
		SystemSettingHidden installedVersion = new SystemSettingHidden(annotation.pluginID() + ":installedVersion", "", 0) {
		};
		Context context = new Context(Globals.get().getT0TenantInfo());
		String installed = Settings.loadSystemSettingAsString(installedVersion, context);
		if (installed.equals(annotation.pluginVersion())) {
			return;
		}
		plugin.installedOrUpgraded(installed.isEmpty(), context);
		try (TNConnection connection = context.beginConnection()) {
			Settings.saveSystemSetting(installedVersion, annotation.pluginVersion(), null, connection);
		}
		log.info("Plugin " + annotation.pluginID() + " " + annotation.pluginVersion() + (installed.isEmpty() ? " installed" : " upgraded from " + installed));
	}

	/** Stops the running plugins. */
	public static synchronized void stopPlugins() {
		for (AbstractPlugin plugin : plugins.values()) {
			try {
				plugin.stop();
			} catch (RuntimeException e) {
				log.error("Plugin " + plugin.getPluginContext().getID() + " failed to stop", e);
			}
		}
		plugins.clear();
		platforms.clear();
	}

	/**
	 * The answer of the running plugin with the ID to a SOAP API request.
	 *
	 * @throws Exception when no such plugin runs or it answers no requests, or as its handler throws
	 */
	public static String handelWSAPIRequest(String pluginID, String input, Context context) throws Exception {
		PluginPlatform platform;
		synchronized (PluginManager.class) {
			platform = platforms.get(pluginID);
		}
		if (platform == null) {
			throw new Exception("No plugin " + pluginID + " is running");
		}
		WSAPIHandler handler = platform.getWSAPIHandler();
		if (handler == null) {
			throw new Exception("Plugin " + pluginID + " answers no web service requests");
		}
		return handler.handle(input, context);
	}
}
