package com.dranotix.commoncore.webclient.util;

/**
 * The user of a screen may not see what it asked for.
 */
public class AuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthenticationException(String message) {
		super(message);
	}
}
