package com.dranotix.manager.core.protocol.httpsclient;

import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.pelsavio.ds.platform.objects.mt.Context;

import java.util.concurrent.TimeUnit;

/**
 * The manager's side of the protocol spoken with the agents.
 */
public class AgentProtocol {

	private AgentProtocol() {
	}

	/**
	 * How long, in milliseconds, a read on an agent connection waits for the agent: the tenant's
	 * hidden setting agentSocketTimeout (seconds).
	 */
	public static int getSocketTimeout(Context context) {
		return (int) TimeUnit.SECONDS.toMillis(Settings.loadSystemSettingAsInt(SystemSettingHidden.agentSocketTimeout, context));
	}
}
