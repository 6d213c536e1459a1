package com.pelsavio.ds.platform.objects.mt;

import com.dranotix.persistence1.ConnectionUtilities;
import com.dranotix.persistence1.Persistence1Interface;
import com.pelsavio.ds.platform.objects.Globals;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Work on behalf of one tenant. It begins the connections and transactions to the tenant's
 * database (and to the primary database) from the pools of {@link Globals#getPersistence1()} and
 * keeps track of those not yet closed.
 */
public class Context implements ILimitedContext {

	private static final Log log = LogFactory.getLog(Context.class);

	private final TenantInfo tenantInfo;
	private final List<PooledSession> open = new ArrayList<>();

	public Context(TenantInfo tenantInfo) {
		this.tenantInfo = tenantInfo;
	}

	@Override
	public TenantInfo getTenantInfo() {
		return tenantInfo;
	}

	@Override
	public boolean isT0() {
		return tenantInfo.isT0();
	}

	/** The tenant's locale: its "locale" property (a language tag), English when unset. */
	public Locale getLocale() {
		String tag = tenantInfo.getProperties() == null ? null : tenantInfo.getProperties().getProperty("locale");
		return tag == null || tag.isEmpty() ? Locale.ENGLISH : Locale.forLanguageTag(tag);
	}

	@Override
	public TNConnection beginConnection() throws SQLException {
		Persistence1Interface persistence1 = Globals.get().getPersistence1();
		return opened(new TNConnection(this, persistence1, connect(persistence1, tenantInfo)));
	}

	@Override
	public TNTransaction beginTransaction() throws SQLException {
		Persistence1Interface persistence1 = Globals.get().getPersistence1();
		Connection connection = connect(persistence1, tenantInfo);
		try {
			return opened(new TNTransaction(this, persistence1, connection));
		} catch (SQLException e) {
			persistence1.closeConnection(connection, tenantInfo);
			throw e;
		}
	}

	/** A name for a second connection a caller begins while it holds one ("secondary:" and the thread's name). */
	public static String suggestSecondaryConnectionName() {
		return "secondary:" + Thread.currentThread().getName();
	}

	/** As beginT0Connection; the name tells the connection apart in the log. */
	public T0Connection beginT0Connection(String name) throws SQLException {
		log.debug("Connection " + name + " to the primary database");
		return beginT0Connection();
	}

	public T0Connection beginT0Connection() throws SQLException {
		Persistence1Interface persistence1 = Globals.get().getPersistence1();
		TenantInfo t0 = Globals.get().getT0TenantInfo();
		return opened(new T0Connection(this, t0, persistence1, connect(persistence1, t0)));
	}

	@Override
	public void commit(TNTransaction transaction) throws SQLException {
		transaction.commit();
	}

	/** Rolls back what the transaction did not commit and closes it; null is allowed. */
	public void rollback(TNTransaction transaction) {
		close(transaction);
	}

	/** Closes the connection; null is allowed. */
	public void close(TNConnection connection) {
		if (connection != null) {
			connection.close();
		}
	}

	public void close(T0Connection connection) {
		if (connection != null) {
			connection.close();
		}
	}

	/** Logs a warning for each connection this context began and did not close. */
	public void warnIfOpenConnections() {
		synchronized (open) {
			for (PooledSession session : open) {
				log.warn("Connection to " + session.getTenantInfo() + " left open (" + session.getClass().getSimpleName() + ")");
			}
		}
	}

	private static Connection connect(Persistence1Interface persistence1, TenantInfo tenant) throws SQLException {
		if (persistence1 == null) {
			throw new SQLException("The database is not started");
		}
		return persistence1.getConnection(ConnectionUtilities.TRANSACTION_ISOLATION, tenant);
	}

	private <T extends PooledSession> T opened(T session) {
		synchronized (open) {
			open.add(session);
		}
		return session;
	}

	void closed(PooledSession session) {
		synchronized (open) {
			open.remove(session);
		}
	}
}
