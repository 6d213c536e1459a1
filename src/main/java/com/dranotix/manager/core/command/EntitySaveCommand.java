package com.dranotix.manager.core.command;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

/**
 * Saves (inserts or updates) one entity in a transaction, after checking the right to create or
 * to edit it and the entity's own validation.
 */
public abstract class EntitySaveCommand<T extends TNPersistentObject> extends TransactionalCommand implements ISaveCommand {

	protected final T entity;
	private final Rights.Right createRight;
	private final Rights.Right editRight;

	protected EntitySaveCommand(T entity, Rights.Right createRight, Rights.Right editRight, ILimitedContext context) {
		super(context);
		this.entity = entity;
		this.createRight = createRight;
		this.editRight = editRight;
	}

	@Override
	protected void authorize() throws AuthorizationException {
		if (!can(entity.isNew() ? createRight : editRight)) {
			throw new AuthorizationException();
		}
	}

	/** Checks the entity before it is saved (e.g. that its name is not in use); throws to refuse it. */
	protected abstract void validate(TNTransaction transaction) throws Exception;

	/**
	 * Refuses a name that is empty or that another row of the entity's table has in the column.
	 *
	 * @param idColumn the primary key column, to tell the entity's own row from the others
	 */
	protected void checkNameUnique(String nameColumn, String name, SchemaColumn<?> idColumn, TNTransaction transaction) throws Exception {
		if (name == null || name.trim().isEmpty()) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.nameRequired"));
		}
		Criteria criteria = new Criteria().where(nameColumn, name);
		if (!entity.isNew()) {
			criteria.and(new Where(idColumn.getName(), Where.NOT_EQUAL, Types.INTEGER, entity.getProperty(idColumn)));
		}
		if (PersistentPeer.doCount(entity.getClass(), criteria, transaction) > 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.nameInUse", name));
		}
	}

	@Override
	protected void transactionBody(TNTransaction transaction) throws Exception {
		validate(transaction);
		entity.save(transaction);
	}

	@Override
	public T getSaved() {
		return entity;
	}
}
