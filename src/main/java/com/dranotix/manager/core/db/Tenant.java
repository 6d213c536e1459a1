package com.dranotix.manager.core.db;

import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.Types;

/**
 * A tenant of the installation besides the primary one (kept in the primary database): its name,
 * the name of its database (on the primary database's server) and its GUID. Its ID is its
 * TenantInfo ID.
 */
public class Tenant extends PersistentObject<IDBSession> {

	public static String TABLE_NAME = "tenants";

	public static final SchemaColumn<Integer> TENANTID = new SchemaColumn<Integer>("TenantID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DATABASENAME = new SchemaColumn<String>("DatabaseName", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> TENANTGUID = new SchemaColumn<String>("TenantGUID", Types.VARCHAR, "", false, 64, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		Tenant.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (Tenant.schemaTable == null) {
			Tenant.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		Tenant.schemaTable = new SchemaTable(Tenant.TABLE_NAME,
				new SchemaColumn[] {
						TENANTID, NAME, DATABASENAME, TENANTGUID
				}
		);
	}

	public Integer getTenantID() {
		return (Integer)getProperty(TENANTID);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public String getDatabaseName() {
		return (String)getProperty(DATABASENAME);
	}

	public void setDatabaseName(String value) {
		setProperty(DATABASENAME, value);
	}

	public String getTenantGUID() {
		return (String)getProperty(TENANTGUID);
	}

	public void setTenantGUID(String value) {
		setProperty(TENANTGUID, value);
	}
}
