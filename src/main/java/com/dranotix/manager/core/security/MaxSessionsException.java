package com.dranotix.manager.core.security;

/**
 * Thrown when a sign-in would give an administrator more concurrent sessions than allowed.
 */
public class MaxSessionsException extends Exception {

	private static final long serialVersionUID = 1L;

	public MaxSessionsException(String message) {
		super(message);
	}
}
