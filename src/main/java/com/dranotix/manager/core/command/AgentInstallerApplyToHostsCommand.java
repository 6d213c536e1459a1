/*
 * Checks the HOST_EDIT right and that every host is visible before opening a transaction and a T0
 * connection. An installer is then chosen for every host first, and only afterwards is
 * UpgradeAgent sent to each host in turn. The hosts whose send returns true get a new
 * last-communication time, and all of these saves are committed together at the end.
 */
package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.manager.core.db.AgentInstaller;
import com.dranotix.manager.core.db.AgentInstallerPeer;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.protocol.AgentStandIn;
import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the agents of hosts to upgrade to an installer (through the agent stand-in): the one of
 * the version for the host's platform and agent type, or the newest when no version is given.
 * Nothing is sent unless every host has an installer to take.
 */
public class AgentInstallerApplyToHostsCommand extends Command {

	private final List<Integer> hostIDs;
	private final String version;

	/** @param version the installer version; "" for the newest */
	public AgentInstallerApplyToHostsCommand(List<Integer> hostIDs, String version, Context context) {
		super(context);
		this.hostIDs = hostIDs;
		this.version = version;
	}

	@Override
	public void execute() throws Exception {
		// A single host the caller cannot view rejects the whole request before anything is read.
		if (!can(Rights.Right.HOST_EDIT)) {
			throw new AuthorizationException();
		}
		for (Integer hostID : hostIDs) {
			if (!Security.canViewHost(context, hostID)) {
				throw new AuthorizationException();
			}
		}
		TNTransaction transaction = context.beginTransaction();
		// The try-with-resources closes the T0 connection before the finally block closes the
		// transaction.
		try (T0Connection t0 = ((Context) context).beginT0Connection()) {
			// IDs that match no host are simply absent from the result, so they are neither
			// checked for an installer nor sent anything.
			List<Host> hosts = HostPeer.doSelect(new Criteria(new Where(Host.TABLE_NAME, "HostID", Where.IN, Types.INTEGER, hostIDs)), transaction);
			// Filled in query order, so the sends below follow that order.
			Map<Host, AgentInstaller> upgrades = new LinkedHashMap<>();
			for (Host host : hosts) {
				String platform = StringUtilities.getInstallerPlatformFromHostPlatform(host.getAgentReportedHostType());
				AgentInstaller chosen = null;
				for (AgentInstaller installer : AgentInstallerPeer.doSelectNoAgentFile(new Criteria().where("Platform", platform).where("AgentType", host.getAgentType()), t0)) {
					// With version "" the newest wins: installers 2.0, 3.1 and 3.0 in that order
					// choose 2.0, then 3.1, then keep 3.1 because 3.0 does not compare as 1. With
					// a version given, the last installer comparing equal to it wins.
					if (version.isEmpty() ? chosen == null || StringUtilities.compareSoftwareVersionStrings(installer.getVersion(), chosen.getVersion()) == 1
							: StringUtilities.compareSoftwareVersionStrings(installer.getVersion(), version) == 0) {
						chosen = installer;
					}
				}
				// Throwing here, before any send, leaves every host unsent; the finally block
				// closes the transaction without a commit.
				if (chosen == null) {
					throw new ValidationException(new Resource(CoreNamespace.CNS, "error.agentInstaller.noneForHost", host.getName(), version));
				}
				upgrades.put(host, chosen);
			}
			// One timestamp is shared by every host upgraded in this call.
			Date now = new Date();
			for (Map.Entry<Host, AgentInstaller> upgrade : upgrades.entrySet()) {
				Map<String, String> parameters = new LinkedHashMap<>();
				parameters.put("version", upgrade.getValue().getVersion());
				parameters.put("fingerprint", upgrade.getValue().getFingerprint());
				// Only hosts whose send returns true have their communication time saved.
				if (AgentStandIn.send(context, upgrade.getKey(), "UpgradeAgent", parameters)) {
					upgrade.getKey().setLastAgentCommunication(now);
					upgrade.getKey().save(transaction);
				}
			}
			// An exception thrown by any send skips this commit, so none of the saved times are
			// kept, even though earlier sends already went out.
			context.commit(transaction);
		} finally {
			transaction.close();
		}
	}
}
