package com.dranotix.commoncore.exceptions;

import com.pelsavio.ds.platform.objects.Resource;

import java.util.Locale;

/**
 * A value the caller gave was refused. The reason is a resource, shown in the caller's locale.
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Resource resource;

	public ValidationException(Resource resource) {
		super(resource.toString());
		this.resource = resource;
	}

	public Resource getResource() {
		return resource;
	}

	/** The reason in the locale. */
	public String getMessage(Locale locale) {
		return resource.getString(locale);
	}

	/** The reason in English. */
	@Override
	public String getMessage() {
		return getMessage(Locale.ENGLISH);
	}
}
