/*
 * Maps one row of the loginspectionruleoverrides table onto the persistence library's property
 * store: a rule ID, a nullable security profile, a nullable host and a nullable recommendations
 * mode. The static column descriptors are gathered into one static SchemaTable that every instance
 * shares. The static block builds this table when the class loads, and reinitialize or
 * getSchemaTable rebuild it. Each accessor reads or writes one column through getProperty and
 * setProperty, so the values live in the inherited store and not in fields here.
 */
package com.pelsavio.ds.loginspection.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * Changes whether recommendation scans consider a rule, for the hosts of a security profile (and its
 * sub-profiles) or for one host. A null mode changes nothing.
 */
public class LogInspectionRuleOverride extends TNPersistentObject {

	/**
	 * Read both by initSchemaTable and by LogInspectionRuleOverridePeer.doDelete, so the entity
	 * and its peer name the same table.
	 */
	public static String TABLE_NAME = "loginspectionruleoverrides";

	/**
	 * The row's identifier column; the class offers only a getter for it, never a setter.
	 */
	public static final SchemaColumn<Integer> LOGINSPECTIONRULEOVERRIDEID = new SchemaColumn<Integer>("LogInspectionRuleOverrideID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	/**
	 * Carries a foreign key to LogInspectionRule's ID column with the CASCADE option. Unlike the
	 * profile and host columns, it passes PersistentObject.integer0 where they pass null.
	 */
	public static final SchemaColumn<Integer> LOGINSPECTIONRULEID = new SchemaColumn<Integer>("LogInspectionRuleID", Types.INTEGER, PersistentObject.integer0, false).foreignKey(LogInspectionRule.LOGINSPECTIONRULEID, SchemaColumn.CASCADE);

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
		// Replaces the shared static table, so every instance sees the rebuilt table, not only
		// this one.
		LogInspectionRuleOverride.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Rebuilds the table on demand if the static field is null when it is read.
		if (LogInspectionRuleOverride.schemaTable == null) {
			LogInspectionRuleOverride.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// The array order here is the column order the table is built with.
		LogInspectionRuleOverride.schemaTable = new SchemaTable(LogInspectionRuleOverride.TABLE_NAME,
				new SchemaColumn[] { LOGINSPECTIONRULEOVERRIDEID, LOGINSPECTIONRULEID, SECURITYPROFILEID, HOSTID, RECOMMENDATIONSMODE });
	}

	public Integer getLogInspectionRuleOverrideID() {
		return (Integer) getProperty(LOGINSPECTIONRULEOVERRIDEID);
	}

	/**
	 * Unboxes the stored Integer into an int, so if getProperty returns null this throws
	 * NullPointerException.
	 */
	public int getLogInspectionRuleID() {
		return (Integer) getProperty(LOGINSPECTIONRULEID);
	}

	/**
	 * The int is boxed, so any value, 0 included, is stored as a real value rather than null.
	 */
	public void setLogInspectionRuleID(int logInspectionRuleID) {
		setProperty(LOGINSPECTIONRULEID, logInspectionRuleID);
	}

	public Integer getSecurityProfileID() {
		return (Integer) getProperty(SECURITYPROFILEID);
	}

	/**
	 * Null is accepted and stored, which leaves the row without a profile.
	 */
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

	/**
	 * Null is stored as is. LogInspectionRuleOverridePeer.apply only breaks on an override whose
	 * mode is non-null, so it skips such a row and a lower-precedence override for the same rule
	 * can still apply.
	 */
	public void setRecommendationsMode(Integer recommendationsMode) {
		setProperty(RECOMMENDATIONSMODE, recommendationsMode);
	}
}
