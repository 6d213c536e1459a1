package com.dranotix.manager.core.security;

/**
 * Thrown when a sign-in is refused (unknown user, wrong password, locked-out user) or a session ID
 * names no session.
 */
public class AuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthenticationException(String message) {
		super(message);
	}
}
