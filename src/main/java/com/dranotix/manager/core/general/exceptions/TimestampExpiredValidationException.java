package com.dranotix.manager.core.general.exceptions;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;

/**
 * A signed file (an agent installer or update) has a signature whose timestamp certificate has expired.
 */
public class TimestampExpiredValidationException extends ValidationException {

	private static final long serialVersionUID = 1L;

	public TimestampExpiredValidationException(String fileName) {
		super(new Resource(CoreNamespace.CNS, "error.timestampExpired", fileName));
	}
}
