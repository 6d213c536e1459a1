package com.pelsavio.ds.network.core.command;

import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.SecurityProfileConnectionType;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.manager.core.command.PluginEntitySaveCommand;

/**
 * Saves an application type with a name no other application type has; the hosts of the profiles it is
 * assigned to need an update when it changes.
 */
public class ConnectionTypeSaveCommand extends PluginEntitySaveCommand<ConnectionType> {

	/**
	 * @param fromSecurityUpdate true when a security update being applied saves it (no rights check)
	 */
	public ConnectionTypeSaveCommand(ConnectionType connectionType, boolean fromSecurityUpdate, ILimitedContext context) {
		super(connectionType, fromSecurityUpdate, true, SecurityProfileConnectionType.class, context, "ConnectionTypeID");
	}
}
