/*
 * Maps one row of agentinstallers and handles the installer file kept beside it. setAgentFile
 * writes the bytes through StoredFiles and records their file name and SHA-256 fingerprint in the
 * row. getAgentFile reloads the saved row, reads the file and rejects it if its hash no longer
 * matches. delete removes the row and then the file. populateSummaryFields compares this
 * installer's version with other installers and with update-server entries, and caches a display
 * string that getSummaryPlatform returns.
 */
package com.dranotix.manager.core.db;

import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.manager.core.general.exceptions.AgentInstallerModifiedValidationException;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.T0Connection;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An agent installer imported into the manager; kept in the primary database, its file on disk
 * (checked against its SHA-256 fingerprint when read).
 */
public class AgentInstaller extends PersistentObject<IDBSession> {

	public static String TABLE_NAME = "agentinstallers";

	/**
	 * Row key; only a getter exists.
	 */
	public static final SchemaColumn<Integer> AGENTINSTALLERID = new SchemaColumn<Integer>("AgentInstallerID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> VERSION = new SchemaColumn<String>("Version", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> PLATFORM = new SchemaColumn<String>("Platform", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Agent type code; populateSummaryFields compares installers only within the same code.
	 * getAgentType unboxes it, and the non-nullable column defaults to 0.
	 */
	public static final SchemaColumn<Integer> AGENTTYPE = new SchemaColumn<Integer>("AgentType", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<String> NOTES = new SchemaColumn<String>("Notes", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	/**
	 * Digest from StoredFiles.sha256. Only setAgentFile sets it, because there is no public
	 * setter.
	 */
	public static final SchemaColumn<String> FINGERPRINT = new SchemaColumn<String>("Fingerprint", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Name under which StoredFiles keeps the file. It is nullable, has a null default, and is read
	 * and written only inside this class.
	 */
	public static final SchemaColumn<String> FILENAME = new SchemaColumn<String>("FileName", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Date> DOWNLOADED = new SchemaColumn<Date>("Downloaded", Types.TIMESTAMP, null, true);

	public static final SchemaColumn<Date> AVAILABLE = new SchemaColumn<Date>("Available", Types.TIMESTAMP, null, true);

	static {
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	/**
	 * Folder passed to every StoredFiles call here, so all installer files share it.
	 */
	private static final String FOLDER = "agentinstallers";

	/**
	 * Display text cached by populateSummaryFields. It is not a column, so it is never saved and
	 * stays null until that method runs on this object.
	 */
	private String summaryPlatform;

	@Override
	public void reinitialize() {
		AgentInstaller.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		if (AgentInstaller.schemaTable == null) {
			AgentInstaller.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		AgentInstaller.schemaTable = new SchemaTable(AgentInstaller.TABLE_NAME,
				new SchemaColumn[] {
						AGENTINSTALLERID, NAME, VERSION, PLATFORM, AGENTTYPE, NOTES, FINGERPRINT, FILENAME, DOWNLOADED, AVAILABLE
				}
		);
	}

	public Integer getAgentInstallerID() {
		return (Integer)getProperty(AGENTINSTALLERID);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public String getVersion() {
		return (String)getProperty(VERSION);
	}

	public void setVersion(String value) {
		setProperty(VERSION, value);
	}

	public String getPlatform() {
		return (String)getProperty(PLATFORM);
	}

	public void setPlatform(String value) {
		setProperty(PLATFORM, value);
	}

	public int getAgentType() {
		return (Integer)getProperty(AGENTTYPE);
	}

	public void setAgentType(int value) {
		setProperty(AGENTTYPE, value);
	}

	public String getNotes() {
		return (String)getProperty(NOTES);
	}

	public void setNotes(String value) {
		setProperty(NOTES, value);
	}

	public String getFingerprint() {
		return (String)getProperty(FINGERPRINT);
	}

	public Date getDownloaded() {
		return (Date)getProperty(DOWNLOADED);
	}

	public void setDownloaded(Date value) {
		setProperty(DOWNLOADED, value);
	}

	public Date getAvailable() {
		return (Date)getProperty(AVAILABLE);
	}

	public void setAvailable(Date value) {
		setProperty(AVAILABLE, value);
	}

	/** Stores the installer's file and sets its fingerprint; the row still has to be saved. */
	public void setAgentFile(byte[] content) throws IOException {
		// Keeps the old file name so that file can be removed once the new one is stored.
		String previous = (String)getProperty(FILENAME);
		// Writes the new file before deleting anything, so if writing throws, the row still names
		// the old, intact file.
		setProperty(FILENAME, StoredFiles.write(FOLDER, content));
		// The fingerprint comes from the same bytes that were written, so getAgentFile accepts the
		// file as stored once the row is saved.
		setProperty(FINGERPRINT, StoredFiles.sha256(content));
		// Removes the old file last. If this throws, the properties already point at the new file.
		StoredFiles.delete(FOLDER, previous);
	}

	/**
	 * The installer's file.
	 * 
	 * @throws AgentInstallerModifiedValidationException when the file no longer has the
	 *             fingerprint stored for the installer
	 */
	public byte[] getAgentFile(T0Connection connection) throws IOException, SQLException, AgentInstallerModifiedValidationException {
		// Reloads the saved row instead of using this object's fields, so the name and fingerprint
		// checked are the ones in the database, not unsaved edits.
		AgentInstaller stored = AgentInstallerPeer.retrieveByPK(getAgentInstallerID(), connection);
		byte[] content = StoredFiles.read(FOLDER, (String)stored.getProperty(FILENAME));
		// Hashes the bytes read and compares the result with the stored fingerprint. Any
		// difference, such as a changed or replaced file, raises the exception, which carries this
		// object's name.
		if (!StoredFiles.sha256(content).equals(stored.getFingerprint())) {
			throw new AgentInstallerModifiedValidationException(getName());
		}
		return content;
	}

	/** Deletes the row and the installer's file. */
	@Override
	public void delete(IDBSession session) throws SQLException {
		// Deletes the row first; if the database delete throws, the file is left untouched.
		super.delete(session);
		try {
			// A failure here leaves the row already gone and only an orphaned file, never a row
			// pointing at a missing file.
			StoredFiles.delete(FOLDER, (String)getProperty(FILENAME));
		} catch (IOException e) {
			// The override may only throw SQLException, so the I/O failure is wrapped and the
			// message carries the installer ID.
			throw new SQLException("Unable to delete the file of agent installer " + getAgentInstallerID(), e);
		}
	}

	/**
	 * Fills the platform shown for the installer: its platform, marked when a newer version for
	 * it is among the installers or offered by the update server.
	 */
	public void populateSummaryFields(List<AgentInstaller> allInstallers, Map<String, SoftwareUpdateEntry> latestEntries, T0Connection connection) {
		// Starts from this installer's own version and keeps the highest one found.
		String newest = getVersion();
		for (AgentInstaller other : allInstallers) {
			// Only installers with the same agent type and platform count, and a candidate
			// replaces newest when compareSoftwareVersionStrings returns 1 for it against the
			// current newest. Example: own version 1.0, with others at 1.2 then 1.1 in the list,
			// ends at 1.2, because 1.1 against 1.2 does not return 1.
			if (other.getAgentType() == getAgentType() && getPlatform().equals(other.getPlatform())
					&& StringUtilities.compareSoftwareVersionStrings(other.getVersion(), newest) == 1) {
				newest = other.getVersion();
			}
		}
		// Update-server entries are looked up by platform alone, not by agent type. Continuing the
		// example, an offered 1.3 lifts newest to 1.3.
		SoftwareUpdateEntry offered = latestEntries.get(getPlatform());
		if (offered != null && StringUtilities.compareSoftwareVersionStrings(offered.getVersion(), newest) == 1) {
			newest = offered.getVersion();
		}
		// If nothing newer was found, newest still equals the own version and the plain platform
		// is used. Otherwise the result is an English resource string built from the platform and
		// the newer version, for example the platform with 1.3.
		summaryPlatform = newest.equals(getVersion()) ? getPlatform()
				: new Resource(CoreNamespace.CNS, "agentInstaller.platformWithNewer", getPlatform(), newest).getString(Locale.ENGLISH);
	}

	/** The platform populateSummaryFields filled, else the installer's platform. */
	public String getSummaryPlatform() {
		return summaryPlatform == null ? getPlatform() : summaryPlatform;
	}
}
