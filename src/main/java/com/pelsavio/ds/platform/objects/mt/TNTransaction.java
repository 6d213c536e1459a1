package com.pelsavio.ds.platform.objects.mt;

import com.dranotix.persistence1.Persistence1Interface;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A transaction on the current tenant's database: its work is kept by
 * {@link ILimitedContext#commit(TNTransaction)}, and what was not committed is rolled back when it
 * is closed.
 */
public class TNTransaction extends TNConnection {

	private static final Log log = LogFactory.getLog(TNTransaction.class);

	TNTransaction(Context context, Persistence1Interface persistence1, Connection connection) throws SQLException {
		super(context, persistence1, connection);
		connection.setAutoCommit(false);
	}

	void commit() throws SQLException {
		getConnection().commit();
	}

	/** Rolls back what was not committed and hands the connection back. */
	@Override
	public void close() {
		if (!isConnectionClear()) {
			try {
				getConnection().rollback();
			} catch (SQLException e) {
				log.error("Unable to roll back a transaction", e);
			}
		}
		super.close();
	}
}
