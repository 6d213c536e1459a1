package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.AgentInstaller;
import com.dranotix.manager.core.db.AgentInstallerPeer;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes agent installers and their files (only the primary tenant may). An ID that names no
 * installer fails the delete before any is deleted.
 */
public class AgentInstallerDeleteCommand extends Command {

	private final List<Integer> ids;

	public AgentInstallerDeleteCommand(List<Integer> ids, Context context) {
		super(context);
		this.ids = ids;
	}

	@Override
	public void execute() throws Exception {
		if (!can(Rights.Right.MANAGE_UPDATE_EDIT) || !context.getTenantInfo().isT0()) {
			throw new AuthorizationException();
		}
		try (T0Connection connection = ((Context) context).beginT0Connection()) {
			List<AgentInstaller> installers = new ArrayList<>();
			for (Integer id : ids) {
				installers.add(AgentInstallerPeer.retrieveByPK(id, connection));
			}
			for (AgentInstaller installer : installers) {
				installer.delete(connection);
			}
		}
	}
}
