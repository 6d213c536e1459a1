package com.dranotix.manager.core.db;

import com.dranotix.commoncore.general.IParameters;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A reusable list of ports and port ranges.
 */
public class PortList extends TNPersistentObject {

	public static String TABLE_NAME = "portlists";

	public static final SchemaColumn<Integer> PORTLISTID = new SchemaColumn<Integer>("PortListID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	/** One entry a line. */
	public static final SchemaColumn<String> ITEMS = new SchemaColumn<String>("Items", Types.VARCHAR, "", false, 4000, new SchemaColumn.TrimOption(false));

	/** The ID of the list in the security updates that deliver it; null for a list of the tenant's own. */
	public static final SchemaColumn<String> TBUID = new SchemaColumn<String>("TBUID", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		PortList.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (PortList.schemaTable == null) {
			PortList.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		PortList.schemaTable = new SchemaTable(PortList.TABLE_NAME,
				new SchemaColumn[] {
						PORTLISTID, NAME, DESCRIPTION, ITEMS, TBUID
				}
		);
	}

	public Integer getPortListID() {
		return (Integer)getProperty(PORTLISTID);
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

	public String getTBUID() {
		return (String)getProperty(TBUID);
	}

	public void setTBUID(String value) {
		setProperty(TBUID, value);
	}

	/** Takes the name, description and items (and, for a new list, the TBUID) of the parameters. */
	public void readParameters(IParameters parameters) {
		setName(parameters.getParameterAsString("name"));
		setDescription(text(parameters.getParameterAsString("description")));
		setItems(text(parameters.getParameterAsString("items")));
		if (isNew()) {
			setTBUID(parameters.getParameterAsString("TBUID"));
		}
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
