/*
 * Maps one row of the maclists table onto an object: the four column constants are gathered into
 * one SchemaTable shared by every MACList, and each getter and setter passes its constant to
 * getProperty or setProperty. readParameters copies the name, description and items from request
 * parameters and leaves the ID alone, so a new list gets no ID from it and a loaded one keeps its
 * own.
 */
package com.pelsavio.ds.network.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A named list of MAC addresses that firewall rules can refer to.
 */
public class MACList extends TNPersistentObject {

	public static String TABLE_NAME = "maclists";

	public static final SchemaColumn<Integer> MACLISTID = new SchemaColumn<Integer>("MACListID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, null, true, 2000, new SchemaColumn.TrimOption(false));

	/** The addresses, one a line. */
	public static final SchemaColumn<String> ITEMS = new SchemaColumn<String>("Items", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	static {
		// The four column constants above are already set when this runs, so the array holds real
		// columns; moved above them, the block would put nulls into the table.
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		// Swaps in a new SchemaTable through the static field, so every MACList sees the change,
		// not only this object.
		MACList.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Builds the table on first use if the static field is still null, then returns that one
		// shared instance.
		if (MACList.schemaTable == null) {
			MACList.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		MACList.schemaTable = new SchemaTable(MACList.TABLE_NAME,
				new SchemaColumn[] { MACLISTID, NAME, DESCRIPTION, ITEMS });
	}

	public Integer getMACListID() {
		return (Integer) getProperty(MACLISTID);
	}

	public String getName() {
		return (String) getProperty(NAME);
	}

	public void setName(String name) {
		setProperty(NAME, name);
	}

	public String getDescription() {
		return (String) getProperty(DESCRIPTION);
	}

	public void setDescription(String description) {
		setProperty(DESCRIPTION, description);
	}

	public String getItems() {
		return (String) getProperty(ITEMS);
	}

	public void setItems(String items) {
		setProperty(ITEMS, items);
	}

	public void readParameters(IParameters parameters) {
		setName(parameters.getParameterAsString("name"));
		setDescription(parameters.getParameterAsString("description"));
		setItems(parameters.getParameterAsString("items"));
	}
}
