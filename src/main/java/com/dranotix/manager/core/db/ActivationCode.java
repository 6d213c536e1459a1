/*
 * Each object maps one row of the activationcodes table. The four SchemaColumn constants describe
 * its columns, initSchemaTable bundles them into the shared static SchemaTable that getSchemaTable
 * returns, and the typed getters and setters go through getProperty and setProperty. The licence
 * profile is kept as text: setLicenseProfile Base64-encodes the bytes, getLicenseProfile decodes
 * them, and null passes through unchanged in both directions.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

import java.util.Base64;

/**
 * An activation code the tenant entered, the modules it licenses (ModuleMask) and the licence
 * profile it carries (stored Base64 encoded).
 */
public class ActivationCode extends TNPersistentObject {

	public static String TABLE_NAME = "activationcodes";

	public static final SchemaColumn<Integer> ACTIVATIONCODEID = new SchemaColumn<Integer>("ActivationCodeID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> ACTIVATIONCODE = new SchemaColumn<String>("ActivationCode", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Integer> MODULEMASK = new SchemaColumn<Integer>("ModuleMask", Types.INTEGER, null, true);

	public static final SchemaColumn<String> LICENSEPROFILE = new SchemaColumn<String>("LicenseProfile", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	static {
		// The column constants are declared above this block, so they are already set when it
		// builds the table from them.
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		// This rebuilds the static table, so it affects every ActivationCode, not only this one.
		ActivationCode.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (ActivationCode.schemaTable == null) {
			ActivationCode.initSchemaTable();
		}
		return schemaTable;
	}

	/**
	 * Each call replaces schemaTable with a new SchemaTable over the same four column constants,
	 * in this order.
	 */
	private static void initSchemaTable() {
		ActivationCode.schemaTable = new SchemaTable(ActivationCode.TABLE_NAME,
				new SchemaColumn[] {
						ACTIVATIONCODEID, ACTIVATIONCODE, MODULEMASK, LICENSEPROFILE
				}
		);
	}

	public Integer getActivationCodeID() {
		return (Integer)getProperty(ACTIVATIONCODEID);
	}

	public String getActivationCode() {
		return (String)getProperty(ACTIVATIONCODE);
	}

	public void setActivationCode(String value) {
		setProperty(ACTIVATIONCODE, value);
	}

	public Integer getModuleMask() {
		return (Integer)getProperty(MODULEMASK);
	}

	public void setModuleMask(Integer value) {
		setProperty(MODULEMASK, value);
	}

	/** The licence profile, or null when there is none. */
	public byte[] getLicenseProfile() {
		String encoded = (String)getProperty(LICENSEPROFILE);
		// A stored value that is not valid Base64 makes decode throw IllegalArgumentException.
		return encoded == null ? null : Base64.getDecoder().decode(encoded);
	}

	public void setLicenseProfile(byte[] profile) {
		// The encoded text is a third longer than the bytes: for example, the bytes 1, 2, 3 are
		// stored as "AQID". A 4000-character column therefore holds at most 3000 bytes.
		setProperty(LICENSEPROFILE, profile == null ? null : Base64.getEncoder().encodeToString(profile));
	}
}
