package com.dranotix.manager.core.db.settings;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.pelsavio.ds.platform.objects.mt.TNSession;

/**
 * A setting stored once per tenant database (a system setting).
 */
public interface ISystemSettingInfo extends ISettingInfo {

	/** True when only the primary tenant (T0) may read or set it. */
	boolean isT0();

	/**
	 * Refuses a value the setting cannot take.
	 * 
	 * @param allowEmpty true when an empty value is accepted
	 */
	void validate(String value, boolean allowEmpty, TNSession session) throws ValidationException;
}
