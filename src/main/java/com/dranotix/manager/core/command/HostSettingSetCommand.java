package com.dranotix.manager.core.command;

import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.HostSettingPeer;
import com.dranotix.manager.core.db.settings.IHostSettingInfo;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.dranotix.manager.core.security.Security;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.Map;

/**
 * Sets values of host settings for one computer; an empty value removes the computer's own value
 * so that it takes its policy's again. The computer then waits for its configuration to be sent.
 */
public class HostSettingSetCommand extends TransactionalCommand {

	private final Integer hostID;
	private final Map<IHostSettingInfo, String> values;

	/**
	 * @param resourceManager the caller's strings; the errors of the command are resources the
	 *            caller formats itself, so the command does not keep it
	 */
	public HostSettingSetCommand(Integer hostID, Map<IHostSettingInfo, String> values, ResourceManager resourceManager, ILimitedContext context) {
		super(context);
		this.hostID = hostID;
		this.values = values;
	}

	@Override
	protected void authorize() throws AuthorizationException {
		if (!can(Rights.Right.HOST_EDIT) || !Security.canViewHost(context, hostID)) {
			throw new AuthorizationException();
		}
	}

	@Override
	protected void transactionBody(TNTransaction transaction) throws Exception {
		Host host = HostPeer.retrieveByPK(hostID, transaction);
		for (Map.Entry<IHostSettingInfo, String> value : values.entrySet()) {
			value.getKey().validate(value.getValue(), true, transaction);
			HostSettingPeer.saveValue(hostID, value.getKey().getKey(), value.getValue(), transaction);
		}
		host.setRequiresUpdateIfPossible(transaction);
	}

	@Override
	protected void postTransactionBody() {
		pokeScheduler(JobScheduler.Type.HOST);
	}
}
