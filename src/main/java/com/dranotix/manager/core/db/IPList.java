/*
 * Maps the iplists table: a named list of IP entries with a description, the entries held in one
 * text column of up to 4000 characters. readParameters fills the name, description and items from
 * request parameters. IPListPeer.createOrRetrieveIPList supplies either the stored list or a new
 * one to fill.
 */
package com.dranotix.manager.core.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A reusable list of IP addresses, ranges and masks.
 */
public class IPList extends TNPersistentObject {

	public static String TABLE_NAME = "iplists";

	public static final SchemaColumn<Integer> IPLISTID = new SchemaColumn<Integer>("IPListID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	/** One entry a line. */
	public static final SchemaColumn<String> ITEMS = new SchemaColumn<String>("Items", Types.VARCHAR, "", false, 4000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		IPList.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// The static block fills the field, so this branch only rebuilds the table when it is
		// null, which keeps the accessor from returning null.
		if (IPList.schemaTable == null) {
			IPList.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		IPList.schemaTable = new SchemaTable(IPList.TABLE_NAME,
				new SchemaColumn[] {
						IPLISTID, NAME, DESCRIPTION, ITEMS
				}
		);
	}

	public Integer getIPListID() {
		return (Integer)getProperty(IPLISTID);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public String getDescription() {
		return (String)getProperty(DESCRIPTION);
	}

	public void setDescription(String value) {
		setProperty(DESCRIPTION, value);
	}

	public String getItems() {
		return (String)getProperty(ITEMS);
	}

	public void setItems(String value) {
		setProperty(ITEMS, value);
	}

	/** Takes the name, description and items of the parameters. */
	public void readParameters(IParameters parameters) {
		// The name goes in unchanged, without the null-to-empty step that the other two fields
		// get.
		setName(parameters.getParameterAsString("name"));
		// Passed through text, so a null from getParameterAsString becomes "". For example,
		// parameters whose description and items come back null give Description "" and Items "".
		setDescription(text(parameters.getParameterAsString("description")));
		setItems(text(parameters.getParameterAsString("items")));
	}

	/**
	 * Maps null to "" and returns every other string, empty or not, as it is.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}
}
