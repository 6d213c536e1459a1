package com.pelsavio.ds.platform.objects;

/**
 * The namespace of the manager core.
 */
public final class CoreNamespace {

	public static final Namespace CNS = Namespace.getNamespace("com.dranotix.manager.core");

	private CoreNamespace() {
	}
}
