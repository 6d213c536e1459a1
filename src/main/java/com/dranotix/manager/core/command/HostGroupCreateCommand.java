/*
 * Prepares a HostGroup in the constructor with a trimmed name and an empty description in place of
 * null. authorize needs the group-create right. transactionBody checks the name, that the parent
 * exists and that the name is unique among siblings, then saves the group. getCreated returns that
 * same object after execution.
 */
package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

/**
 * Creates a host group under a parent group (null: the root). Its name must be given and free
 * among its siblings; the parent must exist.
 */
public class HostGroupCreateCommand extends TransactionalCommand {

	private final HostGroup hostGroup = new HostGroup();

	public HostGroupCreateCommand(String name, String description, Integer parentGroupID, boolean external, String externalID,
			ILimitedContext context) {
		super(context);
		// Trimming first makes a name of only spaces fail the empty check in transactionBody.
		hostGroup.setName(name == null ? null : name.trim());
		hostGroup.setDescription(description == null ? "" : description);
		hostGroup.setParentHostGroupID(parentGroupID);
		hostGroup.setExternal(external);
		hostGroup.setExternalID(externalID);
	}

	@Override
	protected void authorize() throws AuthorizationException {
		if (!can(Rights.Right.HOST_GROUP_CREATE)) {
			throw new AuthorizationException();
		}
	}

	@Override
	protected void transactionBody(TNTransaction transaction) throws Exception {
		String name = hostGroup.getName();
		if (name == null || name.isEmpty()) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.nameRequired"));
		}
		Integer parentID = hostGroup.getParentHostGroupID();
		// A null parent means the root and needs no lookup.
		if (parentID != null && PersistentPeer.doCount(HostGroup.class, new Criteria().where("HostGroupID", parentID), transaction) == 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.hostGroup.noSuchParent", parentID));
		}
		// Uniqueness is checked only among groups with the same parent, so the same name may
		// appear under different parents.
		Criteria siblings = new Criteria().where("Name", name).and(new Where("ParentHostGroupID", parentID));
		if (PersistentPeer.doCount(HostGroup.class, siblings, transaction) > 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.nameInUse", name));
		}
		// The group is saved only after all three checks pass, using the same transaction as their
		// queries.
		hostGroup.save(transaction);
	}

	/** The group created by execute. */
	public HostGroup getCreated() {
		return hostGroup;
	}
}
