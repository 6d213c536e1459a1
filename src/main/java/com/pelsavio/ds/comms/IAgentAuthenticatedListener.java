package com.pelsavio.ds.comms;

/**
 * Told of each agent connection, of type T, once the agent has authenticated. The listener owns
 * the connection from then on.
 */
public interface IAgentAuthenticatedListener<T> {

	/**
	 * @param heartbeatID identifies this connection of the agent (for the log)
	 */
	void onAuthSuccess(String heartbeatID, T t, AgentIdentity agentIdentity) throws AgentAuthListenerException;
}
