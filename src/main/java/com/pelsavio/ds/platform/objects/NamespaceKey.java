package com.pelsavio.ds.platform.objects;

/**
 * A key qualified by the namespace that owns it, written "namespace:key" (a key of the core has
 * no namespace part).
 */
public class NamespaceKey {

	private final String namespace;
	private final String key;

	private NamespaceKey(String namespace, String key) {
		this.namespace = namespace;
		this.key = key;
	}

	/** "com.pelsavio.ds.network:key" gives namespace com.pelsavio.ds.network and key "key". */
	public static NamespaceKey decode(String encoded) {
		int colon = encoded.indexOf(':');
		return colon < 0 ? new NamespaceKey(null, encoded) : new NamespaceKey(encoded.substring(0, colon), encoded.substring(colon + 1));
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return namespace == null ? key : namespace + ":" + key;
	}
}
