package com.dranotix.manager.core.general.exceptions;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.Tenants;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stored agent installer is no longer the file that was stored (its contents changed since).
 */
public class AgentInstallerModifiedValidationException extends ValidationException {

	private static final long serialVersionUID = 1L;

	private static final Pattern RESOURCE_REFERENCE = Pattern.compile("\\$\\{(.+)\\}");

	private final String fileName;

	public AgentInstallerModifiedValidationException(String fileName) {
		super(new Resource(CoreNamespace.CNS, "error.agentInstallerModified", fileName));
		this.fileName = fileName;
	}

	/**
	 * Records in the tenant's system events that someone acted on the modified installer.
	 *
	 * @param actor who acted (a user name or tenant name)
	 * @param action what was done: text, or "${key}" naming a string of the core bundle
	 * @param target what the action was aimed at
	 * @param tenantGUID the tenant whose events get the record
	 */
	public void saveSystemEvent(String actor, String action, String target, String tenantGUID) {
		Matcher reference = RESOURCE_REFERENCE.matcher(action);
		String actionText = reference.matches() ? new Resource(CoreNamespace.CNS, reference.group(1)).getString(Locale.ENGLISH) : action;
		for (TenantInfo tenant : Tenants.getAllTenantInfoDatabaseReady()) {
			if (tenant.getTenantGUID().equals(tenantGUID)) {
				SystemEventPeer.saveEventLogOnException(SystemEvent.Type.AGENT_INSTALLER_MODIFIED,
						new Resource(CoreNamespace.CNS, "all.systemEvents.descriptions.agentInstallerModified", fileName, actor, actionText, target),
						new Context(tenant));
			}
		}
	}
}
