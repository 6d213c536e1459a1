/*
 * Maps one row of the "alerts" table through the six schema columns listed in initSchemaTable, and
 * each getter and setter reads or writes its value through getProperty or setProperty keyed by one
 * of those column constants. The schema table is built once when the class loads, rebuilt on
 * reinitialize, and rebuilt on demand if it is still null. summaryTypeName is not a column; it is
 * filled in after a read so that AlertItem can show a localized type name.
 */
package com.dranotix.manager.core.alerts;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

import java.util.Date;

/**
 * An alert the manager raised: its type, severity and computer (none for an alert about the
 * manager itself), when it was raised and, once its condition ended, when it was dismissed.
 */
public class Alert extends TNPersistentObject {

	public static String TABLE_NAME = "alerts";

	/**
	 * AlertUtilities.select orders by this ID after Raised, so alerts raised at the same moment
	 * still come out in a fixed order.
	 */
	public static final SchemaColumn<Integer> ALERTID = new SchemaColumn<Integer>("AlertID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/** The name of the Alerts.Type. */
	public static final SchemaColumn<String> TYPE = new SchemaColumn<String>("Type", Types.VARCHAR, "", false, 64, new SchemaColumn.TrimOption(false));

	/** The AbstractAlertType.Severity value. */
	public static final SchemaColumn<Integer> SEVERITY = new SchemaColumn<Integer>("Severity", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * Nullable: a null HostID marks an alert about the manager, which Alerts.poke keys with an
	 * empty host part and AlertUtilities matches with IS NULL.
	 */
	public static final SchemaColumn<Integer> HOSTID = new SchemaColumn<Integer>("HostID", Types.INTEGER, null, true);

	/**
	 * Not nullable; AlertItem.compareTo and getCounterAlertTypes call methods on this date without
	 * a null check.
	 */
	public static final SchemaColumn<Date> RAISED = new SchemaColumn<Date>("Raised", Types.TIMESTAMP, null, false);

	/**
	 * Null while the alert is open; Alerts.poke treats every row with a null Dismissed as open and
	 * sets it once the condition is gone.
	 */
	public static final SchemaColumn<Date> DISMISSED = new SchemaColumn<Date>("Dismissed", Types.TIMESTAMP, null, true);

	static {
		Alert.initSchemaTable();
	}

	/**
	 * Declared without an initializer, so the value assigned by the static block above is kept; an
	 * "= null" here would run after that block and clear it.
	 */
	private static SchemaTable schemaTable;

	/** The type's name in the locale AlertUtilities read the alert for. */
	private String summaryTypeName;

	@Override
	public void reinitialize() {
		Alert.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (Alert.schemaTable == null) {
			Alert.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		Alert.schemaTable = new SchemaTable(Alert.TABLE_NAME, new SchemaColumn[] { ALERTID, TYPE, SEVERITY, HOSTID, RAISED, DISMISSED });
	}

	public Integer getAlertID() {
		return (Integer) getProperty(ALERTID);
	}

	public String getType() {
		return (String) getProperty(TYPE);
	}

	public void setType(String value) {
		setProperty(TYPE, value);
	}

	/**
	 * Unboxes the stored Integer, so a null property would throw here.
	 */
	public int getSeverity() {
		return (Integer) getProperty(SEVERITY);
	}

	public void setSeverity(int value) {
		setProperty(SEVERITY, value);
	}

	public Integer getHostID() {
		return (Integer) getProperty(HOSTID);
	}

	public void setHostID(Integer value) {
		setProperty(HOSTID, value);
	}

	public Date getRaised() {
		return (Date) getProperty(RAISED);
	}

	public void setRaised(Date value) {
		setProperty(RAISED, value);
	}

	public Date getDismissed() {
		return (Date) getProperty(DISMISSED);
	}

	public void setDismissed(Date value) {
		setProperty(DISMISSED, value);
	}

	public String getSummaryTypeName() {
		return summaryTypeName;
	}

	/**
	 * Package-private so only the alerts classes set it; AlertUtilities.getAlertState fills it in
	 * just before adding the alert to an AlertState.
	 */
	void setSummaryTypeName(String summaryTypeName) {
		this.summaryTypeName = summaryTypeName;
	}
}
