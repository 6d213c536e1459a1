package com.pelsavio.ds.platform.objects.vs;

import com.pelsavio.ds.platform.objects.Namespace;
import com.pelsavio.ds.platform.objects.Resource;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What applying a security update does, per applier (e.g. "PayloadFilter2Applier").
 */
public class ApplierInformation {

	private static final Namespace NAMESPACE = Namespace.getNamespace("com.pelsavio.ds.platform");

	private final Map<String, ChangeInformationSet<?>> sets = new LinkedHashMap<>();

	public void setApplierInformationSet(String applierName, ChangeInformationSet<?> set) {
		sets.put(applierName, set);
	}

	/** The changes of the applier, or null when it had none to report (e.g. not licensed). */
	public ChangeInformationSet<?> getApplierInformationSet(String applierName) {
		return sets.get(applierName);
	}

	/**
	 * The argument of the summary text: one line per applier with its counts, worded in the
	 * tense.
	 */
	public Object[] getDecriptionObjectsToFormat(ChangeInformationSet.Tense tense, Locale locale) {
		StringBuilder sb = new StringBuilder();
		String key = tense == ChangeInformationSet.Tense.FUTURE ? "vs.changes.future" : "vs.changes.past";
		for (Map.Entry<String, ChangeInformationSet<?>> e : sets.entrySet()) {
			ChangeInformationSet<?> set = e.getValue();
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(new Resource(NAMESPACE, key, e.getKey(), set.added.getCount(), set.updated.getCount(), set.removed.getCount()).getString(locale));
		}
		return new Object[] { sb.toString() };
	}
}
