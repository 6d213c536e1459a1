/*
 * Maps the cloudinstances table, which links a computer (HostID) to the cloud provider's IDs for
 * it. CloudInstancePeer selects, deletes and looks up these rows on ITNSession sessions. The
 * schema table is built in the static block, and it is rebuilt by reinitialize, or by
 * getSchemaTableStatic when it is null.
 */
package com.dranotix.manager.core.db.cloud;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * The cloud provider's record of a computer that is a cloud instance.
 */
public class CloudInstance extends TNPersistentObject {

	public static String TABLE_NAME = "cloudinstances";

	public static final SchemaColumn<Integer> CLOUDINSTANCEID = new SchemaColumn<Integer>("CloudInstanceID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * References HostID in the hosts table with the CASCADE option. retrieveByHostID matches on
	 * this column and returns only the first row it finds.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("hosts", "HostID", SchemaColumn.CASCADE);

	/** The provider's unique ID of the instance. */
	public static final SchemaColumn<String> EXTERNALID = new SchemaColumn<String>("ExternalID", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	/**
	 * InstanceID and ImageID, like ExternalID, are declared with a null default, so callers
	 * reading them should allow for null.
	 */
	public static final SchemaColumn<String> INSTANCEID = new SchemaColumn<String>("InstanceID", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> IMAGEID = new SchemaColumn<String>("ImageID", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		CloudInstance.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	/**
	 * Static so the table can be reached without an instance. reinitialize always replaces the
	 * table, while this method rebuilds it only when the field is still null.
	 */
	public static SchemaTable getSchemaTableStatic() {
		if (CloudInstance.schemaTable == null) {
			CloudInstance.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		CloudInstance.schemaTable = new SchemaTable(CloudInstance.TABLE_NAME,
				new SchemaColumn[] {
						CLOUDINSTANCEID, HOSTID, EXTERNALID, INSTANCEID, IMAGEID
				}
		);
	}

	public Integer getCloudInstanceID() {
		return (Integer)getProperty(CLOUDINSTANCEID);
	}

	public Integer getHostID() {
		return (Integer)getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	public String getExternalID() {
		return (String)getProperty(EXTERNALID);
	}

	public void setExternalID(String value) {
		setProperty(EXTERNALID, value);
	}

	public String getInstanceID() {
		return (String)getProperty(INSTANCEID);
	}

	public void setInstanceID(String value) {
		setProperty(INSTANCEID, value);
	}

	public String getImageID() {
		return (String)getProperty(IMAGEID);
	}

	public void setImageID(String value) {
		setProperty(IMAGEID, value);
	}
}
