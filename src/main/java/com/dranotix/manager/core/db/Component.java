/*
 * Maps one row of components: a component's class and type codes, name, platform, version, last
 * update time and two deployment flags. The nested IAuComponent enum lists known components,
 * pairing each class code with a HostComponent type code and a resource key for its display name.
 * As in the other row classes, the static block builds one shared SchemaTable at class load. The
 * accessors go through getProperty and setProperty, keyed by the column constants.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;

import java.util.Date;

/**
 * A component the manager keeps up to date for its agents (engines and patterns): its version, when
 * it was last updated and whether it is deployed.
 */
public class Component extends TNPersistentObject {

	public static String TABLE_NAME = "components";

	public static final SchemaColumn<Integer> COMPONENTID = new SchemaColumn<Integer>("ComponentID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	/**
	 * Class code, not nullable with default 0; getKlass unboxes it to int.
	 */
	public static final SchemaColumn<Integer> KLASS = new SchemaColumn<Integer>("Klass", Types.INTEGER, PersistentObject.integer0, false);

	/**
	 * Type code, default 0; each IAuComponent entry pairs its class with one such code.
	 */
	public static final SchemaColumn<Integer> TYPE = new SchemaColumn<Integer>("Type", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> PLATFORMNAME = new SchemaColumn<String>("PlatformName", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> VERSION = new SchemaColumn<String>("Version", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * The only nullable column here, so getLastUpdate may return null.
	 */
	public static final SchemaColumn<Date> LASTUPDATE = new SchemaColumn<Date>("LastUpdate", Types.TIMESTAMP, null, true);

	/**
	 * Both flags are not nullable and default to false, which gives the boolean getters a value to
	 * unbox.
	 */
	public static final SchemaColumn<Boolean> DEPLOYED = new SchemaColumn<Boolean>("Deployed", Types.BOOLEAN, false, false);

	public static final SchemaColumn<Boolean> NEEDDEPLOYED = new SchemaColumn<Boolean>("NeedDeployed", Types.BOOLEAN, false, false);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	/** The components by class (1 engine, 2 pattern) and type (the HostComponent TYPE_ codes). */
	public enum IAuComponent {
		/**
		 * The only engine entry: class 1 paired with the VSAPI engine type.
		 */
		ENGINE_VSAPI(1, HostComponent.TYPE_ENGINE_VSAPI, "component.engineVSAPI"),
		/**
		 * The pattern entries all share class 2 and differ only by type code and name key.
		 */
		PATTERN_VIRUS(2, HostComponent.TYPE_PATTERN_VIRUS, "component.patternVirus"),
		PATTERN_SPYWARE(2, HostComponent.TYPE_PATTERN_SPYWARE, "component.patternSpyware"),
		PATTERN_INTELLITRAP_EXCEPTION(2, HostComponent.TYPE_PATTERN_INTELLITRAP_EXCEPTION, "component.patternIntelliTrapException"),
		PATTERN_INTELLITRAP(2, HostComponent.TYPE_PATTERN_INTELLITRAP, "component.patternIntelliTrap"),
		PATTERN_SMART_SCAN(2, HostComponent.TYPE_PATTERN_SMART_SCAN, "component.patternSmartScan");

		private final int klass;
		private final int type;
		private final String nameKey;

		IAuComponent(int klass, int type, String nameKey) {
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

		/**
		 * Returns a fresh Resource for the name key in the core namespace; no text is looked up
		 * here.
		 */
		public Resource getNameStr() {
			return new Resource(CoreNamespace.CNS, nameKey);
		}
	}

	@Override
	public void reinitialize() {
		Component.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (Component.schemaTable == null) {
			Component.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		Component.schemaTable = new SchemaTable(Component.TABLE_NAME,
				new SchemaColumn[] {
						COMPONENTID, KLASS, TYPE, NAME, PLATFORMNAME, VERSION, LASTUPDATE, DEPLOYED, NEEDDEPLOYED
				}
		);
	}

	public Integer getComponentID() {
		return (Integer)getProperty(COMPONENTID);
	}

	/**
	 * Unboxes to int; the non-nullable column defaults to 0.
	 */
	public int getKlass() {
		return (Integer)getProperty(KLASS);
	}

	public void setKlass(int value) {
		setProperty(KLASS, value);
	}

	public int getType() {
		return (Integer)getProperty(TYPE);
	}

	public void setType(int value) {
		setProperty(TYPE, value);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public String getPlatformName() {
		return (String)getProperty(PLATFORMNAME);
	}

	public void setPlatformName(String value) {
		setProperty(PLATFORMNAME, value);
	}

	public String getVersion() {
		return (String)getProperty(VERSION);
	}

	public void setVersion(String value) {
		setProperty(VERSION, value);
	}

	public Date getLastUpdate() {
		return (Date)getProperty(LASTUPDATE);
	}

	public void setLastUpdate(Date value) {
		setProperty(LASTUPDATE, value);
	}

	/**
	 * Unboxes to boolean; the column is not nullable and defaults to false.
	 */
	public boolean getDeployed() {
		return (Boolean)getProperty(DEPLOYED);
	}

	public void setDeployed(boolean value) {
		setProperty(DEPLOYED, value);
	}

	public boolean getNeedDeployed() {
		return (Boolean)getProperty(NEEDDEPLOYED);
	}

	public void setNeedDeployed(boolean value) {
		setProperty(NEEDDEPLOYED, value);
	}
}
