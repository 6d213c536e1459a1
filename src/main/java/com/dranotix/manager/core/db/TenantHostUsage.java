/*
 * Maps the tenanthostusage table of protection periods, which TenantHostUsagePeer writes and
 * reads. startProtection saves a row with the tenant, computer, start time and the comma-joined
 * codes of the modules that are on. A row whose ProtectionStop is null is the computer's open
 * period, and stop closes it by setting that column and saving. ModuleUsage splits Modules on
 * commas to tell whether each billed module was on, and getOverlappingRecords selects the rows
 * that overlap a time range.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.Types;

import java.util.Date;

/**
 * A period a tenant's computer was protected (kept in the primary database for billing): from its start until its stop (null
 * while it lasts), with the cloud instance size and account and the protection modules that were on (Modules, e.g. "FW,DPI").
 */
public class TenantHostUsage extends PersistentObject<IDBSession> {

	public static String TABLE_NAME = "tenanthostusage";

	public static final SchemaColumn<Integer> TENANTHOSTUSAGEID = new SchemaColumn<Integer>("TenantHostUsageID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Holds the tenant's own ID from its TenantInfo, so the periods of different tenants share
	 * this one table.
	 */
	public static final SchemaColumn<Integer> TENANTID = new SchemaColumn<Integer>("TenantID", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * getOverlappingRecords compares this with the end of a range: a period counts when it started
	 * before that end and its stop is null or after the range's start.
	 */
	public static final SchemaColumn<Date> PROTECTIONSTART = new SchemaColumn<Date>("ProtectionStart", Types.TIMESTAMP, null, false);

	/**
	 * Null while the period is open. startProtection stops an open period with the same time it
	 * gives as the new period's start, so consecutive periods of a computer meet without a gap.
	 */
	public static final SchemaColumn<Date> PROTECTIONSTOP = new SchemaColumn<Date>("ProtectionStop", Types.TIMESTAMP, null, true);

	public static final SchemaColumn<String> INSTANCETYPE = new SchemaColumn<String>("InstanceType", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> CLOUDACCOUNTIDENTIFIER = new SchemaColumn<String>("CloudAccountIdentifier", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Codes are joined in the order ModuleCode.getAllProtection gives them, and startProtection
	 * compares the stored string with the new one to see a change. With no module on the value is
	 * empty, and ModuleUsage then finds no module enabled.
	 */
	public static final SchemaColumn<String> MODULES = new SchemaColumn<String>("Modules", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		TenantHostUsage.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (TenantHostUsage.schemaTable == null) {
			TenantHostUsage.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		TenantHostUsage.schemaTable = new SchemaTable(TenantHostUsage.TABLE_NAME,
				new SchemaColumn[] {
						TENANTHOSTUSAGEID, TENANTID, HOSTID, PROTECTIONSTART, PROTECTIONSTOP, INSTANCETYPE, CLOUDACCOUNTIDENTIFIER, MODULES
				}
		);
	}

	public Integer getTenantHostUsageID() {
		return (Integer)getProperty(TENANTHOSTUSAGEID);
	}

	public Integer getTenantID() {
		return (Integer)getProperty(TENANTID);
	}

	public void setTenantID(Integer value) {
		setProperty(TENANTID, value);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	public Date getProtectionStartDate() {
		return (Date)getProperty(PROTECTIONSTART);
	}

	public void setProtectionStartDate(Date value) {
		setProperty(PROTECTIONSTART, value);
	}

	public Date getProtectionStopDate() {
		return (Date)getProperty(PROTECTIONSTOP);
	}

	public void setProtectionStopDate(Date value) {
		setProperty(PROTECTIONSTOP, value);
	}

	public String getInstanceType() {
		return (String)getProperty(INSTANCETYPE);
	}

	public void setInstanceType(String value) {
		setProperty(INSTANCETYPE, value);
	}

	public String getCloudAccountIdentifier() {
		return (String)getProperty(CLOUDACCOUNTIDENTIFIER);
	}

	public void setCloudAccountIdentifier(String value) {
		setProperty(CLOUDACCOUNTIDENTIFIER, value);
	}

	public String getModules() {
		return (String)getProperty(MODULES);
	}

	public void setModules(String value) {
		setProperty(MODULES, value);
	}
}
