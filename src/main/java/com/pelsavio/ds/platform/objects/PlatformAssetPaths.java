/*
 * Holds fixed AssetPaths of the platform's icons and builds the path of a coloured dot icon from
 * an RGB value; every path is in the com.pelsavio.ds.platform namespace.
 */
package com.pelsavio.ds.platform.objects;

import java.awt.Color;

/**
 * Icons of the platform that reports and pages show.
 */
public final class PlatformAssetPaths {

	/**
	 * Namespace.getNamespace returns one shared instance per name, so this is the same object
	 * PlatformResources uses.
	 */
	private static final Namespace NAMESPACE = Namespace.getNamespace("com.pelsavio.ds.platform");

	public static final AssetPath ICON_ALERT_CRITICAL = new AssetPath(NAMESPACE, "/images/icons/alert_critical.svg");
	public static final AssetPath ICON_ALERT_WARNING = new AssetPath(NAMESPACE, "/images/icons/alert_warning.svg");
	public static final AssetPath ICON_ATTACK = new AssetPath(NAMESPACE, "/images/icons/attack.svg");
	public static final AssetPath ICON_CONTACT = new AssetPath(NAMESPACE, "/images/icons/contact.svg");
	public static final AssetPath ICON_HOST = new AssetPath(NAMESPACE, "/images/icons/host.svg");
	public static final AssetPath ICON_INTERFACE_SINGLE = new AssetPath(NAMESPACE, "/images/icons/interface.svg");
	public static final AssetPath ICON_INTERFACE_SINGLE_OFFLINE = new AssetPath(NAMESPACE, "/images/icons/interface_offline.svg");
	public static final AssetPath ICON_MANAGER = new AssetPath(NAMESPACE, "/images/icons/manager.svg");
	public static final AssetPath ICON_USER = new AssetPath(NAMESPACE, "/images/icons/user.svg");

	/**
	 * Constants and a static method only; never instantiated.
	 */
	private PlatformAssetPaths() {
	}

	/** The dot of the color (e.g. a legend mark), by its RGB value: /images/dots/dot_ff0000.svg. */
	public static AssetPath getDotIconAssetPath(Color color) {
		// Masking with 0xffffff drops the alpha byte, and %06x pads to six lower-case hex digits:
		// Color(0, 128, 255) gives /images/dots/dot_0080ff.svg.
		return new AssetPath(NAMESPACE, String.format("/images/dots/dot_%06x.svg", color.getRGB() & 0xffffff));
	}
}
