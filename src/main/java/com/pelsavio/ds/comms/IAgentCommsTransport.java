package com.pelsavio.ds.comms;

/**
 * The connection the manager and an agent talk over.
 */
public interface IAgentCommsTransport {

	/** The agent's IP address. */
	String getHostAddress();

	/** Closes the connection; errors are logged. */
	void close();
}
