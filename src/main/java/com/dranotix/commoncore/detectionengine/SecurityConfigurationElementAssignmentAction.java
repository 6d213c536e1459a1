package com.dranotix.commoncore.detectionengine;

/**
 * Assigning security configuration elements (rules and application types) to a computer or a
 * security profile; {@link ElementType} names the kind of element.
 */
public final class SecurityConfigurationElementAssignmentAction {

	private SecurityConfigurationElementAssignmentAction() {
	}

	public enum ElementType {
		APPLICATIONTYPE,
		PAYLOADFILTER,
		FIREWALLRULE,
		INTEGRITYRULE,
		LOGINSPECTIONRULE;

		/** The type of the name, or null when there is none. */
		public static ElementType getByName(String name) {
			for (ElementType type : values()) {
				if (type.name().equals(name)) {
					return type;
				}
			}
			return null;
		}
	}
}
