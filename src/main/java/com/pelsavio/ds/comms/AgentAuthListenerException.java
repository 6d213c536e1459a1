package com.pelsavio.ds.comms;

/**
 * An authenticated agent connection that its listener could not take on.
 */
public class AgentAuthListenerException extends Exception {

	private static final long serialVersionUID = 1L;
}
