package com.pelsavio.ds.platform.plugin;

import com.pelsavio.ds.platform.objects.Namespace;
import com.pelsavio.ds.platform.objects.mt.Context;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The base of a plugin (a class annotated with {@link Plugin}, listed in
 * META-INF/services/com.pelsavio.ds.platform.plugin.AbstractPlugin). The {@link PluginManager}
 * gives it its context and platform, then starts it.
 */
public abstract class AbstractPlugin {

	protected final Log log = LogFactory.getLog(getClass());

	/** Where the plugin registers what it offers; set before start. */
	protected PluginPlatform platform;

	private final Namespace namespace;
	private PluginContext pluginContext;

	protected AbstractPlugin(Namespace namespace) {
		this.namespace = namespace;
	}

	void init(PluginContext pluginContext, PluginPlatform platform) {
		this.pluginContext = pluginContext;
		this.platform = platform;
	}

	public PluginContext getPluginContext() {
		return pluginContext;
	}

	/** Called once the plugin's version is installed (freshInstall: there was no earlier one). */
	public abstract void installedOrUpgraded(boolean freshInstall, Context context) throws Exception;

	public abstract void start();

	public abstract void stop();

	public abstract void uninstall(Context context);

	public abstract boolean canUninstall();

	public String getNamespace() {
		return namespace.getNamespace();
	}
}
