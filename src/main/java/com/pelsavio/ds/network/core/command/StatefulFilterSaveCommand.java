package com.pelsavio.ds.network.core.command;

import com.dranotix.manager.core.db.SecurityProfile;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.manager.core.command.PluginEntitySaveCommand;

/**
 * Saves a stateful configuration with a name no other one has; the hosts of the profiles that use it
 * need an update when it changes.
 */
public class StatefulFilterSaveCommand extends PluginEntitySaveCommand<StatefulFilter> {

	public StatefulFilterSaveCommand(StatefulFilter statefulFilter, ILimitedContext context) {
		super(statefulFilter, false, true, SecurityProfile.class, context, "StatefulFilterID");
	}
}
