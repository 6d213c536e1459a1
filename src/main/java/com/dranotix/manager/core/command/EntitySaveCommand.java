package com.dranotix.manager.core.command;

import com.dranotix.persistence1.TNPersistentObject;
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
