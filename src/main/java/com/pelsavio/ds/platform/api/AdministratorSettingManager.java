/*
 * Removes a plugin namespace's administrator settings from the context tenant's database, on a
 * connection that is opened for the delete and closed after it.
 */
package com.pelsavio.ds.platform.api;

import com.dranotix.manager.core.db.AdministratorSettingPeer;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.Namespace;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.sql.SQLException;

/**
 * The administrator settings a plugin keeps, named "namespace:key".
 */
public class AdministratorSettingManager {

	/** Deletes every administrator's settings of the namespace. */
	public static void dropAdministratorSettings(Namespace namespace, Context context) throws SQLException {
		// try-with-resources hands the connection back to its pool even when the delete throws.
		try (TNConnection con = context.beginConnection()) {
			// Names are matched case-insensitively against the namespace prefix with the LIKE
			// wildcard, e.g. com.pelsavio.ds.network deletes com.pelsavio.ds.network:anyKey.
			AdministratorSettingPeer.doDelete(new Where("Name", Where.Operator.LIKE_CASE_INSENSITIVE, Types.Type.VARCHAR, namespace.getNamespace() + ":%"), con);
		}
	}
}
