/*
 * Gathers the integrity plugin's shared values: its namespace, module code, the graph colors for
 * its severities and its rule element type. When the class is first initialised, it also registers
 * the plugin's security profile extension under that namespace.
 */
package com.pelsavio.ds.integrity;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction;
import com.dranotix.manager.core.db.SecurityProfile;
import com.pelsavio.ds.integrity.db.IntegritySecurityProfile;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.Namespace;

import java.awt.Color;

/**
 * The constants of the integrity monitoring plugin.
 */
public final class IntegrityPluginConstants {

	/**
	 * EntityPeer and IntegrityEventPeer look up their localized text under this namespace.
	 */
	public static final Namespace NAMESPACE = Namespace.getNamespace("com.pelsavio.ds.integrity");

	public static final ModuleCode IM = ModuleCode.IM;

	/** The colors of the integrity event severities in graphs. */
	public static final Color COLOR_INTEGRITY_SEVERITY_LOW = new Color(0x3A, 0x7B, 0xD5);
	public static final Color COLOR_INTEGRITY_SEVERITY_MEDIUM = new Color(0xF5, 0xD0, 0x23);
	public static final Color COLOR_INTEGRITY_SEVERITY_HIGH = new Color(0xF5, 0x8A, 0x23);
	public static final Color COLOR_INTEGRITY_SEVERITY_CRITICAL = new Color(0xD0, 0x1F, 0x1F);

	public static final SecurityConfigurationElementAssignmentAction.ElementType INTEGRITYRULE = SecurityConfigurationElementAssignmentAction.ElementType.INTEGRITYRULE;

	static {
		// Runs once, at class initialisation, so the extension is registered only after something
		// first uses this class; each profile gets an IntegritySecurityProfile built from its
		// system integrity state.
		SecurityProfile.registerExtension(NAMESPACE, securityProfile -> new IntegritySecurityProfile(securityProfile.getSystemIntegrityState()));
	}

	private IntegrityPluginConstants() {
	}
}
