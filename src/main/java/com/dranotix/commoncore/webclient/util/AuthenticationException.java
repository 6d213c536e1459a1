package com.dranotix.commoncore.webclient.util;

/**
 * A sign-in or session is refused (unknown user, wrong password, locked-out user, no such session),
 * or the user of a screen may not see what it asked for.
 */
public class AuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthenticationException(String message) {
		super(message);
	}
}
