package com.pelsavio.ds.platform.plugin;

import com.pelsavio.ds.platform.objects.mt.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Starts the plugins the manager is built with (listed in
 * META-INF/services/com.pelsavio.ds.platform.plugin.AbstractPlugin), stops them, and hands on the
 * SOAP API requests sent to a plugin.
 */
public class PluginManager {

	private static final Log log = LogFactory.getLog(PluginManager.class);

	private static final Map<String, AbstractPlugin> plugins = new LinkedHashMap<>();
	private static final Map<String, PluginPlatform> platforms = new LinkedHashMap<>();

	/** Starts each listed plugin that is not running yet. */
	public static synchronized void startPlugins() {
		for (AbstractPlugin plugin : ServiceLoader.load(AbstractPlugin.class, PluginManager.class.getClassLoader())) {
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
			plugin.start();
			plugins.put(annotation.pluginID(), plugin);
			platforms.put(annotation.pluginID(), platform);
		}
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
