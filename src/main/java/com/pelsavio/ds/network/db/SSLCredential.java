package com.pelsavio.ds.network.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 * A credential (certificate and key) the DPI engine decrypts SSL traffic of a host with.
 */
public class SSLCredential extends TNPersistentObject {

	public static String TABLE_NAME = "sslcredentials";

	public static final SchemaColumn<Integer> SSLCREDENTIALID = new SchemaColumn<Integer>("SSLCredentialID", Types.INTEGER, null, false, 0, 0, 0, true, true, false);

	/** The kind of credential: CAPI, PEM or PKCS12. */
	public static final SchemaColumn<String> TYPE = new SchemaColumn<String>("Type", Types.VARCHAR, null, true, 32, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/** For a credential kept on the host: its common name (CN). */
	public static final SchemaColumn<String> IDENTIFIER = new SchemaColumn<String>("Identifier", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	/** The passphrase, encrypted with the manager key. */
	public static final SchemaColumn<String> PASSPHRASE = new SchemaColumn<String>("Passphrase", Types.VARCHAR, null, true, 1024, new SchemaColumn.TrimOption(false));

	/** For a credential kept by the manager: its file, base64-encoded and encrypted. */
	public static final SchemaColumn<String> CREDENTIAL = new SchemaColumn<String>("Credential", Types.VARCHAR, null, true, 32000, new SchemaColumn.TrimOption(false));

	static {
		initSchemaTable();
	}

	/** Declared without an initialiser, which would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		SSLCredential.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		if (SSLCredential.schemaTable == null) {
			SSLCredential.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		SSLCredential.schemaTable = new SchemaTable(SSLCredential.TABLE_NAME,
				new SchemaColumn[] { SSLCREDENTIALID, TYPE, NAME, IDENTIFIER, PASSPHRASE, CREDENTIAL });
	}

	public Integer getSSLCredentialID() {
		return (Integer) getProperty(SSLCREDENTIALID);
	}

	public String getType() {
		return (String) getProperty(TYPE);
	}

	public void setType(String type) {
		setProperty(TYPE, type);
	}

	public String getName() {
		return (String) getProperty(NAME);
	}

	public void setName(String name) {
		setProperty(NAME, name);
	}

	public String getIdentifier() {
		return (String) getProperty(IDENTIFIER);
	}

	public void setIdentifier(String identifier) {
		setProperty(IDENTIFIER, identifier);
	}

	public String getPassphrase() {
		return (String) getProperty(PASSPHRASE);
	}

	public void setPassphrase(String passphrase) {
		setProperty(PASSPHRASE, passphrase);
	}

	public String getCredential() {
		return (String) getProperty(CREDENTIAL);
	}

	public void setCredential(String credential) {
		setProperty(CREDENTIAL, credential);
	}
}
