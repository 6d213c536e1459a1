package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.PortList;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

/**
 * Saves a port list whose name no other port list has.
 */
public class PortListSaveCommand extends EntitySaveCommand<PortList> {

	private final boolean fromSecurityUpdate;

	/**
	 * @param fromSecurityUpdate true when a security update being applied saves the list: the
	 *            applier has checked its own right, so the list rights are not checked
	 */
	public PortListSaveCommand(PortList portList, boolean fromSecurityUpdate, ILimitedContext context) {
		super(portList, Rights.Right.COMMON_OBJECT_CREATE, Rights.Right.COMMON_OBJECT_EDIT, context);
		this.fromSecurityUpdate = fromSecurityUpdate;
	}

	@Override
	protected void authorize() throws AuthorizationException {
		if (!fromSecurityUpdate) {
			super.authorize();
		}
	}

	@Override
	protected void validate(TNTransaction transaction) throws Exception {
		checkNameUnique("Name", entity.getName(), PortList.PORTLISTID, transaction);
	}
}
