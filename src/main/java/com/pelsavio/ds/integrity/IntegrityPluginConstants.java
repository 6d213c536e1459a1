package com.pelsavio.ds.integrity;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction;
import com.dranotix.manager.core.db.SecurityProfile;
import com.pelsavio.ds.integrity.db.IntegritySecurityProfile;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.Namespace;

/**
 * The constants of the integrity monitoring plugin.
 */
public final class IntegrityPluginConstants {

	public static final Namespace NAMESPACE = Namespace.getNamespace("com.pelsavio.ds.integrity");

	public static final ModuleCode IM = ModuleCode.IM;

	public static final SecurityConfigurationElementAssignmentAction.ElementType INTEGRITYRULE = SecurityConfigurationElementAssignmentAction.ElementType.INTEGRITYRULE;

	static {
		SecurityProfile.registerExtension(NAMESPACE, securityProfile -> new IntegritySecurityProfile(securityProfile.getSystemIntegrityState()));
	}

	private IntegrityPluginConstants() {
	}
}
