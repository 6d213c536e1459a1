/*
 * EntitySaveCommand is given the list together with the create right and the edit right; validate
 * adds the name check, which runs with the transaction it is handed.
 */
package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.IPList;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

/**
 * Saves an IP list whose name no other IP list has.
 */
public class IPListSaveCommand extends EntitySaveCommand<IPList> {

	public IPListSaveCommand(IPList ipList, ILimitedContext context) {
		super(ipList, Rights.Right.COMMON_OBJECT_CREATE, Rights.Right.COMMON_OBJECT_EDIT, context);
	}

	@Override
	protected void validate(TNTransaction transaction) throws Exception {
		// The ID column goes along with the name, matching the rule that no other IP list may have
		// the name.
		checkNameUnique("Name", entity.getName(), IPList.IPLISTID, transaction);
	}
}
