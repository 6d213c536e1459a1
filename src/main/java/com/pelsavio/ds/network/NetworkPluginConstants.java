package com.pelsavio.ds.network;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction;
import com.dranotix.manager.core.db.SecurityProfile;
import com.pelsavio.ds.platform.objects.AssetPath;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.Namespace;
import com.pelsavio.ds.platform.objects.audit.SystemEventType;

import java.awt.Color;

/**
 * The constants of the network plugin (firewall and DPI): its namespace, modules, the kinds of its
 * recommended objects and the system events of the traffic analysis.
 */
public final class NetworkPluginConstants {

	public static final Namespace NAMESPACE = Namespace.getNamespace("com.pelsavio.ds.network");

	public static final ModuleCode FW = ModuleCode.FW;

	public static final ModuleCode DPI = ModuleCode.DPI;

	/** The firewall icon and the colors of the firewall and DPI graphs (reports). */
	public static final AssetPath FEATURE_ICON_FW = new AssetPath(NAMESPACE, "/images/icons/firewall.svg");
	public static final Color COLOR_PACKET_PREVENTED = new Color(0xD0, 0x1F, 0x1F);
	public static final Color COLOR_PACKET_DETECTED = new Color(0xF5, 0xA6, 0x23);
	public static final Color COLOR_PACKET_FILTER_PREVENTED = new Color(0xD0, 0x1F, 0x1F);
	public static final Color COLOR_PACKET_FILTER_DETECTED = new Color(0xF5, 0xA6, 0x23);
	public static final Color COLOR_PACKET_STATIC_PREVENTED = new Color(0x8E, 0x24, 0xAA);
	public static final Color COLOR_PACKET_STATIC_DETECTED = new Color(0x3A, 0x7B, 0xD5);
	public static final Color COLOR_PAYLOAD_FILTER_PREVENT = new Color(0xD0, 0x1F, 0x1F);
	public static final Color COLOR_PAYLOAD_FILTER_DETECT_ONLY = new Color(0xF5, 0xA6, 0x23);
	public static final Color COLOR_PAYLOAD_FILTER_PREVENTED = new Color(0xD0, 0x1F, 0x1F);
	public static final Color COLOR_PAYLOAD_FILTER_DETECTED = new Color(0xF5, 0xA6, 0x23);
	public static final Color COLOR_PAYLOAD_STATIC_PREVENTED = new Color(0x8E, 0x24, 0xAA);
	public static final Color COLOR_PAYLOAD_STATIC_DETECTED = new Color(0x3A, 0x7B, 0xD5);
	public static final Color COLOR_AGENT_PROBE_FINGERPRINT = new Color(0x3A, 0x7B, 0xD5);
	public static final Color COLOR_AGENT_PROBE_NULL = new Color(0x9E, 0x9E, 0x9E);
	public static final Color COLOR_AGENT_PROBE_SCAN = new Color(0xF5, 0xA6, 0x23);
	public static final Color COLOR_AGENT_PROBE_SYNFIN = new Color(0x8E, 0x24, 0xAA);
	public static final Color COLOR_AGENT_PROBE_XMAS = new Color(0xD0, 0x1F, 0x1F);

	public static final SecurityConfigurationElementAssignmentAction.ElementType APPLICATIONTYPE = SecurityConfigurationElementAssignmentAction.ElementType.APPLICATIONTYPE;

	public static final SecurityConfigurationElementAssignmentAction.ElementType FIREWALLRULE = SecurityConfigurationElementAssignmentAction.ElementType.FIREWALLRULE;

	public static final SecurityConfigurationElementAssignmentAction.ElementType PAYLOADFILTER = SecurityConfigurationElementAssignmentAction.ElementType.PAYLOADFILTER;

	/** An agent saw a computer probe its operating system (fingerprint probe). */
	public static final SystemEventType AGENT_PROBE_FINGERPRINT = new SystemEventType(8000, NAMESPACE, "all.systemEvents.titles.agentProbeFingerprint", 2);

	/** An agent saw TCP packets with no flags set (null scan). */
	public static final SystemEventType AGENT_PROBE_NULL = new SystemEventType(8001, NAMESPACE, "all.systemEvents.titles.agentProbeNull", 2);

	/** An agent saw a computer scan its ports. */
	public static final SystemEventType AGENT_PROBE_SCAN = new SystemEventType(8002, NAMESPACE, "all.systemEvents.titles.agentProbeScan", 2);

	/** An agent saw TCP packets with both SYN and FIN set. */
	public static final SystemEventType AGENT_PROBE_SYNFIN = new SystemEventType(8003, NAMESPACE, "all.systemEvents.titles.agentProbeSynFin", 2);

	/** An agent saw TCP packets with FIN, PSH and URG set (Xmas scan). */
	public static final SystemEventType AGENT_PROBE_XMAS = new SystemEventType(8004, NAMESPACE, "all.systemEvents.titles.agentProbeXmas", 2);

	/** The system events of the traffic analysis (reconnaissance) widgets. */
	public static final SystemEventType[] trafficAnalysisEvents = { AGENT_PROBE_FINGERPRINT, AGENT_PROBE_NULL, AGENT_PROBE_SCAN,
			AGENT_PROBE_SYNFIN, AGENT_PROBE_XMAS };

	static {
		SecurityProfile.registerExtension(NAMESPACE, securityProfile -> new NetworkSecurityProfile(securityProfile.getNetworkControlState(),
				securityProfile.getVulnerabilityShieldState(), securityProfile.getStatefulFilterID()));
	}

	private NetworkPluginConstants() {
	}
}
