/*
 * Deletes one host group through EntityDeleteCommand, which receives the ID wrapped in a
 * one-element list and needs the group-delete right. Its checkDelete hook refuses the delete while
 * the group still holds anything.
 */
package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

import java.util.Collections;

/**
 * Deletes a host group that holds no hosts and no subgroups.
 */
public class HostGroupDeleteCommand extends EntityDeleteCommand<HostGroup> {

	public HostGroupDeleteCommand(Integer hostGroupID, ILimitedContext context) {
		super(Collections.singletonList(hostGroupID), HostGroup.class,
				com.pelsavio.ds.platform.objects.security.Rights.Right.HOST_GROUP_DELETE, context);
	}

	@Override
	protected void checkDelete(HostGroup hostGroup, TNTransaction transaction) throws Exception {
		// This makes two counts: hosts assigned to the group, and groups that name it as their
		// parent. Either count above zero throws notEmpty with the group's name, so nested groups
		// must be emptied from the bottom up.
		if (PersistentPeer.doCount(Host.class, new Criteria().where("HostGroupID", hostGroup.getHostGroupID()), transaction) > 0
				|| PersistentPeer.doCount(HostGroup.class, new Criteria().where("ParentHostGroupID", hostGroup.getHostGroupID()), transaction) > 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.hostGroup.notEmpty", hostGroup.getName()));
		}
	}
}
