package com.dranotix.manager.core.security;

/**
 * Thrown when a session was left unused longer than the session timeout; it is ended.
 */
public class TimeoutException extends Exception {

	private static final long serialVersionUID = 1L;

	public TimeoutException(String message) {
		super(message);
	}
}
