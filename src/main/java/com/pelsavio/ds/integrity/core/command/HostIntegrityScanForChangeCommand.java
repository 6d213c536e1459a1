package com.pelsavio.ds.integrity.core.command;

import com.dranotix.manager.core.command.HostAgentCommand;
import com.dranotix.manager.core.db.Host;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Has the agents of the hosts compare their entities with their integrity baselines now; the
 * changes they find come back as integrity events.
 */
public class HostIntegrityScanForChangeCommand extends HostAgentCommand {

	/** Why the scan runs. */
	public enum IMScanType {
		/** An administrator asked for it. */
		IM_MANUAL_SCAN
	}

	private final IMScanType scanType;

	public HostIntegrityScanForChangeCommand(List<Integer> hostIDs, IMScanType scanType, ILimitedContext context) {
		super(hostIDs, context);
		this.scanType = scanType;
	}

	@Override
	protected String getAgentCommand() {
		return "IntegrityScanForChange";
	}

	@Override
	protected Map<String, String> getParameters() {
		return Collections.singletonMap("scanType", scanType.name());
	}

	@Override
	protected void accepted(Host host, Date time) {
		// the last communication, set for every accepted command, is all that changes until events come
	}
}
