package com.pelsavio.ds.network.core.command;

import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.manager.core.command.PluginEntitySaveCommand;

/**
 * Saves a DPI rule; the hosts of the profiles it is assigned to need an update when it changes.
 */
public class PayloadFilter2SaveCommand extends PluginEntitySaveCommand<PayloadFilter2> {

	/**
	 * @param fromSecurityUpdate true when a security update being applied saves it (no rights check)
	 */
	public PayloadFilter2SaveCommand(PayloadFilter2 payloadFilter2, boolean fromSecurityUpdate, ILimitedContext context) {
		super(payloadFilter2, fromSecurityUpdate, false, SecurityProfilePayloadFilter2.class, context, "PayloadFilter2ID");
	}
}
