package com.pelsavio.ds.platform.plugin;

import java.io.File;

/**
 * What the platform knows of a loaded plugin: its ID, its version and the jar it came from (null
 * for a plugin built into the manager).
 */
public class PluginContext {

	private final String id;
	private final String version;
	private final File jar;

	public PluginContext(String id, String version, File jar) {
		this.id = id;
		this.version = version;
		this.jar = jar;
	}

	public String getID() {
		return id;
	}

	public String getVersion() {
		return version;
	}

	public File getJar() {
		return jar;
	}
}
