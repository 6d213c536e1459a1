/*
 * Creates the Host in the field initializer and fills it in the constructor, so getCreated returns
 * the same object before and after saving. authorize needs the host-create right and, when a
 * profile is given, the right to see that profile. transactionBody then checks the hostname, the
 * group and the profile against the database. It saves the host and audits its creation with the
 * same transaction.
 */
package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.Date;

/**
 * Adds a host (a computer without an agent yet) in a group (null: the root) with a security
 * profile (null: none). The host name must be given and free; the group and profile must exist
 * and the profile be one the context may see.
 */
public class HostCreateCommand extends TransactionalCommand {

	private final Host host = new Host();

	public HostCreateCommand(String hostname, String displayName, String description, Integer hostGroupID, Integer securityProfileID,
			boolean external, String externalID, ILimitedContext context) {
		super(context);
		// Trimming here means the emptiness check and the uniqueness query both see the trimmed
		// name, so a name of only spaces becomes empty and is refused.
		host.setHostname(hostname == null ? null : hostname.trim());
		host.setDisplayname(displayName == null ? "" : displayName);
		host.setDescription(description == null ? "" : description);
		host.setHostGroupID(hostGroupID);
		host.setSecurityProfileID(securityProfileID);
		host.setExternal(external);
		host.setExternalID(externalID);
		// Every new host starts with no agent and the standard host type.
		host.setAgentStateCode(Host.AGENT_STATE_NONE);
		host.setHostType(Host.HOST_TYPE_STANDARD);
	}

	@Override
	protected void authorize() throws AuthorizationException {
		if (!can(Rights.Right.HOST_CREATE)
				|| (host.getSecurityProfileID() != null && !Security.canViewSecurityProfile(context, host.getSecurityProfileID()))) {
			throw new AuthorizationException();
		}
	}

	@Override
	protected void transactionBody(TNTransaction transaction) throws Exception {
		String hostname = host.getHostname();
		if (hostname == null || hostname.isEmpty()) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.host.hostnameRequired"));
		}
		// The query matches the exact hostname across the whole Host table, so the name must be
		// free among all hosts, not only within the target group.
		if (PersistentPeer.doCount(Host.class, new Criteria().where("Hostname", hostname), transaction) > 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.nameInUse", hostname));
		}
		// A group or profile ID that matches no row is refused with the same noSuchID message,
		// which carries the ID; a null ID skips its lookup.
		if (host.getHostGroupID() != null && PersistentPeer.doCount(HostGroup.class, new Criteria().where("HostGroupID", host.getHostGroupID()), transaction) == 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.noSuchID", host.getHostGroupID()));
		}
		if (host.getSecurityProfileID() != null
				&& PersistentPeer.doCount(SecurityProfile.class, new Criteria().where("SecurityProfileID", host.getSecurityProfileID()), transaction) == 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.noSuchID", host.getSecurityProfileID()));
		}
		host.setLastModified(new Date());
		host.save(transaction);
		host.audit(SystemEvent.Type.HOST_CREATED, transaction);
	}

	/** The host created by execute. */
	public Host getCreated() {
		return host;
	}
}
