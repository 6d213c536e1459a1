/*
 * Maps one row of securityprofileloginspectionrules, which assigns one log inspection rule to one
 * security profile, onto the inherited property store. As in the override entity, the static
 * column descriptors are gathered into a single static SchemaTable. The class load builds this
 * table, and reinitialize or a null check in getSchemaTable rebuild it. Accessors go through
 * getProperty and setProperty.
 */
package com.pelsavio.ds.loginspection.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * Assigns a log inspection rule to a security profile.
 */
public class SecurityProfileLogInspectionRule extends TNPersistentObject {

	public static String TABLE_NAME = "securityprofileloginspectionrules";

	public static final SchemaColumn<Integer> SECURITYPROFILELOGINSPECTIONRULEID = new SchemaColumn<Integer>("SecurityProfileLogInspectionRuleID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	/**
	 * Both link columns carry CASCADE foreign keys. LogInspectionRecommendationPlugins.getAssigned
	 * selects rows with SecurityProfileID IN the profile chain and reads only LogInspectionRuleID.
	 */
	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("securityprofiles", "SecurityProfileID", SchemaColumn.CASCADE);

	public static final SchemaColumn<Integer> LOGINSPECTIONRULEID = new SchemaColumn<Integer>("LogInspectionRuleID", Types.INTEGER, PersistentObject.integer0, false).foreignKey(LogInspectionRule.LOGINSPECTIONRULEID, SchemaColumn.CASCADE);

	static {
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		SecurityProfileLogInspectionRule.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (SecurityProfileLogInspectionRule.schemaTable == null) {
			SecurityProfileLogInspectionRule.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		SecurityProfileLogInspectionRule.schemaTable = new SchemaTable(SecurityProfileLogInspectionRule.TABLE_NAME,
				new SchemaColumn[] { SECURITYPROFILELOGINSPECTIONRULEID, SECURITYPROFILEID, LOGINSPECTIONRULEID });
	}

	public Integer getSecurityProfileLogInspectionRuleID() {
		return (Integer) getProperty(SECURITYPROFILELOGINSPECTIONRULEID);
	}

	/**
	 * Unboxes the stored Integer, so if getProperty returns null this throws NullPointerException;
	 * the same holds for getLogInspectionRuleID.
	 */
	public int getSecurityProfileID() {
		return (Integer) getProperty(SECURITYPROFILEID);
	}

	public void setSecurityProfileID(int securityProfileID) {
		setProperty(SECURITYPROFILEID, securityProfileID);
	}

	public int getLogInspectionRuleID() {
		return (Integer) getProperty(LOGINSPECTIONRULEID);
	}

	public void setLogInspectionRuleID(int logInspectionRuleID) {
		setProperty(LOGINSPECTIONRULEID, logInspectionRuleID);
	}
}
