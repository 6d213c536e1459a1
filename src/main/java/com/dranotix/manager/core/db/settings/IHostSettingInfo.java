package com.dranotix.manager.core.db.settings;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.pelsavio.ds.platform.objects.mt.TNSession;

/**
 * A setting of a computer or policy (a host setting): a value stored for a computer overrides the
 * value of its policy, which overrides its parents' and, last, the system value.
 */
public interface IHostSettingInfo extends ISettingInfo {

	/**
	 * Refuses a value the setting cannot take.
	 * 
	 * @param allowEmpty true when an empty value (no value of its own) is accepted
	 */
	void validate(String value, boolean allowEmpty, TNSession session) throws ValidationException;
}
