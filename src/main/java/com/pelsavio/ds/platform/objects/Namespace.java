package com.pelsavio.ds.platform.objects;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The namespace of the core or of a plugin. Its strings are in the properties bundle
 * &lt;namespace&gt;.resources (e.g. com/pelsavio/ds/legacy/resources.properties).
 */
public class Namespace {

	private static final Map<String, Namespace> namespaces = new ConcurrentHashMap<>();

	private final String namespace;

	private Namespace(String namespace) {
		this.namespace = namespace;
	}

	public static Namespace getNamespace(String namespace) {
		return namespaces.computeIfAbsent(namespace, Namespace::new);
	}

	public String getNamespace() {
		return namespace;
	}

	/** The base name of the namespace's resource bundle. */
	public String getResourceBundleKey() {
		return namespace + ".resources";
	}

	@Override
	public String toString() {
		return namespace;
	}
}
