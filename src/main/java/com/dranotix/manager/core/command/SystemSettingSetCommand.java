/*
 * authorize checks SYSTEM_SETTINGS_EDIT and the primary-tenant rule for every key before the
 * transaction. transactionBody validates and saves each value and records in hostSettingChanged
 * whether any key is a host setting. That flag then decides both the marking of hosts inside the
 * transaction and the HOST scheduler poke after the commit.
 */
package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.settings.ISystemSettingInfo;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.Map;

/**
 * Sets values of system settings. A setting of the primary tenant alone may only be set there.
 * When a host setting's system value changes, every computer waits for its configuration to be
 * sent.
 */
public class SystemSettingSetCommand extends TransactionalCommand {

	private final Map<ISystemSettingInfo, String> values;
	/**
	 * Set during transactionBody and read again in postTransactionBody; it only ever goes from
	 * false to true.
	 */
	private boolean hostSettingChanged;

	public SystemSettingSetCommand(Map<ISystemSettingInfo, String> values, ILimitedContext context) {
		super(context);
		this.values = values;
	}

	@Override
	protected void authorize() throws AuthorizationException {
		if (!can(Rights.Right.SYSTEM_SETTINGS_EDIT)) {
			throw new AuthorizationException();
		}
		// One primary-tenant-only key among the values refuses the whole map when the context's
		// tenant is not the primary one.
		for (ISystemSettingInfo info : values.keySet()) {
			if (info.isT0() && !context.getTenantInfo().isT0()) {
				throw new AuthorizationException();
			}
		}
	}

	@Override
	protected void transactionBody(TNTransaction transaction) throws Exception {
		for (Map.Entry<ISystemSettingInfo, String> value : values.entrySet()) {
			// Each value is validated just before it is saved, so an invalid later entry throws
			// after earlier ones were saved, and the rollback undoes those.
			value.getKey().validate(value.getValue(), false, transaction);
			Settings.saveSystemSetting(value.getKey(), value.getValue(), context instanceof Context ? (Context) context : null, transaction);
			// The |= keeps the flag true once any host setting is seen; for keys (host setting,
			// system-only setting) it becomes true on the first and stays true.
			hostSettingChanged |= value.getKey().isHostSetting();
		}
		if (hostSettingChanged) {
			// Every host is read and marked, whatever its policy.
			for (Host host : HostPeer.doSelect(new Criteria(), transaction)) {
				host.setRequiresUpdateIfPossible(transaction);
			}
		}
	}

	@Override
	protected void postTransactionBody() {
		// When no host setting changed, no host was marked, so the scheduler is left alone.
		if (hostSettingChanged) {
			pokeScheduler(JobScheduler.Type.HOST);
		}
	}
}
