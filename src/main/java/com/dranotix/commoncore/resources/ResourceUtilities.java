package com.dranotix.commoncore.resources;

import com.pelsavio.ds.platform.objects.Resource;

import java.util.Locale;

/**
 * Resource helpers.
 */
public class ResourceUtilities {

	/** A copy of the arguments with each Resource replaced by its string in the locale. */
	public static Object[] findResourcesAndReplace(Locale locale, Object[] objects) {
		Object[] replaced = objects.clone();
		for (int i = 0; i < replaced.length; i++) {
			if (replaced[i] instanceof Resource) {
				replaced[i] = ((Resource) replaced[i]).getString(locale);
			}
		}
		return replaced;
	}
}
