package com.dranotix.manager.core.db.settings;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.IPListPeer;
import com.dranotix.manager.core.db.PortListPeer;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.sql.SQLException;

/**
 * A setting each tenant stores for itself, settable from outside: a system setting or, when
 * hostSetting is true, a setting of computers and policies (whose system value is the fallback).
 * Its value is text, a whole number within bounds or a boolean.
 */
public class TNSettingInfo implements ISystemSettingInfo, IHostSettingInfo {

	/** The kinds of values a setting takes. */
	public enum Type {
		STRING, INTEGER, BOOLEAN
	}

	/** A setting whose value names a port list, stored as "PORTLISTID:" and the list's ID. */
	public static class TNSettingInfoPortList extends TNSettingInfo {

		public TNSettingInfoPortList(String key, boolean hostSetting) {
			super(key, "", 0, hostSetting, Type.STRING, 0, 0);
		}

		@Override
		public void validate(String value, boolean allowEmpty, TNSession session) throws ValidationException {
			validateListID(value, allowEmpty, "PORTLISTID:", "PortListID", PortListPeer::doCount, session);
		}
	}

	/** A setting whose value names an IP list, stored as "IPLISTID:" and the list's ID. */
	public static class TNSettingInfoIPList extends TNSettingInfo {

		public TNSettingInfoIPList(String key, boolean hostSetting) {
			super(key, "", 0, hostSetting, Type.STRING, 0, 0);
		}

		@Override
		public void validate(String value, boolean allowEmpty, TNSession session) throws ValidationException {
			validateListID(value, allowEmpty, "IPLISTID:", "IPListID", IPListPeer::doCount, session);
		}
	}

	/** Counts the rows of a list table. */
	interface ListCounter {
		int count(Criteria criteria, TNSession session) throws SQLException;
	}

	/** The longest value a setting stores. */
	public static final int MAXIMUM_LENGTH = 4000;

	private final String key;
	private final String defaultValue;
	private final int units;
	private final boolean hostSetting;
	private final Type type;
	private final int minimum;
	private final int maximum;

	/**
	 * @param units the unit code of the value (see ISettingInfo.getUnits)
	 * @param minimum the least value of an INTEGER setting
	 * @param maximum the greatest value of an INTEGER setting
	 */
	public TNSettingInfo(String key, String defaultValue, int units, boolean hostSetting, Type type, int minimum, int maximum) {
		this.key = key;
		this.defaultValue = defaultValue;
		this.units = units;
		this.hostSetting = hostSetting;
		this.type = type;
		this.minimum = minimum;
		this.maximum = maximum;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getDefaultValue() {
		return defaultValue;
	}

	@Override
	public boolean isHostSetting() {
		return hostSetting;
	}

	@Override
	public boolean isSettableExternally() {
		return true;
	}

	@Override
	public int getUnits() {
		return units;
	}

	@Override
	public boolean isT0() {
		return false;
	}

	@Override
	public void validate(String value, boolean allowEmpty, TNSession session) throws ValidationException {
		if (value == null || value.trim().isEmpty()) {
			if (!allowEmpty) {
				throw invalid(value);
			}
			return;
		}
		switch (type) {
			case INTEGER:
				try {
					int number = Integer.parseInt(value.trim());
					if (number < minimum || number > maximum) {
						throw new ValidationException(new Resource(CoreNamespace.CNS, "error.setting.outOfRange", key, minimum, maximum));
					}
				} catch (NumberFormatException e) {
					throw invalid(value);
				}
				break;
			case BOOLEAN:
				if (!"true".equalsIgnoreCase(value.trim()) && !"false".equalsIgnoreCase(value.trim())) {
					throw invalid(value);
				}
				break;
			default:
				if (value.length() > MAXIMUM_LENGTH) {
					throw invalid(value);
				}
		}
	}

	/** The value must be the prefix and the ID of an existing list. */
	void validateListID(String value, boolean allowEmpty, String prefix, String idColumn, ListCounter lists, TNSession session)
			throws ValidationException {
		if (value == null || value.isEmpty() || value.equals(prefix)) {
			if (!allowEmpty) {
				throw invalid(value);
			}
			return;
		}
		try {
			int id = Integer.parseInt(value.startsWith(prefix) ? value.substring(prefix.length()).trim() : "");
			if (lists.count(new Criteria().where(idColumn, id), session) == 0) {
				throw invalid(value);
			}
		} catch (NumberFormatException e) {
			throw invalid(value);
		} catch (SQLException e) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.setting.unableToCheck", key, e.getMessage()));
		}
	}

	private ValidationException invalid(String value) {
		return new ValidationException(new Resource(CoreNamespace.CNS, "error.setting.invalidValue", value, key));
	}

	@Override
	public String toString() {
		return key;
	}
}
