package com.pelsavio.ds.network.core.command;

import com.pelsavio.ds.network.db.MACList;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.manager.core.command.PluginEntitySaveCommand;

/**
 * Saves a MAC list with a name no other MAC list has.
 */
public class MACListSaveCommand extends PluginEntitySaveCommand<MACList> {

	public MACListSaveCommand(MACList macList, ILimitedContext context) {
		super(macList, false, true, null, context);
	}
}
