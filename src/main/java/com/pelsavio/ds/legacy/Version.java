/*
 * Holds the product version as constants, and VersionString 20.0.1 joins the major, minor and
 * build numbers without the service pack.
 */
package com.pelsavio.ds.legacy;

public class Version {
	public static final int ProductMajor = 20;
	public static final int ProductMinor = 0;
	public static final int ProductServicePack = 0;
	public static final int ProductBuildNumber = 1;
	public static final String VersionString = "20.0.1";
}
