package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * HostSetting Peer: reads and writes the values of host settings a computer has of its own.
 */
public class HostSettingPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<HostSetting> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(HostSetting.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(HostSetting.TABLE_NAME, where, session);
	}

	/** The value the computer has of its own, or null when it has none. */
	public static String loadValue(Integer hostID, String settingKey, ITNSession session) throws SQLException {
		List<HostSetting> rows = doSelect(new Criteria().where("HostID", hostID).where("SettingKey", settingKey), session);
		return rows.isEmpty() ? null : rows.get(0).getSettingValue();
	}

	/** Stores the value the computer has of its own; an empty or null value removes it. */
	public static void saveValue(Integer hostID, String settingKey, String value, ITNSession session) throws SQLException {
		List<HostSetting> rows = doSelect(new Criteria().where("HostID", hostID).where("SettingKey", settingKey), session);
		if (value == null || value.isEmpty()) {
			for (HostSetting row : rows) {
				row.delete(session);
			}
			return;
		}
		HostSetting row = rows.isEmpty() ? new HostSetting() : rows.get(0);
		row.setHostID(hostID);
		row.setSettingKey(settingKey);
		row.setSettingValue(value);
		row.save(session);
	}
}
