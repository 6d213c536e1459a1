/*
 * EntityDeleteCommand is given the IDs, the SecurityProfile class and the SECURITY_PROFILE_DELETE
 * right; checkDelete receives one profile and the transaction and adds a visibility check and two
 * usage counts.
 */
package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes security profiles the context may see and that no host uses and no profile inherits from.
 */
public class SecurityProfileDeleteCommand extends EntityDeleteCommand<SecurityProfile> {

	public SecurityProfileDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, SecurityProfile.class, Rights.Right.SECURITY_PROFILE_DELETE, context);
	}

	@Override
	protected void checkDelete(SecurityProfile profile, TNTransaction transaction) throws Exception {
		Integer id = profile.getSecurityProfileID();
		// Visibility is checked here, per profile, during the deletion, and a profile the context
		// may not see throws the same AuthorizationException as a missing right.
		if (!Security.canViewSecurityProfile(context, id)) {
			throw new AuthorizationException();
		}
		// A host assigned to the profile, or a profile that names it as ParentSecurityProfileID,
		// blocks the deletion. Both cases give error.securityProfile.inUse with the profile's
		// name, and the second count runs only when the first is zero.
		if (PersistentPeer.doCount(Host.class, new Criteria().where("SecurityProfileID", id), transaction) > 0
				|| PersistentPeer.doCount(SecurityProfile.class, new Criteria().where("ParentSecurityProfileID", id), transaction) > 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.securityProfile.inUse", profile.getName()));
		}
	}
}
