package com.pelsavio.ds.network.core.command;

import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.SecurityProfilePacketFilter;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.manager.core.command.PluginEntitySaveCommand;

/**
 * Saves a firewall rule; the hosts of the profiles it is assigned to need an update when it changes.
 */
public class PacketFilterSaveCommand extends PluginEntitySaveCommand<PacketFilter> {

	public PacketFilterSaveCommand(PacketFilter packetFilter, ILimitedContext context) {
		super(packetFilter, false, false, SecurityProfilePacketFilter.class, context, "PacketFilterID");
	}
}
