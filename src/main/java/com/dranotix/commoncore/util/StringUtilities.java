package com.dranotix.commoncore.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * String helpers.
 */
public class StringUtilities {

	/**
	 * An IPv6 literal is wrapped in brackets so that ":port" can follow it.
	 */
	public static String getHostNameForPortConcat(String host) {
		if (host != null && host.indexOf(':') >= 0 && !host.startsWith("[")) {
			return "[" + host + "]";
		}
		return host;
	}

	/**
	 * Other names of installer platforms, by the first word of the platform (a Red Hat installer
	 * serves CentOS of the same major version and the other way round).
	 */
	public static final Map<String, String> PLATFORM_TRANSLATIONS = new HashMap<>();

	static {
		for (int major = 5; major <= 9; major++) {
			PLATFORM_TRANSLATIONS.put("RedHat_EL" + major, "CentOS" + major);
			PLATFORM_TRANSLATIONS.put("CentOS" + major, "RedHat_EL" + major);
		}
	}

	private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)+(-\\d+)?");

	/**
	 * The installer platform of the host type an agent reports: the distribution or OS family and
	 * its major version, then the word size, e.g. "Microsoft Windows Server 2019 (64 bit)" gives
	 * "Windows (64 bit)" and "Red Hat Enterprise Linux 7 (64 bit)" gives "RedHat_EL7 (64 bit)".
	 * Empty when the host type is unknown.
	 */
	public static String getInstallerPlatformFromHostPlatform(String hostType) {
		if (hostType == null || hostType.trim().isEmpty()) {
			return "";
		}
		String lower = hostType.toLowerCase();
		String bits = lower.contains("64") ? " (64 bit)" : " (32 bit)";
		Matcher major = Pattern.compile("\\b(\\d+)").matcher(lower.replaceAll("\\(.*?\\)", ""));
		String version = major.find() ? major.group(1) : "";
		if (lower.contains("windows")) {
			return "Windows" + bits;
		} else if (lower.contains("red hat")) {
			return "RedHat_EL" + version + bits;
		} else if (lower.contains("centos")) {
			return "CentOS" + version + bits;
		} else if (lower.contains("ubuntu")) {
			return "Ubuntu_" + version + bits;
		} else if (lower.contains("solaris")) {
			return "Solaris" + version + bits;
		} else if (lower.contains("linux")) {
			return "Linux" + bits;
		}
		return "";
	}

	/** The version in the text an agent reports (e.g. "20.0.1-1234"), or "" when there is none. */
	public static String getAgentVersion(String reported) {
		if (reported == null) {
			return "";
		}
		Matcher m = VERSION.matcher(reported);
		return m.find() ? m.group() : "";
	}

	/**
	 * Compares two versions of the form "a.b.c" or "a.b.c-build" number by number: -1 when the
	 * first is older, 0 when equal, 1 when newer, 2 when either is no such version.
	 */
	public static int compareSoftwareVersionStrings(String version1, String version2) {
		if (version1 == null || version2 == null || !VERSION.matcher(version1.trim()).matches() || !VERSION.matcher(version2.trim()).matches()) {
			return 2;
		}
		String[] a = version1.trim().split("[.-]");
		String[] b = version2.trim().split("[.-]");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? Long.parseLong(a[i]) : 0;
			long y = i < b.length ? Long.parseLong(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/** "activeSessionsAllowed" gives "ACTIVE_SESSIONS_ALLOWED"; other characters than letters and digits become "_". */
	public static String systemSettingKeyToConstantName(String key) {
		return key.replaceAll("([a-z0-9])([A-Z])", "$1_$2").replaceAll("[^A-Za-z0-9]", "_").toUpperCase();
	}

	/** "ACTIVE_SESSIONS_ALLOWED" gives "activeSessionsAllowed". */
	public static String constantNametoSystemSettingKey(String constantName) {
		StringBuilder sb = new StringBuilder();
		boolean upper = false;
		for (char c : constantName.toCharArray()) {
			if (c == '_') {
				upper = true;
			} else {
				sb.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
				upper = false;
			}
		}
		return sb.toString();
	}

	/** The XML text as a document (DTDs refused); validating checks it against the schema it names. */
	public static Document parseXmlFile(String xml, boolean validating) throws SAXException, IOException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		factory.setValidating(validating);
		if (validating) {
			factory.setNamespaceAware(true);
			factory.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
		}
		DocumentBuilder builder = factory.newDocumentBuilder();
		if (validating) {
			builder.setErrorHandler(new DefaultHandler() {
				@Override
				public void error(SAXParseException e) throws SAXException {
					throw e;
				}
			});
		}
		return builder.parse(new InputSource(new StringReader(xml)));
	}
}
