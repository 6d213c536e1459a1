package com.dranotix.manager.core.general.exceptions;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;

/**
 * A signed file (an agent installer or update) has a signature without a timestamp.
 */
public class TimestampMissingValidationException extends ValidationException {

	private static final long serialVersionUID = 1L;

	public TimestampMissingValidationException(String fileName) {
		super(new Resource(CoreNamespace.CNS, "error.timestampMissing", fileName));
	}
}
