package com.dranotix.manager.core.protocol.session;

import com.pelsavio.ds.comms.IAgentCommsTransport;
import com.pelsavio.ds.platform.objects.mt.Context;

import java.io.IOException;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The connection with an agent over a socket (an agent-initiated connection).
 */
public class AgentCommsTransportOverSocket implements IAgentCommsTransport {

	private static final Log log = LogFactory.getLog(AgentCommsTransportOverSocket.class);

	private final Socket socket;
	private final String hostAddress;

	/**
	 * @param context the tenant whose agent connected
	 * @param hostAddress the agent's address when the socket's peer is not the agent itself; null:
	 *            the peer's address
	 */
	public AgentCommsTransportOverSocket(Socket socket, Context context, String hostAddress) {
		this.socket = socket;
		this.hostAddress = hostAddress != null ? hostAddress : socket.getInetAddress().getHostAddress();
	}

	@Override
	public String getHostAddress() {
		return hostAddress;
	}

	@Override
	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			log.error("Error closing the connection with the agent at " + hostAddress, e);
		}
	}
}
