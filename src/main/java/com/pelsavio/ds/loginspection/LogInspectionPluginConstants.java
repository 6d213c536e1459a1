/*
 * Holds the log inspection plugin's namespace, module code and rule element type. When the class
 * is initialised, it registers the plugin's extension of security profiles.
 */
package com.pelsavio.ds.loginspection;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction;
import com.dranotix.manager.core.db.SecurityProfile;
import com.pelsavio.ds.loginspection.db.LogInspectionSecurityProfile;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.Namespace;

/**
 * The constants of the log inspection plugin.
 */
public final class LogInspectionPluginConstants {

	/**
	 * The namespace the plugin's resource strings and XML validation messages are looked up in.
	 */
	public static final Namespace NAMESPACE = Namespace.getNamespace("com.pelsavio.ds.loginspection");

	public static final ModuleCode LI = ModuleCode.LI;

	public static final SecurityConfigurationElementAssignmentAction.ElementType LOGINSPECTIONRULE = SecurityConfigurationElementAssignmentAction.ElementType.LOGINSPECTIONRULE;

	static {
		// Runs once, on the class's first initialisation. Each security profile then gets a
		// LogInspectionSecurityProfile built from its log inspection state, and before that point
		// this extension is not registered.
		SecurityProfile.registerExtension(NAMESPACE, securityProfile -> new LogInspectionSecurityProfile(securityProfile.getLogInspectionState()));
	}

	/**
	 * Private, because the class holds only constants.
	 */
	private LogInspectionPluginConstants() {
	}
}
