package com.dranotix.manager.core;

import com.dranotix.manager.core.db.ActivationCode;
import com.dranotix.manager.core.db.ActivationCodePeer;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.dranotix.manager.core.license.LicenseException;
import com.dranotix.manager.core.license.LicenseUtilities;
import com.dranotix.manager.core.util.FIPSUtilities;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.crypto.SelectiveEncryptionProperties;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.LicenseCode;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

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

	/**
	 * The tenant's private key (AES-256), which encrypts the secrets kept in its database (e.g.
	 * SSL credentials). It is made the first time it is needed and kept, encrypted with the
	 * master key, as a hidden system setting written in the transaction.
	 */
	public static SecretKey getPrivateKey(TNTransaction transaction) throws SQLException, GeneralSecurityException {
		SelectiveEncryptionProperties wrapped = new SelectiveEncryptionProperties();
		String stored = Settings.loadSystemSettingAsString(SystemSettingHidden.privateKey, transaction);
		if (stored.isEmpty()) {
			KeyGenerator generator = KeyGenerator.getInstance("AES");
			generator.init(256);
			wrapped.setProperty("key", Base64.getEncoder().encodeToString(generator.generateKey().getEncoded()));
			wrapped.encryptIfRequired("key");
			Settings.saveSystemSetting(SystemSettingHidden.privateKey, wrapped.get("key"), null, transaction);
		} else {
			wrapped.put("key", stored);
		}
		return new SecretKeySpec(Base64.getDecoder().decode(wrapped.getProperty("key")), "AES");
	}

	/** The file of a path of the web application (served from webclient/webapps/ROOT of the install directory). */
	public static String getRealPath(String path) {
		return new File(new File(getInstallDirectory(), "webclient/webapps/ROOT"), path == null ? "" : path).getPath();
	}

	/** True when the manager serves more than the primary tenant (the context does not matter). */
	public static boolean isMultiTenant(Context context) {
		return Tenants.getAllTenantInfoDatabaseReady().size() > 1;
	}

	/** The name of the computer the manager runs on. */
	public static String getManagerHostname() {
		try {
			return InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	/** The HTTPS port of the manager (configuration.properties "port"; 4119 when unset). */
	public static int getManagerPort() {
		return getConfigurationInt("port", 4119);
	}

	/** The port agents send heartbeats to (configuration.properties "heartbeatPort"; 4120 when unset). */
	public static int getHeartbeatPort() {
		return getConfigurationInt("heartbeatPort", 4120);
	}

	private static int getConfigurationInt(String key, int defaultValue) {
		Properties configuration = new Properties();
		try (InputStream in = new FileInputStream(new File(getInstallDirectory(), "configuration.properties"))) {
			configuration.load(in);
		} catch (IOException e) {
			log.debug("No configuration.properties: " + e.getMessage());
		}
		String value = configuration.getProperty(key);
		return value == null || value.trim().isEmpty() ? defaultValue : Integer.parseInt(value.trim());
	}
}
