package com.pelsavio.ds.platform.objects;

import com.dranotix.commoncore.resources.ResourceManager;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.util.Locale;

/**
 * A string of a namespace's bundle by its key, with the arguments it is formatted with.
 */
public class Resource {

	private final Namespace namespace;
	private final String key;
	private final Object[] args;

	public Resource(Namespace namespace, String key, Object... args) {
		this.namespace = namespace;
		this.key = key;
		this.args = args;
	}

	public String getKey() {
		return key;
	}

	/** The string in the locale, formatted with the arguments. */
	public String getString(Locale locale) {
		return format(locale, args);
	}

	/** The string in the locale of the session, formatted with the arguments. */
	public String getString(TNSession session) {
		return getString(session.getLocale());
	}

	/** The same string with other arguments (a new resource: shared constants stay as they are). */
	public Resource setFormatObjects(Object[] arguments) {
		return new Resource(namespace, key, arguments);
	}

	/** The string in the locale, formatted with other arguments. */
	public String format(Locale locale, Object[] arguments) {
		return ResourceManager.getInstance(locale, namespace.getResourceBundleKey()).format(key, arguments);
	}

	@Override
	public String toString() {
		return namespace + ":" + key;
	}
}
