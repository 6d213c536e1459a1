package com.pelsavio.ds.platform.plugin;

/**
 * What a plugin registers with the platform while it runs; deregisterAll takes it all back.
 */
public class PluginPlatform {

	private volatile WSAPIHandler wsapiHandler;

	/** The handler of the SOAP API requests sent to the plugin. */
	public void registerWSAPIHandler(WSAPIHandler handler) {
		wsapiHandler = handler;
	}

	WSAPIHandler getWSAPIHandler() {
		return wsapiHandler;
	}

	public void deregisterAll() {
		wsapiHandler = null;
	}
}
