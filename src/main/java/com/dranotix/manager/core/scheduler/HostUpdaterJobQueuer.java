/*
 * Socket flavour of the queuer: it gives an accepted socket a read timeout and keep-alive, wraps
 * it in a socket transport, and closes it if queuing fails. The source strings come from the
 * socket's remote address and port.
 */
package com.dranotix.manager.core.scheduler;

import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.manager.core.protocol.httpsclient.AgentProtocol;
import com.dranotix.manager.core.protocol.session.AgentCommsTransportOverSocket;
import com.pelsavio.ds.comms.IAgentCommsTransport;
import com.pelsavio.ds.platform.objects.mt.Context;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HostUpdaterJobQueuer extends AbstractHostUpdaterJobQueuer<Socket> {

	/**
	 * Hides the inherited logger, so this class's own methods log under its name while inherited
	 * methods keep the base-class logger.
	 */
	protected static final Log log = LogFactory.getLog(HostUpdaterJobQueuer.class);

	public HostUpdaterJobQueuer(Context t0SystemContext, ThreadPoolExecutor executor,
	        int maximumPoolSize) {
	    super(t0SystemContext, executor, maximumPoolSize);
	}

    @Override
    void doPrequeue(Socket socket) throws Exception {
        // The read timeout is a setting read through the system context, applied before any
        // transport reads from the socket.
        socket.setSoTimeout(AgentProtocol.getSocketTimeout(t0SystemContext));
        socket.setKeepAlive(true);
    }

    @Override
    IAgentCommsTransport createACT(Socket socket) {
        return new AgentCommsTransportOverSocket(socket, t0SystemContext, null);
    }

    @Override
    void onQueueException(Socket socket, Throwable ex) {
        // No job owns the socket after a failure, so closing here is the only place it gets
        // released.
        close(socket);
    }

    @Override
    String getSourceWithoutPort(Socket socket) {
        return socket.getInetAddress().getHostAddress();
    }

    @Override
    String getSourceWithPort(Socket socket) {
        // The address first passes through getHostNameForPortConcat, and then ':' and the remote
        // port are appended.
        return StringUtilities.getHostNameForPortConcat(getSourceWithoutPort(socket)) + ":"
                        + socket.getPort();
    }

	/**
	 * An IOException on close is logged rather than rethrown, so the failure path in the base
	 * class never throws from here.
	 */
	private void close(Socket s) {
		try {
			s.close();
		} catch (IOException closeException) {
			log.error("Error closing incoming connection from: "
			        + StringUtilities.getHostNameForPortConcat(s.getInetAddress().getHostAddress()) + ":" + s.getPort(),
					closeException);
		}
	}
}
