package com.dranotix.commoncore.webclient.util;

/**
 * The data of a screen could not be loaded or saved.
 */
public class ModelException extends Exception {

	private static final long serialVersionUID = 1L;

	public ModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
