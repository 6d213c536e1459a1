/*
 * Maps one row of the integrityruleoverrides table: an integrity rule ID, an optional security
 * profile ID or host ID, and an optional recommendations mode. The column constants are built
 * first, then the static block builds the SchemaTable from them. getSchemaTable rebuilds the table
 * if it is null, and reinitialize rebuilds it whenever it is called. The typed getters and setters
 * read and write the row through the inherited getProperty and setProperty, keyed by those same
 * column constants.
 */
package com.pelsavio.ds.integrity.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * Changes whether recommendation scans consider a rule, for the hosts of a security profile (and its
 * sub-profiles) or for one host. A null mode changes nothing.
 */
public class IntegrityRuleOverride extends TNPersistentObject {

	public static String TABLE_NAME = "integrityruleoverrides";

	public static final SchemaColumn<Integer> INTEGRITYRULEOVERRIDEID = new SchemaColumn<Integer>("IntegrityRuleOverrideID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<Integer> INTEGRITYRULEID = new SchemaColumn<Integer>("IntegrityRuleID", Types.INTEGER, PersistentObject.integer0, false).foreignKey(IntegrityRule.INTEGRITYRULEID, SchemaColumn.CASCADE);

	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, null, true).foreignKey("securityprofiles", "SecurityProfileID", SchemaColumn.CASCADE);

	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, null, true).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	public static final SchemaColumn<Integer> RECOMMENDATIONSMODE = new SchemaColumn<Integer>("RecommendationsMode", Types.INTEGER, null, true);

	static {
		// Static initialisers run in textual order, so the column constants declared above already
		// exist when the table is built from them.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		IntegrityRuleOverride.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Rebuilds the table lazily, so a caller still gets a table even when the field is null.
		if (IntegrityRuleOverride.schemaTable == null) {
			IntegrityRuleOverride.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// The table holds only the columns in this array, so a new column constant must be added
		// here as well as declared above.
		IntegrityRuleOverride.schemaTable = new SchemaTable(IntegrityRuleOverride.TABLE_NAME,
				new SchemaColumn[] { INTEGRITYRULEOVERRIDEID, INTEGRITYRULEID, SECURITYPROFILEID, HOSTID, RECOMMENDATIONSMODE });
	}

	public Integer getIntegrityRuleOverrideID() {
		return (Integer) getProperty(INTEGRITYRULEOVERRIDEID);
	}

	/**
	 * Casting to Integer and unboxing to int throws NullPointerException if the property is null.
	 */
	public int getIntegrityRuleID() {
		return (Integer) getProperty(INTEGRITYRULEID);
	}

	public void setIntegrityRuleID(int integrityRuleID) {
		setProperty(INTEGRITYRULEID, integrityRuleID);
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
