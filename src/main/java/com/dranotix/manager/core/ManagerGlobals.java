package com.dranotix.manager.core;

import com.dranotix.manager.core.db.ActivationCode;
import com.dranotix.manager.core.db.ActivationCodePeer;
import com.dranotix.manager.core.license.LicenseException;
import com.dranotix.manager.core.license.LicenseUtilities;
import com.dranotix.manager.core.util.FIPSUtilities;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.LicenseCode;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manager-wide settings and state.
 */
public class ManagerGlobals {

	/**
	 * The install directory: the service's working directory, or the system property
	 * dsm.installDir when it is set.
	 */
	public static String getInstallDirectory() {
		return System.getProperty("dsm.installDir", System.getProperty("user.dir"));
	}

	public static boolean isFIPSMode() {
		return FIPSUtilities.isFIPSEnabled();
	}

	private static final Log log = LogFactory.getLog(ManagerGlobals.class);

	/** The modules each tenant is licensed for, as last calculated from its activation codes. */
	private static final Map<TenantInfo, Set<ModuleCode>> licensedModules = new ConcurrentHashMap<>();

	/**
	 * Calculates again which modules the context's tenant is licensed for: those whose licence
	 * code is in the module mask of an activation code that validates (LicenseUtilities).
	 */
	public static void recalculateLicenseStatus(ILimitedContext context) throws SQLException {
		Set<ModuleCode> licensed = new HashSet<>();
		try (TNConnection con = context.beginConnection()) {
			for (ActivationCode activationCode : ActivationCodePeer.doSelect(new Criteria(), con)) {
				int mask = activationCode.getModuleMask() == null ? 0 : activationCode.getModuleMask().intValue();
				for (ModuleCode module : ModuleCode.getAllProtection()) {
					LicenseCode licenseCode = module.getLicenseCode();
					if (licenseCode == null || (mask & licenseCode.getMask()) == 0) {
						continue;
					}
					try {
						LicenseUtilities.validate(activationCode.getActivationCode(), new HashSet<>(Arrays.asList(licenseCode.getApplicationNames())));
						licensed.add(module);
					} catch (LicenseException e) {
						log.debug("Activation code refused for " + module.getModuleCodeString() + ": error " + e.getErrorCode());
					}
				}
			}
		}
		licensedModules.put(context.getTenantInfo(), licensed);
	}

	/** True when the context's tenant is licensed for the module; unknown status is calculated first. */
	public static boolean isLicensed(ModuleCode module, ILimitedContext context) {
		Set<ModuleCode> licensed = licensedModules.get(context.getTenantInfo());
		if (licensed == null) {
			try {
				recalculateLicenseStatus(context);
			} catch (SQLException e) {
				log.warn("Unable to calculate the licence status of " + context.getTenantInfo(), e);
				return false;
			}
			licensed = licensedModules.get(context.getTenantInfo());
		}
		return licensed.contains(module);
	}

	/**
	 * True when the module is shown: licensed, or the administrator does not hide unlicensed
	 * modules.
	 */
	public static boolean isVisible(ModuleCode module, boolean hideUnlicensedModules, ILimitedContext context) {
		return !hideUnlicensedModules || isLicensed(module, context);
	}

	/** True when the tenant is licensed for at least one protection module. */
	public static boolean canUpdateAnyProtectionModule(ILimitedContext context) {
		for (ModuleCode module : ModuleCode.getAllProtection()) {
			if (isLicensed(module, context)) {
				return true;
			}
		}
		return false;
	}

	/** The locale of dsm.properties "locale" (a language tag), else English. */
	public static Locale getSystemDefaultLocale() {
		TenantInfo t0 = Globals.get().getT0TenantInfo();
		String tag = t0 == null ? null : t0.getProperties().getProperty("locale");
		return tag == null || tag.trim().isEmpty() ? Locale.ENGLISH : Locale.forLanguageTag(tag.trim());
	}
}
