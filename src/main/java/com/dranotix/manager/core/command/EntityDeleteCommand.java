package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.TNPersistentObject;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes entities by their IDs in one transaction, after checking the right to delete them. An
 * ID that names no row fails the delete (SQLException), and nothing is deleted.
 */
public class EntityDeleteCommand<T extends TNPersistentObject> extends TransactionalCommand {

	private final List<Integer> ids;
	private final Class<T> entityClass;
	private final Rights.Right deleteRight;

	public EntityDeleteCommand(List<Integer> ids, Class<T> entityClass, Rights.Right deleteRight, ILimitedContext context) {
		super(context);
		this.ids = ids;
		this.entityClass = entityClass;
		this.deleteRight = deleteRight;
	}

	@Override
	protected void authorize() throws AuthorizationException {
		if (!can(deleteRight)) {
			throw new AuthorizationException();
		}
	}

	/** Throws to refuse deleting the entity (e.g. while it is in use); nothing is refused unless overridden. */
	protected void checkDelete(T entity, TNTransaction transaction) throws Exception {
	}

	/** Refuses the delete of the named object while a row of the entity class names its ID in one of the columns. */
	protected static void checkNotUsed(String name, Integer id, Class<?> entityClass, TNTransaction transaction, String... columns) throws Exception {
		for (String column : columns) {
			if (PersistentPeer.doCount(entityClass, new Criteria().where(column, id), transaction) > 0) {
				throw new ValidationException(new Resource(CoreNamespace.CNS, "error.inUse", name));
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void transactionBody(TNTransaction transaction) throws Exception {
		for (Integer id : ids) {
			T entity = (T) PersistentPeer.retrieveByPK(entityClass.getDeclaredConstructor().newInstance(), id, transaction);
			checkDelete(entity, transaction);
			entity.delete(transaction);
		}
	}
}
