/*
 * Maps one row of securityprofileintegrityrules, which links a security profile ID to an integrity
 * rule ID; each is declared as a foreign key with SchemaColumn.CASCADE. The static block builds
 * the SchemaTable from the column constants, and getSchemaTable rebuilds it if it is null. The int
 * getters and setters go through the inherited property store, keyed by those columns.
 */
package com.pelsavio.ds.integrity.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * Assigns an integrity rule to a security profile.
 */
public class SecurityProfileIntegrityRule extends TNPersistentObject {

	public static String TABLE_NAME = "securityprofileintegrityrules";

	public static final SchemaColumn<Integer> SECURITYPROFILEINTEGRITYRULEID = new SchemaColumn<Integer>("SecurityProfileIntegrityRuleID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("securityprofiles", "SecurityProfileID", SchemaColumn.CASCADE);

	public static final SchemaColumn<Integer> INTEGRITYRULEID = new SchemaColumn<Integer>("IntegrityRuleID", Types.INTEGER, PersistentObject.integer0, false).foreignKey(IntegrityRule.INTEGRITYRULEID, SchemaColumn.CASCADE);

	static {
		// Runs after the column constants above, because static initialisers run in textual order,
		// so every constant is already set when the table is built.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		SecurityProfileIntegrityRule.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (SecurityProfileIntegrityRule.schemaTable == null) {
			SecurityProfileIntegrityRule.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// Only the three columns listed here belong to the table, so a new column constant must be
		// added to this array too.
		SecurityProfileIntegrityRule.schemaTable = new SchemaTable(SecurityProfileIntegrityRule.TABLE_NAME,
				new SchemaColumn[] { SECURITYPROFILEINTEGRITYRULEID, SECURITYPROFILEID, INTEGRITYRULEID });
	}

	public Integer getSecurityProfileIntegrityRuleID() {
		return (Integer) getProperty(SECURITYPROFILEINTEGRITYRULEID);
	}

	/**
	 * Casting to Integer and unboxing throws NullPointerException if the property is null.
	 */
	public int getSecurityProfileID() {
		return (Integer) getProperty(SECURITYPROFILEID);
	}

	public void setSecurityProfileID(int securityProfileID) {
		setProperty(SECURITYPROFILEID, securityProfileID);
	}

	public int getIntegrityRuleID() {
		return (Integer) getProperty(INTEGRITYRULEID);
	}

	public void setIntegrityRuleID(int integrityRuleID) {
		setProperty(INTEGRITYRULEID, integrityRuleID);
	}
}
