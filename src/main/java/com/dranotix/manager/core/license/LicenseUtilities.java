package com.dranotix.manager.core.license;

import com.dranotix.manager.core.db.ActivationCode;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.Set;

/**
 * Checks activation codes.
 * <p>
 * A code is valid only when it verifies against the vendor's licence key for one of the
 * application names. This manager holds no such key, so the check refuses every code: no module is
 * ever licensed by a code, and what a licence gates stays refused.
 */
public class LicenseUtilities {

	/** The code is empty. */
	public static final int ERROR_EMPTY_CODE = 1;
	/** The code does not verify for any of the application names. */
	public static final int ERROR_INVALID_CODE = 2;

	private LicenseUtilities() {
	}

	/**
	 * Checks the code for one of the application names.
	 *
	 * @throws LicenseException always: {@link #ERROR_EMPTY_CODE} for an empty code, else
	 *             {@link #ERROR_INVALID_CODE}
	 */
	public static void validate(String activationCode, Set<String> applicationNames) throws LicenseException {
		if (activationCode == null || activationCode.trim().isEmpty()) {
			throw new LicenseException(ERROR_EMPTY_CODE);
		}
		throw new LicenseException(ERROR_INVALID_CODE);
	}

	/**
	 * Activates the code for one of the application names: it must validate first (see
	 * {@link #validate}); the caller saves it afterwards.
	 */
	public static void activate(ActivationCode activationCode, Set<String> applicationNames, boolean checkExpiry,
			boolean checkDuplicates, TNConnection con) throws LicenseException {
		validate(activationCode.getActivationCode(), applicationNames);
	}
}
