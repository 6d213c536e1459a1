/*
 * Maps rows of the payloadfilter2overrides table, each tying one DPI rule to a security profile or
 * a host together with an optional recommendations mode. The rule, profile and host columns are
 * foreign keys declared with CASCADE. The schema table is built at class load and rebuilt lazily
 * or on reinitialize, in the same way as PayloadFilter2.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * Changes whether recommendation scans consider a DPI rule, for the hosts of a security profile (and
 * its sub-profiles) or for one host. A null mode changes nothing.
 */
public class PayloadFilter2Override extends TNPersistentObject {

	public static String TABLE_NAME = "payloadfilter2overrides";

	public static final SchemaColumn<Integer> PAYLOADFILTER2OVERRIDEID = new SchemaColumn<Integer>("PayloadFilter2OverrideID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	/**
	 * Not nullable, defaults to 0, and points at PayloadFilter2's ID; the getter therefore returns
	 * a plain int.
	 */
	public static final SchemaColumn<Integer> PAYLOADFILTER2ID = new SchemaColumn<Integer>("PayloadFilter2ID", Types.INTEGER, PersistentObject.integer0, false).foreignKey(PayloadFilter2.PAYLOADFILTER2ID, SchemaColumn.CASCADE);

	/**
	 * Both this and HostID are nullable; which of the two is set decides whether the override
	 * applies to a profile or to one host.
	 */
	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, null, true).foreignKey("securityprofiles", "SecurityProfileID", SchemaColumn.CASCADE);

	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, null, true).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	public static final SchemaColumn<Integer> RECOMMENDATIONSMODE = new SchemaColumn<Integer>("RecommendationsMode", Types.INTEGER, null, true);

	static {
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		PayloadFilter2Override.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Lazily builds the table if the static field is still null.
		if (PayloadFilter2Override.schemaTable == null) {
			PayloadFilter2Override.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		PayloadFilter2Override.schemaTable = new SchemaTable(PayloadFilter2Override.TABLE_NAME,
				new SchemaColumn[] { PAYLOADFILTER2OVERRIDEID, PAYLOADFILTER2ID, SECURITYPROFILEID, HOSTID, RECOMMENDATIONSMODE });
	}

	public Integer getPayloadFilter2OverrideID() {
		return (Integer) getProperty(PAYLOADFILTER2OVERRIDEID);
	}

	/**
	 * Unboxes the stored Integer, which is safe because the column is not nullable.
	 */
	public int getPayloadFilter2ID() {
		return (Integer) getProperty(PAYLOADFILTER2ID);
	}

	public void setPayloadFilter2ID(int payloadFilter2ID) {
		setProperty(PAYLOADFILTER2ID, payloadFilter2ID);
	}

	public Integer getSecurityProfileID() {
		return (Integer) getProperty(SECURITYPROFILEID);
	}

	public void setSecurityProfileID(Integer securityProfileID) {
		setProperty(SECURITYPROFILEID, securityProfileID);
	}

	public Integer getHostID() {
		return (Integer) getProperty(HOSTID);
	}

	public void setHostID(Integer hostID) {
		setProperty(HOSTID, hostID);
	}

	public Integer getRecommendationsMode() {
		return (Integer) getProperty(RECOMMENDATIONSMODE);
	}

	public void setRecommendationsMode(Integer recommendationsMode) {
		setProperty(RECOMMENDATIONSMODE, recommendationsMode);
	}
}
