package com.pelsavio.ds.platform.objects;

/**
 * Keys of the administrator settings of the platform, each with the value it has when unset.
 */
public final class PlatformSettingsKeys {

	/** The most rows a list of events or logs shows. */
	public static final Key MAX_DATABASE_ROWS = new Key("maxDatabaseRows", "1000");
	/** Hide the modules the licence does not cover. */
	public static final Key HIDE_UNLICENSED_MODULES = new Key("hideUnlicensedModules", "false");

	private PlatformSettingsKeys() {
	}

	public static final class Key {

		private final String key;
		private final String defaultValue;

		private Key(String key, String defaultValue) {
			this.key = key;
			this.defaultValue = defaultValue;
		}

		public String getKey() {
			return key;
		}

		public String getDefaultValue() {
			return defaultValue;
		}

		@Override
		public String toString() {
			return key;
		}
	}
}
