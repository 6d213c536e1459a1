package com.dranotix.manager.core.protocol.session;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.protocol.AgentStandIn;
import com.pelsavio.ds.comms.IAgentCommsTransport;
import com.pelsavio.ds.platform.objects.mt.Context;

import java.util.Collections;

/**
 * A session of commands with the agent at the other end of a transport. No agent exists here:
 * each command goes to the agent stand-in (AgentStandIn), which records it and answers as an
 * agent that accepted it and has nothing of its own to report.
 */
public class CommandProtocolSession {

	private final IAgentCommsTransport transport;
	private final Context context;

	public CommandProtocolSession(IAgentCommsTransport transport, Context context) {
		this.transport = transport;
		this.context = context;
	}

	/** The agent's IP address. */
	public String getHostAddress() {
		return transport.getHostAddress();
	}

	/** Sends the command to the host's agent; true when the agent accepted it. */
	public boolean send(Host host, String command) {
		return AgentStandIn.send(context, host, command, Collections.emptyMap());
	}

	/** Ends the session, closing its transport. */
	public void close() {
		transport.close();
	}
}
