package com.dranotix.manager.core.db.settings;

import com.dranotix.manager.core.Tenants;
import com.dranotix.manager.core.db.HostSettingPeer;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.core.db.SecurityProfileSettingPeer;
import com.dranotix.manager.core.db.SystemSetting;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.ds.platform.objects.mt.UserContext;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Loads and saves settings. A system setting is one row of the tenant's systemsettings table; a
 * setting with no row has its default value.
 */
public class Settings {

	private static final Log log = LogFactory.getLog(Settings.class);

	public static Setting loadSystemSetting(ISystemSettingInfo info, TNSession session) throws SQLException {
		SystemSetting stored = retrieve(info, session);
		if (stored == null) {
			return new Setting(info.getDefaultValue());
		}
		// A stored empty string reads back as null on some databases.
		String value = stored.getSettingValue();
		return new Setting(value == null ? "" : value);
	}

	public static String loadSystemSettingAsString(ISystemSettingInfo info, TNSession session) throws SQLException {
		return loadSystemSetting(info, session).getValueAsString();
	}

	public static String loadSystemSettingAsString(ISystemSettingInfo info, ILimitedContext context) throws SQLException {
		try (TNConnection connection = context.beginConnection()) {
			return loadSystemSettingAsString(info, connection);
		}
	}

	public static boolean loadSystemSettingAsBoolean(ISystemSettingInfo info, TNSession session) throws SQLException {
		return loadSystemSetting(info, session).getValueAsBoolean();
	}

	public static boolean loadSystemSettingAsBoolean(ISystemSettingInfo info, ILimitedContext context) throws SQLException {
		try (TNConnection connection = context.beginConnection()) {
			return loadSystemSettingAsBoolean(info, connection);
		}
	}

	/**
	 * The setting as an int. When it cannot be read, or the stored value is no number, the error
	 * is logged and the default is returned.
	 */
	public static int loadSystemSettingAsInt(ISystemSettingInfo info, ILimitedContext context) {
		try (TNConnection connection = context.beginConnection()) {
			return loadSystemSetting(info, connection).getValueAsInt();
		} catch (SQLException | NumberFormatException e) {
			log.error("Unable to load setting " + info.getKey() + ", using its default", e);
			return new Setting(info.getDefaultValue()).getValueAsInt();
		}
	}

	/** The setting of the primary (T0) database as a string. */
	public static String loadT0SystemSettingFromT0AsString(ISystemSettingInfo info) throws SQLException {
		return loadSystemSettingAsString(info, Tenants.getT0SystemContext());
	}

	/** The setting of the primary (T0) database as an int (its default when it cannot be read, see loadSystemSettingAsInt). */
	public static int loadT0SystemSettingFromT0AsInt(ISystemSettingInfo info) {
		return loadSystemSettingAsInt(info, Tenants.getT0SystemContext());
	}

	/**
	 * Stores the value (its string form; null stores an empty value) of the setting.
	 * 
	 * @param changedBy the context of the administrator changing it, null when the manager
	 *            changes it itself
	 */
	public static void saveSystemSetting(ISystemSettingInfo info, Object value, Context changedBy, TNSession session) throws SQLException {
		SystemSetting stored = retrieve(info, session);
		if (stored == null) {
			stored = new SystemSetting();
			stored.setSettingKey(info.getKey());
		}
		stored.setSettingValue(value == null ? "" : value.toString());
		stored.save(session);
	}

	/**
	 * The value a policy has for a host setting: its own, else the nearest of its parents' in the
	 * chain (the policy first), else the system value.
	 */
	public static Setting loadSecurityProfileSetting(IHostSettingInfo info, List<Integer> securityProfileChain, UserContext context) throws SQLException {
		try (TNConnection connection = context.beginConnection()) {
			return loadInherited(info, null, securityProfileChain, connection);
		}
	}

	/** The value a computer has for a host setting: its own, else that of its policy (see above). */
	public static Setting loadHostSettingWithSecurityProfile(IHostSettingInfo info, Integer hostID, Integer securityProfileID, TNSession session)
			throws SQLException {
		return loadInherited(info, hostID, SecurityProfilePeer.getInheritanceChain(securityProfileID, session), session);
	}

	private static Setting loadInherited(IHostSettingInfo info, Integer hostID, List<Integer> securityProfileChain, TNSession session) throws SQLException {
		String value = hostID == null ? null : HostSettingPeer.loadValue(hostID, info.getKey(), session);
		if (value != null) {
			return new Setting(value, Setting.Scope.HOST);
		}
		for (Integer securityProfileID : securityProfileChain) {
			value = SecurityProfileSettingPeer.loadValue(securityProfileID, info.getKey(), session);
			if (value != null) {
				return new Setting(value, Setting.Scope.SECURITYPROFILE);
			}
		}
		return info instanceof ISystemSettingInfo ? loadSystemSetting((ISystemSettingInfo) info, session) : new Setting(info.getDefaultValue());
	}

	@SuppressWarnings("unchecked")
	private static SystemSetting retrieve(ISystemSettingInfo info, TNSession session) throws SQLException {
		List<SystemSetting> rows = PersistentPeer.doSelect(SystemSetting.class, new Criteria(SystemSetting.SETTINGKEY.eq(info.getKey())), session);
		return rows.isEmpty() ? null : rows.get(0);
	}
}
