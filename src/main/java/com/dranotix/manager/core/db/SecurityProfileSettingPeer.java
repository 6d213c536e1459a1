package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * SecurityProfileSetting Peer: reads and writes the values of host settings a policy has of its own.
 */
public class SecurityProfileSettingPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<SecurityProfileSetting> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(SecurityProfileSetting.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(SecurityProfileSetting.TABLE_NAME, where, session);
	}

	/** The value the policy has of its own, or null when it has none. */
	public static String loadValue(Integer securityProfileID, String settingKey, ITNSession session) throws SQLException {
		List<SecurityProfileSetting> rows = doSelect(new Criteria().where("SecurityProfileID", securityProfileID).where("SettingKey", settingKey), session);
		return rows.isEmpty() ? null : rows.get(0).getSettingValue();
	}

	/** Stores the value the policy has of its own; an empty or null value removes it. */
	public static void saveValue(Integer securityProfileID, String settingKey, String value, ITNSession session) throws SQLException {
		List<SecurityProfileSetting> rows = doSelect(new Criteria().where("SecurityProfileID", securityProfileID).where("SettingKey", settingKey), session);
		if (value == null || value.isEmpty()) {
			for (SecurityProfileSetting row : rows) {
				row.delete(session);
			}
			return;
		}
		SecurityProfileSetting row = rows.isEmpty() ? new SecurityProfileSetting() : rows.get(0);
		row.setSecurityProfileID(securityProfileID);
		row.setSettingKey(settingKey);
		row.setSettingValue(value);
		row.save(session);
	}
}
