package com.dranotix.manager.core.protocol;

import com.dranotix.manager.core.db.Host;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * STAND-IN FOR THE AGENTS.
 * <p>
 * The protected computers run agents that the manager commands over the network. No agent exists
 * here, so this class stands in for the protocol session with one: it records (and logs) each
 * command that would be sent, and answers as an agent that accepted the command and has nothing of
 * its own to report (no events, no findings); on activation an agent reports its platform, here
 * {@link #PLATFORM}. The commands that call it do their manager-side work for real.
 */
public final class AgentStandIn {

	private static final Log log = LogFactory.getLog(AgentStandIn.class);

	/** How many of the last commands are kept. */
	private static final int KEPT = 1000;

	/** A command that would have been sent to an agent. */
	public static final class SentCommand {
		public final Object tenantID;
		public final Integer hostID;
		public final String hostname;
		public final String command;
		public final Map<String, String> parameters;
		public final Date time = new Date();

		SentCommand(Object tenantID, Integer hostID, String hostname, String command, Map<String, String> parameters) {
			this.tenantID = tenantID;
			this.hostID = hostID;
			this.hostname = hostname;
			this.command = command;
			this.parameters = Collections.unmodifiableMap(new LinkedHashMap<>(parameters));
		}

		@Override
		public String toString() {
			return command + " " + parameters + " to host " + hostID + " (" + hostname + ")";
		}
	}

	/** The platform an activated agent reports: the OS and word size of this machine, e.g. "Linux (64 bit)". */
	public static final String PLATFORM = System.getProperty("os.name") + " (" + (System.getProperty("os.arch").contains("64") ? 64 : 32) + " bit)";

	private static final LinkedList<SentCommand> sent = new LinkedList<>();

	private AgentStandIn() {
	}

	/**
	 * Records the command as sent to the host's agent.
	 *
	 * @return true: the agent accepted it (it reports no events or findings of its own)
	 */
	public static boolean send(ILimitedContext context, Host host, String command, Map<String, String> parameters) {
		SentCommand record = new SentCommand(context.getTenantInfo().getID(), host.getHostID(), host.getHostname(), command, parameters);
		synchronized (sent) {
			sent.add(record);
			if (sent.size() > KEPT) {
				sent.removeFirst();
			}
		}
		log.info("Agent stand-in: " + record);
		return true;
	}

	/** The last commands recorded, oldest first. */
	public static List<SentCommand> getSentCommands() {
		synchronized (sent) {
			return new ArrayList<>(sent);
		}
	}
}
