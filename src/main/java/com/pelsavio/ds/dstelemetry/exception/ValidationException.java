package com.pelsavio.ds.dstelemetry.exception;

/**
 * A telemetry event that can't be built or is not valid.
 */
public class ValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}

	public ValidationException(Throwable cause) {
		super(cause);
	}
}
