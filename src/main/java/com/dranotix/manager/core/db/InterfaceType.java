/*
 * Maps the interfacetypes table: each row names an interface type of one policy and holds an
 * optional wildcard pattern for interface names. matches turns that pattern into a regular
 * expression and tests an interface name against it.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * An interface type of a policy that assigns rules per interface (a multiple interface policy).
 * A computer's interface whose name matches the pattern (* matches any characters) gets the type.
 */
public class InterfaceType extends TNPersistentObject {

	public static String TABLE_NAME = "interfacetypes";

	public static final SchemaColumn<Integer> INTERFACETYPEID = new SchemaColumn<Integer>("InterfaceTypeID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Declared as a foreign key to securityprofiles.SecurityProfileID with the CASCADE option.
	 */
	public static final SchemaColumn<Integer> SECURITYPROFILEID = new SchemaColumn<Integer>("SecurityProfileID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("securityprofiles", "SecurityProfileID", SchemaColumn.CASCADE);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Unlike Name, this defaults to null. A null or empty pattern makes matches return false.
	 */
	public static final SchemaColumn<String> INTERFACEPATTERN = new SchemaColumn<String>("InterfacePattern", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		InterfaceType.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (InterfaceType.schemaTable == null) {
			InterfaceType.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		InterfaceType.schemaTable = new SchemaTable(InterfaceType.TABLE_NAME,
				new SchemaColumn[] {
						INTERFACETYPEID, SECURITYPROFILEID, NAME, INTERFACEPATTERN
				}
		);
	}

	public Integer getInterfaceTypeID() {
		return (Integer)getProperty(INTERFACETYPEID);
	}

	public Integer getSecurityProfileID() {
		return (Integer)getProperty(SECURITYPROFILEID);
	}

	public void setSecurityProfileID(Integer value) {
		setProperty(SECURITYPROFILEID, value);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public String getInterfacePattern() {
		return (String)getProperty(INTERFACEPATTERN);
	}

	public void setInterfacePattern(String value) {
		setProperty(INTERFACEPATTERN, value);
	}

	/** True when the interface name matches the pattern (ignoring case); never without a pattern. */
	public boolean matches(String interfaceName) {
		String pattern = getInterfacePattern();
		// A missing pattern or name can match nothing, so the method returns false before any
		// regex is built.
		if (pattern == null || pattern.isEmpty() || interfaceName == null) {
			return false;
		}
		// Splits the lowercased pattern at each *, quotes every piece so characters such as . stay
		// literal, and joins the pieces with .*. The limit -1 keeps trailing empty pieces: eth*
		// becomes ["eth", ""] and then \Qeth\E.*\Q\E. Without it, the trailing * would be lost and
		// eth0 would fail.
		String regex = Arrays.stream(pattern.toLowerCase().split("\\*", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
		// String.matches needs the whole name to match, and lowercasing both sides makes the test
		// ignore case. ETH0 matches eth*, myeth0 does not, and a lone * becomes .*, which matches
		// any name, even "".
		return interfaceName.toLowerCase().matches(regex);
	}
}
