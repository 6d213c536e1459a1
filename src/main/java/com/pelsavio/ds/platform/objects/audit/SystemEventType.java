package com.pelsavio.ds.platform.objects.audit;

import com.pelsavio.ds.platform.objects.Namespace;
import com.pelsavio.ds.platform.objects.Resource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A kind of system event a plugin defines: its event number, its title and its severity
 * (1 info, 2 warning, 3 error). Each type registers itself under its number.
 */
public class SystemEventType {

	private static final Map<Integer, SystemEventType> types = new ConcurrentHashMap<>();

	private final int number;
	private final Resource title;
	private final int severity;

	public SystemEventType(int number, Namespace namespace, String titleKey, int severity) {
		this.number = number;
		this.title = new Resource(namespace, titleKey);
		this.severity = severity;
		types.put(Integer.valueOf(number), this);
	}

	/** The type registered under the event number, or null. */
	public static SystemEventType getType(Integer number) {
		return number == null ? null : types.get(number);
	}

	public int getNumber() {
		return number;
	}

	public Resource getTitleResource() {
		return title;
	}

	public int getSeverity() {
		return severity;
	}
}
