package com.pelsavio.ds.platform.objects;

/**
 * A file (an icon, an image) of the web application that a namespace provides, by its path in
 * the web application.
 */
public class AssetPath {

	private final Namespace namespace;
	private final String path;

	public AssetPath(Namespace namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	/** The path in the web application, e.g. "/images/alert_critical.png". */
	public String getResourcePath() {
		return path;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
