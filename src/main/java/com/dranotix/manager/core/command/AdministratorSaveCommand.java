package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorPeer;
import com.dranotix.manager.core.db.AdministratorRole;
import com.dranotix.manager.core.db.AdministratorRolePeer;
import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

/**
 * Saves an administrator (a user). The user name must be free; a new password must pass the
 * password rules; a delegate may only give users a role equal to or lesser than its own and edit
 * such users. The sessions of the user then take the saved role (or end when it is locked out).
 */
public class AdministratorSaveCommand extends EntitySaveCommand<Administrator> {

	public AdministratorSaveCommand(Administrator administrator, ILimitedContext context) {
		super(administrator, Rights.Right.ADMINISTRATOR_CREATE, Rights.Right.ADMINISTRATOR_EDIT, context);
	}

	@Override
	protected void validate(TNTransaction transaction) throws Exception {
		if (Security.isDelegate(context)) {
			boolean allowed = false;
			for (AdministratorRole role : AdministratorRolePeer.getListOfEqualOrLesserRoles(transaction)) {
				allowed |= role.getAdministratorRoleID().equals(entity.getAdministratorRoleID());
			}
			if (!allowed) {
				throw new AuthorizationException();
			}
			if (!entity.isNew()) {
				Administrator stored = AdministratorPeer.retrieveByPK(entity.getAdministratorID(), transaction);
				if (stored != null && !stored.getAdministratorRoleID().equals(entity.getAdministratorRoleID())
						&& AdministratorRolePeer.getListOfEqualOrLesserRoles(transaction).stream()
								.noneMatch(role -> role.getAdministratorRoleID().equals(stored.getAdministratorRoleID()))) {
					throw new AuthorizationException();
				}
			}
		}
		for (Administrator other : AdministratorPeer.doSelect(new Criteria().where("Username", entity.getUsername()), transaction)) {
			if (entity.isNew() || !other.getAdministratorID().equals(entity.getAdministratorID())) {
				throw new ValidationException(new Resource(CoreNamespace.CNS, "error.administrator.usernameInUse", entity.getUsername()));
			}
		}
		if (entity.getCleartextPassword() != null) {
			entity.validatePassword(0, false, false, false, false, transaction);
		}
	}

	@Override
	protected void postTransactionBody() throws Exception {
		Security.reloadRightsFor(context);
	}
}
