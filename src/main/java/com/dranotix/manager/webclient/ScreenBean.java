package com.dranotix.manager.webclient;

/**
 * The data behind a screen of the web client, with the message the screen shows (and its severity).
 */
public class ScreenBean {

	/** The severity of a message that a feature is not licensed. */
	public static final int SEVERITY_LICENSE = 4;

	private int messageSeverity;
	private String message;

	public void setMessage(int severity, String message) {
		this.messageSeverity = severity;
		this.message = message;
	}

	public int getMessageSeverity() {
		return messageSeverity;
	}

	public String getMessage() {
		return message;
	}
}
