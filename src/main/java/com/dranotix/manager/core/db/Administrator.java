/*
 * Maps the administrators table and also turns submitted user fields into column values. Static
 * SchemaColumn constants and a SchemaTable built at class load describe the row, and typed
 * accessors go through the inherited property store. readParameters checks the user name and role,
 * hashes a new password while keeping its clear text in memory, and copies the remaining fields.
 * validatePassword then checks that kept clear text, so it only has something to check after
 * setCleartextPassword or readParameters has supplied a password.
 */
package com.dranotix.manager.core.db;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.commoncore.util.SHA256Crypt;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;

import java.sql.SQLException;
import java.util.Date;

/**
 * An administrator (a user who signs in to the manager). The password is stored as the SHA256Crypt
 * hash of the clear text; the clear text is kept only in memory, for validatePassword.
 */
public class Administrator extends TNPersistentObject {

	public static String TABLE_NAME = "administrators";

	public static final SchemaColumn<Integer> ADMINISTRATORID = new SchemaColumn<Integer>("AdministratorID", Types.INTEGER, PersistentObject.integer0, false, 0, 0, 0, true, true, false);

	public static final SchemaColumn<Integer> ADMINISTRATORROLEID = new SchemaColumn<Integer>("AdministratorRoleID", Types.INTEGER, null, true);

