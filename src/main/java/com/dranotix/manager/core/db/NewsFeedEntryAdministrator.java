/*
 * Maps the bridge table that links a news feed entry to an administrator and holds that
 * administrator's dismissed and viewed flags for the entry. Both link columns are foreign keys
 * declared with SchemaColumn.CASCADE: one points to the NewsFeedEntry primary key and the other to
 * AdministratorID in the administrators table. A composite index covers the entry and
 * administrator pair. The schema table is built by the static initializer and rebuilt through
 * reinitialize or lazily by getSchemaTable, as in NewsFeedEntry.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaIndex;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

/**
 *  Represents the data stored in the bridge table between NewsFeedEntry and Administrator
 */
public class NewsFeedEntryAdministrator extends TNPersistentObject {	
	
	public static String TABLE_NAME = "newsfeedentryadministrators";	
	
	public static SchemaColumn<Long> NEWSFEEDENTRYADMINISTRATORID = new SchemaColumn<Long>("NewsFeedEntryAdministratorID", Types.BIGINT, PersistentObject.long0, false, 0, 0, 0, true, true, false);

	/**
	 * Reading NewsFeedEntry.NEWSFEEDENTRYID triggers initialization of NewsFeedEntry, so its
	 * columns exist before this foreign key is created.
	 */
	public static SchemaColumn<Long> NEWSFEEDENTRYID = new SchemaColumn<Long>("NewsFeedEntryID", Types.BIGINT, PersistentObject.long0, false).foreignKey(NewsFeedEntry.NEWSFEEDENTRYID, SchemaColumn.CASCADE);	

	/**
	 * This key names the administrators table and its column as strings, so a rename on that side
	 * must be matched here by hand.
	 */
	public static SchemaColumn<Integer> ADMINISTRATORID = new SchemaColumn<Integer>("AdministratorID", Types.INTEGER, PersistentObject.integer0, false).foreignKey("administrators", "AdministratorID", SchemaColumn.CASCADE);

	public static SchemaColumn<Boolean> ISDISMISSED = new SchemaColumn<Boolean>("IsDismissed", Types.BOOLEAN, false, false);

	public static SchemaColumn<Boolean> VIEWED = new SchemaColumn<Boolean>("Viewed", Types.BOOLEAN, true, false);

	public static String INDEX_NEWSFEEDENTRY_ADMINISTRATOR = "newsfeedentry_administrator";

	static
	{
		// Same ordering rule as NewsFeedEntry: the column constants and the index name are plain
		// static fields, so they must stay declared above this block, or initSchemaTable would
		// read nulls.
		NewsFeedEntryAdministrator.initSchemaTable();
	}

	/**
	 * No initializer, so the table assigned by the static block is not overwritten.
	 */
	private static SchemaTable schemaTable;

	public void reinitialize(){
		NewsFeedEntryAdministrator.initSchemaTable();
	}

	public SchemaTable getSchemaTable() {
		if(NewsFeedEntryAdministrator.schemaTable==null)
			NewsFeedEntryAdministrator.initSchemaTable();
		return schemaTable;
	}

	private static void initSchemaTable() {
		// The index puts NEWSFEEDENTRYID before ADMINISTRATORID, matching the lookup by entry and
		// administrator in NewsFeedEntryAdministratorPeer.
		NewsFeedEntryAdministrator.schemaTable = new SchemaTable(NewsFeedEntryAdministrator.TABLE_NAME,
				new SchemaColumn[] {
					NewsFeedEntryAdministrator.NEWSFEEDENTRYADMINISTRATORID,
					NewsFeedEntryAdministrator.NEWSFEEDENTRYID,
					NewsFeedEntryAdministrator.ADMINISTRATORID,
					NewsFeedEntryAdministrator.ISDISMISSED,
					NewsFeedEntryAdministrator.VIEWED
			   	},
				new SchemaIndex[] {
						new SchemaIndex(INDEX_NEWSFEEDENTRY_ADMINISTRATOR, true,
								new SchemaIndex.Column[] {new SchemaIndex.Column(NEWSFEEDENTRYID,  true),
										new SchemaIndex.Column(ADMINISTRATORID,  true)})
				}
		);
	}
	
	public Long getNewsFeedEntryAdministratorID() {
		return (Long)getProperty(NewsFeedEntryAdministrator.NEWSFEEDENTRYADMINISTRATORID);
	}

	public void setNewsFeedEntryID(Long entryID) {
		setProperty(NewsFeedEntryAdministrator.NEWSFEEDENTRYID, entryID);
	}

	public Long getNewsFeedEntryID() {
		return (Long)getProperty(NewsFeedEntryAdministrator.NEWSFEEDENTRYID);
	}

	public void setAdministratorID(Integer administratorID) {
		setProperty(NewsFeedEntryAdministrator.ADMINISTRATORID, administratorID);
	}

	public Integer getAdministratorID() {
		return (Integer)getProperty(NewsFeedEntryAdministrator.ADMINISTRATORID);
	}

	public void setIsDismissed(Boolean isDismissed) {
		setProperty(NewsFeedEntryAdministrator.ISDISMISSED, isDismissed);
	}

	/**
	 * Unboxes the stored Boolean, so a null property value throws NullPointerException instead of
	 * returning false.
	 */
	public boolean getIsDismissed() {
		return (Boolean)getProperty(NewsFeedEntryAdministrator.ISDISMISSED);
	}

	public void setViewed(Boolean viewed) {
		setProperty(NewsFeedEntryAdministrator.VIEWED, viewed);
	}

	/**
	 * Same unboxing as getIsDismissed: a null value throws rather than returning false.
	 */
	public boolean getViewed() {
		return (Boolean)getProperty(NewsFeedEntryAdministrator.VIEWED);
	}
}
