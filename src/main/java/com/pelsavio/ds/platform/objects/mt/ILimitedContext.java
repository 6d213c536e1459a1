package com.pelsavio.ds.platform.objects.mt;

import java.sql.SQLException;

/**
 * What work on behalf of a tenant needs: connections and transactions on the tenant's database.
 */
public interface ILimitedContext extends ITenantInfoProvider {

	@Override
	TenantInfo getTenantInfo();

	/** True when the tenant is the primary one (T0). */
	boolean isT0();

	TNConnection beginConnection() throws SQLException;

	/** A connection whose work is rolled back when it is closed, unless committed first. */
	TNTransaction beginTransaction() throws SQLException;

	void commit(TNTransaction transaction) throws SQLException;
}