	/**
	 * Declared as a unique key, so two rows cannot share a user name.
	 */
	public static final SchemaColumn<String> USERNAME = new SchemaColumn<String>("Username", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false)).uniqueKey();

	/**
	 * Holds the output of SHA256Crypt.crypt written by readParameters, never the clear text.
	 */
	public static final SchemaColumn<String> PASSWORD = new SchemaColumn<String>("Password", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> NAME = new SchemaColumn<String>("Name", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> DESCRIPTION = new SchemaColumn<String>("Description", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> PHONENUMBER = new SchemaColumn<String>("PhoneNumber", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> MOBILENUMBER = new SchemaColumn<String>("MobileNumber", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> PAGERNUMBER = new SchemaColumn<String>("PagerNumber", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> EMAILADDRESS = new SchemaColumn<String>("EmailAddress", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	/**
	 * COUNTRY and LANGUAGE default to "US" and "en", each at most 10 characters; readParameters
	 * only overwrites them with non-empty values.
	 */
	public static final SchemaColumn<String> COUNTRY = new SchemaColumn<String>("Country", Types.VARCHAR, "US", false, 10, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> LANGUAGE = new SchemaColumn<String>("Language", Types.VARCHAR, "en", false, 10, new SchemaColumn.TrimOption(false));

	/** False while the administrator is locked out. */
	public static final SchemaColumn<Boolean> ACTIVE = new SchemaColumn<Boolean>("Active", Types.BOOLEAN, true, false);

	public static final SchemaColumn<Boolean> READONLY = new SchemaColumn<Boolean>("ReadOnly", Types.BOOLEAN, false, false);

	public static final SchemaColumn<Boolean> RECEIVENOTIFICATIONS = new SchemaColumn<Boolean>("ReceiveNotifications", Types.BOOLEAN, false, false);

	public static final SchemaColumn<Boolean> PASSWORDNEVEREXPIRES = new SchemaColumn<Boolean>("PasswordNeverExpires", Types.BOOLEAN, false, false);

	/**
	 * Nullable and has only a setter here.
	 */
	public static final SchemaColumn<String> UNIQUEID = new SchemaColumn<String>("UniqueID", Types.VARCHAR, null, true, 254, new SchemaColumn.TrimOption(false));

	/**
	 * Set to the current time each time readParameters takes a new password.
	 */
	public static final SchemaColumn<Date> LASTPASSWORDCHANGE = new SchemaColumn<Date>("LastPasswordChange", Types.TIMESTAMP, null, true);

	/**
	 * Defaults to 0 and is reset to 0 by readParameters when a locked out administrator is
	 * unlocked.
	 */
	public static final SchemaColumn<Integer> UNSUCCESSFULSIGNINATTEMPTS = new SchemaColumn<Integer>("UnsuccessfulSignInAttempts", Types.INTEGER, PersistentObject.integer0, false);

	public static final SchemaColumn<Date> LASTSIGNIN = new SchemaColumn<Date>("LastSignIn", Types.TIMESTAMP, null, true);

	static {
		// Runs after the column constants above are initialised, since static initialisers run in
		// textual order.
		initSchemaTable();
	}

	/** No initialiser: it would run after the static block and wipe the table. */
	private static SchemaTable schemaTable;

	/** The clear text of a password being set; never stored. */
	private String cleartextPassword;

	@Override
	public void reinitialize() {
		Administrator.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		return getSchemaTableStatic();
	}

	public static SchemaTable getSchemaTableStatic() {
		// Rebuilds the table if it is found null, so callers never receive null.
		if (Administrator.schemaTable == null) {
			Administrator.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		// The array lists every column constant declared above.
		Administrator.schemaTable = new SchemaTable(Administrator.TABLE_NAME,
				new SchemaColumn[] {
						ADMINISTRATORID, ADMINISTRATORROLEID, USERNAME, PASSWORD, NAME, DESCRIPTION, PHONENUMBER, MOBILENUMBER, PAGERNUMBER, EMAILADDRESS, COUNTRY, LANGUAGE, ACTIVE, READONLY, RECEIVENOTIFICATIONS, PASSWORDNEVEREXPIRES, UNIQUEID, LASTPASSWORDCHANGE, UNSUCCESSFULSIGNINATTEMPTS, LASTSIGNIN
				}
		);
	}

	public Integer getAdministratorID() {
		return (Integer)getProperty(ADMINISTRATORID);
	}

	public Integer getAdministratorRoleID() {
		return (Integer)getProperty(ADMINISTRATORROLEID);
	}

	public void setAdministratorRoleID(Integer value) {
		setProperty(ADMINISTRATORROLEID, value);
	}

	public String getUsername() {
		return (String)getProperty(USERNAME);
	}

	public void setUsername(String value) {
		setProperty(USERNAME, value);
	}

	/**
	 * Returns the stored hash; the clear text is available only through getCleartextPassword.
	 */
	public String getPassword() {
		return (String)getProperty(PASSWORD);
	}

	public void setPassword(String value) {
		setProperty(PASSWORD, value);
	}

	public String getName() {
		return (String)getProperty(NAME);
	}

	public void setName(String value) {
		setProperty(NAME, value);
	}

	public String getDescription() {
		return (String)getProperty(DESCRIPTION);
	}

	public void setDescription(String value) {
		setProperty(DESCRIPTION, value);
	}

	public String getPhoneNumber() {
		return (String)getProperty(PHONENUMBER);
	}

	public void setPhoneNumber(String value) {
		setProperty(PHONENUMBER, value);
	}

	public String getMobileNumber() {
		return (String)getProperty(MOBILENUMBER);
	}

	public void setMobileNumber(String value) {
		setProperty(MOBILENUMBER, value);
	}

	public String getPagerNumber() {
		return (String)getProperty(PAGERNUMBER);
	}

	public void setPagerNumber(String value) {
		setProperty(PAGERNUMBER, value);
	}

	public String getEmailAddress() {
		return (String)getProperty(EMAILADDRESS);
	}

	public void setEmailAddress(String value) {
		setProperty(EMAILADDRESS, value);
	}

	public String getCountry() {
		return (String)getProperty(COUNTRY);
	}

	public void setCountry(String value) {
		setProperty(COUNTRY, value);
	}

	public String getLanguage() {
		return (String)getProperty(LANGUAGE);
	}

	public void setLanguage(String value) {
		setProperty(LANGUAGE, value);
	}

	/**
	 * Unboxes the stored Boolean; the column is declared non-nullable with a default of true.
	 */
	public boolean getActive() {
		return (Boolean)getProperty(ACTIVE);
	}

	public void setActive(boolean value) {
		setProperty(ACTIVE, value);
	}

	public boolean getReadOnly() {
		return (Boolean)getProperty(READONLY);
	}

	public void setReadOnly(boolean value) {
		setProperty(READONLY, value);
	}

	public boolean getReceiveNotifications() {
		return (Boolean)getProperty(RECEIVENOTIFICATIONS);
	}

	public void setReceiveNotifications(boolean value) {
		setProperty(RECEIVENOTIFICATIONS, value);
	}

	public boolean getPasswordNeverExpires() {
		return (Boolean)getProperty(PASSWORDNEVEREXPIRES);
	}

	public void setPasswordNeverExpires(boolean value) {
		setProperty(PASSWORDNEVEREXPIRES, value);
	}

	public void setUniqueID(String value) {
		setProperty(UNIQUEID, value);
	}

	public Date getLastPasswordChange() {
		return (Date)getProperty(LASTPASSWORDCHANGE);
	}

	public void setLastPasswordChange(Date value) {
		setProperty(LASTPASSWORDCHANGE, value);
	}

	public Integer getUnsuccessfulSignInAttempts() {
		return (Integer)getProperty(UNSUCCESSFULSIGNINATTEMPTS);
	}

	public void setUnsuccessfulSignInAttempts(Integer value) {
		setProperty(UNSUCCESSFULSIGNINATTEMPTS, value);
	}

	public void setLastSignIn(Date value) {
		setProperty(LASTSIGNIN, value);
	}

	/**
	 * Null on an administrator loaded from the database until a password is supplied, because the
	 * field is not one of the schema columns.
	 */
	public String getCleartextPassword() {
		return cleartextPassword;
	}

	public void setCleartextPassword(String cleartextPassword) {
		this.cleartextPassword = cleartextPassword;
	}

	/**
	 * Checks the clear text password being set against the password rules.
	 * 
	 * @param minimumLength the least number of characters; 0 or less requires only a non-empty password
	 * @param requireLettersAndNumbers at least one letter and one digit
	 * @param requireUpperAndLowerCase at least one upper case and one lower case letter
	 * @param requireNonAlphanumeric at least one character that is neither a letter nor a digit
	 * @param forbidUsername the password may not contain the user name (ignoring case)
	 * @throws ValidationException naming the first rule the password breaks
	 */
	public void validatePassword(int minimumLength, boolean requireLettersAndNumbers, boolean requireUpperAndLowerCase,
			boolean requireNonAlphanumeric, boolean forbidUsername, ITNSession session) throws ValidationException {
		// The empty check comes first, so a minimumLength of 0 or less still rejects null and "".
		String password = cleartextPassword;
		if (password == null || password.isEmpty()) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.administrator.passwordRequired"));
		}
		// Example: with minimumLength 8, "abc123" has length 6, so passwordTooShort is thrown with
		// 8 as its argument.
		if (password.length() < minimumLength) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.administrator.passwordTooShort", minimumLength));
		}
		// One pass over the characters records which kinds occur, then the rules are tested in a
		// fixed order, so only the first broken rule is reported.
		boolean letter = false, digit = false, upper = false, lower = false, other = false;
		for (char c : password.toCharArray()) {
			// Example: "Pass_1" sets letter, upper and lower from the letters, digit from '1', and
			// other from '_', so it passes all three character rules.
			letter |= Character.isLetter(c);
			digit |= Character.isDigit(c);
			upper |= Character.isUpperCase(c);
			lower |= Character.isLowerCase(c);
			// Any character that is neither letter nor digit counts, including a space.
			other |= !Character.isLetterOrDigit(c);
		}
		if (requireLettersAndNumbers && !(letter && digit)) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.administrator.passwordLettersAndNumbers"));
		}
		if (requireUpperAndLowerCase && !(upper && lower)) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.administrator.passwordUpperAndLowerCase"));
		}
		if (requireNonAlphanumeric && !other) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.administrator.passwordNonAlphanumeric"));
		}
		String username = getUsername();
		// Example: with username "Admin", the password "myADMIN9!" lowercases to "myadmin9!",
		// which contains "admin", so it is rejected. A null or empty user name skips this rule.
		if (forbidUsername && username != null && !username.isEmpty() && password.toLowerCase().contains(username.toLowerCase())) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.administrator.passwordContainsUsername"));
		}
	}

	/**
	 * Takes the fields of a user (the keys of UserParameters). A non-empty password replaces the
	 * stored one; an empty one keeps it, except for a new administrator, who must get one. Locked
	 * out is the inverse of active; unlocking clears the count of failed sign-ins.
	 */
	public void readParameters(IParameters parameters, ITNSession session) throws ValidationException, SQLException {
		// Only the trimmed name is stored, and one made only of spaces counts as missing.
		String username = parameters.getParameterAsString("username");
		if (username == null || username.trim().isEmpty()) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.administrator.usernameRequired"));
		}
		Object roleID = parameters.getParameter("roleID");
		// The instanceof test short-circuits before the cast, so a missing or non-numeric roleID
		// fails without an exception and is passed to the error message as it is.
		if (!(roleID instanceof Number)
				|| AdministratorRolePeer.doCount(new Criteria().where("AdministratorRoleID", ((Number) roleID).intValue()), session) == 0) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.administrator.noSuchRole", roleID));
		}
		// The user name and role are written only after both checks pass, so a failure here leaves
		// the object unchanged.
		setUsername(username.trim());
		setAdministratorRoleID(((Number) roleID).intValue());
		String password = parameters.getParameterAsString("password");
		// A new password is hashed for storage, its clear text is kept for validatePassword, and
		// the change time is stamped.
		if (password != null && !password.isEmpty()) {
			setCleartextPassword(password);
			setPassword(SHA256Crypt.crypt(password));
			setLastPasswordChange(new Date());
		} else if (isNew()) {
			throw new ValidationException(new Resource(CoreNamespace.CNS, "error.administrator.passwordRequired"));
		}
		// Absent optional fields become empty strings through text, so they clear the stored value
		// rather than keeping it.
		setName(text(parameters, "fullName"));
		setDescription(text(parameters, "description"));
		setPhoneNumber(text(parameters, "phoneNumber"));
		setMobileNumber(text(parameters, "mobileNumber"));
		setPagerNumber(text(parameters, "pagerNumber"));
		setEmailAddress(text(parameters, "emailAddress"));
		// The stored flag must be read before setActive. Example: stored inactive and lockedOut
		// false gives active true against false, so the failed sign-in count is reset to 0.
		boolean active = !parameters.getParameterAsBoolean("lockedOut");
		if (active && !getActive()) {
			setUnsuccessfulSignInAttempts(0);
		}
		setActive(active);
		setReceiveNotifications(parameters.getParameterAsBoolean("receiveNotifications"));
		setPasswordNeverExpires(parameters.getParameterAsBoolean("passwordNeverExpires"));
		// An empty country or language keeps the current value, which is the column default on a
		// new administrator.
		if (!text(parameters, "country").isEmpty()) {
			setCountry(text(parameters, "country"));
		}
		if (!text(parameters, "language").isEmpty()) {
			setLanguage(text(parameters, "language"));
		}
	}

	/**
	 * Maps a missing parameter to "" so callers can call isEmpty and store the result without null
	 * checks.
	 */
	private static String text(IParameters parameters, String key) {
		String value = parameters.getParameterAsString(key);
		return value == null ? "" : value;
	}
}
