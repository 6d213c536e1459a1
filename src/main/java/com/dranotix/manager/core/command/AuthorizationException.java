package com.dranotix.manager.core.command;

/**
 * Thrown when the signed-in administrator lacks the right an action needs.
 */
public class AuthorizationException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuthorizationException() {
		super("Permission denied");
	}
}
