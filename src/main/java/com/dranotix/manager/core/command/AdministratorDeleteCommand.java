/*
 * Hooks into EntityDeleteCommand with the administrator class and the delete right. checkDelete
 * can stop a deletion by throwing from inside the transaction, and rights are reloaded once the
 * transaction body has run.
 */
package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorRolePeer;
import com.dranotix.manager.core.security.Security;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.mt.UserContext;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes administrators (users). Nobody deletes their own user; a delegate deletes only users
 * whose role is equal to or lesser than its own. The sessions of the deleted users end.
 */
public class AdministratorDeleteCommand extends EntityDeleteCommand<Administrator> {

	public AdministratorDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, Administrator.class, Rights.Right.ADMINISTRATOR_DELETE, context);
	}

	@Override
	protected void checkDelete(Administrator administrator, TNTransaction transaction) throws Exception {
		// The self check applies only to a UserContext; any other kind of context skips it.
		if (context instanceof UserContext
				&& administrator.getAdministratorID().equals(((UserContext) context).getUserInfo().getID())) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.administrator.cannotDeleteSelf"));
		}
		// The administrator's role must be among the roles equal to or lesser than the caller's,
		// compared by role ID; a non-delegate skips this check.
		if (Security.isDelegate(context) && AdministratorRolePeer.getListOfEqualOrLesserRoles(transaction).stream()
				.noneMatch(role -> role.getAdministratorRoleID().equals(administrator.getAdministratorRoleID()))) {
			throw new AuthorizationException();
		}
	}

	@Override
	protected void postTransactionBody() throws Exception {
		Security.reloadRightsFor(context);
	}
}
