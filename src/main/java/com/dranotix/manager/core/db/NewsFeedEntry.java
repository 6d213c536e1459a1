/*
 * Maps one row of the newsfeedentries table onto a persistent object. Typed getters and setters
 * read and write the SchemaColumn constants through getProperty and setProperty. The category is
 * kept as its lowercase text in a plain VARCHAR column and is converted to and from the nested
 * Category enum on each access. The schema table is built by the static initializer, and it can be
 * rebuilt through reinitialize or lazily by getSchemaTable when it is null.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.SchemaColumn;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.TNPersistentObject;
import com.dranotix.persistence1.Types;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  Represents a single news feed entry
 */
public class NewsFeedEntry extends TNPersistentObject {

	/**
	 * Used by Category.fromString to report stored category text that matches no constant.
	 */
	protected static final Log log = LogFactory.getLog(NewsFeedEntry.class);

	/**
	 * Each constant carries the exact text written to the Category column; toString returns that
	 * text and fromString maps it back.
	 */
	public enum Category {
		CRITICAL("critical"),
		SERVICE("service"),
		WHATS_NEW("whats-new"),
		THREAT_NEWS_AND_TIPS("threat-news-and-tips"),
		UNKNOWN("unknown");

		private final String text;

		Category(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return this.text;
		}

		/**
		 * Compares each constant's text ignoring case, so "Whats-New" yields WHATS_NEW, but the
		 * constant name "WHATS_NEW" does not match "whats-new" because of the underscore and falls
		 * through to UNKNOWN; a null argument matches nothing and also ends as UNKNOWN after the
		 * warning.
		 */
		public static Category fromString(String text) {
			for(Category category : Category.values()) {
				if(category.toString().equalsIgnoreCase(text)) {
					return category;
				}
			}

			log.warn("Unknown category "+text);
			return Category.UNKNOWN;
		}
	}

	public static String TABLE_NAME = "newsfeedentries";

	/**
	 * Primary key column; getNewsFeedEntryID reads it, but the class has no setter for it.
	 */
	public static final SchemaColumn<Long> NEWSFEEDENTRYID = new SchemaColumn<Long>("NewsFeedEntryID", Types.BIGINT, PersistentObject.long0, false, 0, 0, 0, true, true, false);

	/**
	 * The uniqueKey() call marks EntryURI as a unique key column.
	 */
	public static final SchemaColumn<String> ENTRYURI = new SchemaColumn<String>("EntryURI", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false)).uniqueKey();

	public static final SchemaColumn<Date> PUBLISHEDDATE = new SchemaColumn<Date>("PublishedDate", Types.TIMESTAMP, null, true);

	public static final SchemaColumn<String> CATEGORY = new SchemaColumn<String>("Category", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<Date> PINNEDUNTIL = new SchemaColumn<Date>("PinnedUntil", Types.TIMESTAMP, null, true);

	public static final SchemaColumn<String> LANGUAGE = new SchemaColumn<String>("Language", Types.VARCHAR, "", false, 10, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> TITLE = new SchemaColumn<String>("Title", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String> CONTENT = new SchemaColumn<String>("Content", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String>LINK = new SchemaColumn<String>("Link", Types.VARCHAR, "", false, 2000, new SchemaColumn.TrimOption(false));

	public static final SchemaColumn<String>LINKTEXT = new SchemaColumn<String>("LinkText", Types.VARCHAR, "", false, 254, new SchemaColumn.TrimOption(false));

	public static String INDEX_NEWSFEEDENTRY_URI = "newsfeedentryuri";

	static {
		// Runs when the class loads, and static fields initialize in text order, so every column
		// constant must stay declared above this block; a column declared below it would still be
		// null in the array built by initSchemaTable.
		initSchemaTable();
	}

	/**
	 * Has no initializer, so the table assigned by the static block above is kept; adding "= null"
	 * here would run after that block and clear it, and getSchemaTable would then have to rebuild
	 * it.
	 */
	private static SchemaTable schemaTable;

	@Override
	public void reinitialize() {
		NewsFeedEntry.initSchemaTable();
	}

	@Override
	public SchemaTable getSchemaTable() {
		// Rebuilds the shared table if it is ever found unset, so callers always get a table.
		if (NewsFeedEntry.schemaTable == null) {
			NewsFeedEntry.initSchemaTable();
		}
		return schemaTable;
	}

	private static void initSchemaTable() {
		NewsFeedEntry.schemaTable = new SchemaTable(NewsFeedEntry.TABLE_NAME,
				new SchemaColumn[] {
						NEWSFEEDENTRYID, ENTRYURI, PUBLISHEDDATE, CATEGORY, PINNEDUNTIL, LANGUAGE, TITLE, CONTENT, LINK, LINKTEXT
				}
		);
	}

	public Long getNewsFeedEntryID() {
		return (Long)getProperty(NEWSFEEDENTRYID);
	}

	public void setEntryUri(String entryID) {
		setProperty(ENTRYURI, entryID);
	}

	public String getEntryUri() {
		return (String)getProperty(ENTRYURI);
	}

	public void setPublishedDate(Date date) {
		setProperty(PUBLISHEDDATE, date);
	}

	public Date getPublishedDate() {
		return (Date)getProperty(PUBLISHEDDATE);
	}

	/**
	 * category.toString() throws NullPointerException for a null argument, so callers must pass a
	 * constant; UNKNOWN is stored as "unknown".
	 */
	public void setCategory(Category category) {
		setProperty(CATEGORY, category.toString());
	}

	public Category getCategory() {
		// Any stored text that matches no constant comes back as UNKNOWN, with a warning logged.
		return Category.fromString((String)getProperty(CATEGORY));
	}

	public void setPinnedUntil(Date date) {
		setProperty(PINNEDUNTIL, date);
	}

	public Date getPinnedUntil() {
		return (Date)getProperty(PINNEDUNTIL);
	}

	public void setLanguage(String language) {
		setProperty(LANGUAGE, language);
	}

	public String getLanguage() {
		return (String)getProperty(LANGUAGE);
	}

	public void setTitle(String title) {
		setProperty(TITLE, title);
	}

	public String getTitle() {
		return (String)getProperty(TITLE);
	}

	public void setContent(String content) {
		setProperty(CONTENT, content);
	}

	public String getContent() {
		return (String)getProperty(CONTENT);
	}

	public void setLink(String link) {
		setProperty(LINK, link);
	}

	public String getLink() {
		return (String)getProperty(LINK);
	}

	public void setLinkText(String link) {
		setProperty(LINKTEXT, link);
	}

	public String getLinkText() {
		return (String)getProperty(LINKTEXT);
	}

}
