package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Packet data an agent sent apart from its firewall or DPI event.
 */
public class LogData extends TNPersistentObject {

	public static String TABLE_NAME = "logdata";

	public static final SchemaColumn<Long> LOGDATAID = new SchemaColumn<Long>("LogDataID", Types.BIGINT, null, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> DATA = new SchemaColumn<String>("Data", Types.VARCHAR, null, true, 4000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		LogData.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (LogData.schemaTable == null) {
			LogData.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		LogData.schemaTable = new SchemaTable(LogData.TABLE_NAME,
				new SchemaColumn[] { LOGDATAID, DATA });
	}

	public Long getLogDataID() {
		return (Long) getProperty(LOGDATAID);
	}

	public String getData() {
		return (String) getProperty(DATA);
	}

	public void setData(String data) {
		setProperty(DATA, data);
	}

	/** The data of the row with the ID; null for a null ID or a row that is not there. */
	@SuppressWarnings("unchecked")
	static String getData(Long logDataID, ITNSession session) throws SQLException {
		if (logDataID == null) {
			return null;
		}
		List<LogData> rows = PersistentPeer.doSelect(LogData.class, new Criteria(new Where("LogDataID", logDataID)), session);
		return rows.isEmpty() ? null : rows.get(0).getData();
	}
}
