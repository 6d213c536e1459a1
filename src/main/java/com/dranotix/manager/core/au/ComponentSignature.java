package com.dranotix.manager.core.au;

import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;

/**
 * The kinds of software an agent reports besides the engines and patterns the manager updates.
 */
public class ComponentSignature {

	/** The components of class 0 (the agent software), by type. */
	public enum AuComponent {
		AGENT(0, 0, "component.agent");

		private final int klass;
		private final int type;
		private final String nameKey;

		AuComponent(int klass, int type, String nameKey) {
			this.klass = klass;
			this.type = type;
			this.nameKey = nameKey;
		}

		public int getKlass() {
			return klass;
		}

		public int getType() {
			return type;
		}

		public Resource getNameStr() {
			return new Resource(CoreNamespace.CNS, nameKey);
		}
	}
}
