package com.dranotix.manager.core.command;

import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.core.db.SecurityProfileSettingPeer;
import com.dranotix.manager.core.db.settings.IHostSettingInfo;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.Map;

/**
 * Sets values of host settings for one policy; an empty value removes the policy's own value so
 * that it inherits its parent's again. The computers using the policy, or a policy inheriting
 * from it, then wait for their configuration to be sent.
 */
public class SecurityProfileSettingSetCommand extends TransactionalCommand {

	private final Integer securityProfileID;
	private final Map<IHostSettingInfo, String> values;

	/**
	 * @param resourceManager the caller's strings; the errors of the command are resources the
	 *            caller formats itself, so the command does not keep it
	 */
	public SecurityProfileSettingSetCommand(Integer securityProfileID, Map<IHostSettingInfo, String> values, ResourceManager resourceManager,
			ILimitedContext context) {
		super(context);
		this.securityProfileID = securityProfileID;
		this.values = values;
	}

	@Override
	protected void authorize() throws AuthorizationException {
		if (!canWithSecurityProfile(Rights.QualifiedRight.SECURITY_PROFILE_UPDATE, securityProfileID)) {
			throw new AuthorizationException();
		}
	}

	@Override
	protected void transactionBody(TNTransaction transaction) throws Exception {
		SecurityProfilePeer.retrieveByPK(securityProfileID, transaction);
		for (Map.Entry<IHostSettingInfo, String> value : values.entrySet()) {
			value.getKey().validate(value.getValue(), true, transaction);
			SecurityProfileSettingPeer.saveValue(securityProfileID, value.getKey().getKey(), value.getValue(), transaction);
		}
		HostPeer.requireUpdateOnAllHostsUsingSecurityProfile(securityProfileID, transaction);
	}

	@Override
	protected void postTransactionBody() {
		pokeScheduler(JobScheduler.Type.HOST);
	}
}
