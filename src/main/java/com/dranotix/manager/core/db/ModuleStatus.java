/*
 * Maps one row of the modulestatus table: a module number and the ID of the activation code that
 * licenses it. The column constants go into a SchemaTable built at class load. Typed accessors
 * read and write the values through getProperty and setProperty. ModuleStatusPeer.ensureModules
 * creates these rows with only the module number set.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * The licence state of a module (by ModuleCode number): the activation code that licenses it.
 */
public class ModuleStatus extends TNPersistentObject {

	public static String TABLE_NAME = "modulestatus";

	public static final SchemaColumn<Integer> MODULESTATUSID = new SchemaColumn<Integer>("ModuleStatusID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<Integer> MODULE = new SchemaColumn<Integer>("Module", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Integer> ACTIVATIONCODEID = new SchemaColumn<Integer>("ActivationCodeID", Types.INTEGER, null, true);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		ModuleStatus.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (ModuleStatus.schemaTable == null) {
			ModuleStatus.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		ModuleStatus.schemaTable = new SchemaTable(ModuleStatus.TABLE_NAME,
				new SchemaColumn[] {
						MODULESTATUSID, MODULE, ACTIVATIONCODEID
				}
		);
	}

	public Integer getModuleStatusID() {
		return (Integer)getProperty(MODULESTATUSID);
	}

	/**
	 * Unboxes the stored Integer, so a null value would throw NullPointerException here;
	 * getActivationCodeID instead returns its Integer as is.
	 */
	public int getModule() {
		return (Integer)getProperty(MODULE);
	}

	/**
	 * The int is autoboxed, so this setter can never store null in the Module column.
	 */
	public void setModule(int value) {
		setProperty(MODULE, value);
	}

	public Integer getActivationCodeID() {
		return (Integer)getProperty(ACTIVATIONCODEID);
	}

	/**
	 * Rows saved by ModuleStatusPeer.ensureModules never call this, so their activation code ID
	 * stays as the column's default.
	 */
	public void setActivationCodeID(Integer value) {
		setProperty(ACTIVATIONCODEID, value);
	}
}
