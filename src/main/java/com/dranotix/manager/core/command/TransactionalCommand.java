package com.dranotix.manager.core.command;

import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

/**
 * A command whose work is done in one transaction: execute authorizes, runs the transaction body
 * and commits (what the body did is rolled back when it throws), then runs what comes after the
 * commit.
 */
public abstract class TransactionalCommand extends Command {

	protected TransactionalCommand(ILimitedContext context) {
		super(context);
	}

	/** Throws when the context may not run the command. */
	protected abstract void authorize() throws AuthorizationException;

	protected abstract void transactionBody(TNTransaction transaction) throws Exception;

	/** What is done once the transaction is committed (scheduler pokes, caches); nothing unless overridden. */
	protected void postTransactionBody() throws Exception {
	}

	@Override
	public void execute() throws Exception {
		authorize();
		TNTransaction transaction = context.beginTransaction();
		try {
			transactionBody(transaction);
			context.commit(transaction);
		} finally {
			transaction.close();
		}
		postTransactionBody();
	}
}
