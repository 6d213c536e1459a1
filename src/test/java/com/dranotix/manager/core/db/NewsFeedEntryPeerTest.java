/*
 * Tests the news feed entry and administrator tables through their peers, against a web
 * application started for each test whose startup makes the tables. databaseProperties chooses the
 * database: an in-memory one of a new name here, a fresh PostgreSQL database in the subclass. Each
 * test works through connections or transactions of the T0 tenant's Context and checks saves,
 * reads, ordering, limits, streaming, cascades, unique keys and commit rules. stop runs even when
 * start failed, so it checks that an application exists.
 */
package com.dranotix.manager.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranotix.manager.core.TestWebApplication;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.SchemaManager;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The news feed tables as the web application's startup creates them, on Derby in memory (the
 * PostgreSQL subclass runs the same on a server).
 */
public class NewsFeedEntryPeerTest {

    /**
     * Numbers the in-memory databases newsfeed1, newsfeed2 and on, giving each test a database
     * name of its own.
     */
    private static int databases = 0;

    private TestWebApplication application;
    protected Context context;

    /** The dsm.properties of the web application under test. */
    protected Properties databaseProperties() throws Exception {
        Properties p = new Properties();
        p.setProperty("database.type", "Memory");
        p.setProperty("database.name", "newsfeed" + (++databases));
        return p;
    }

    @Before
    public void start() throws Exception {
        Properties properties = databaseProperties();
        // A null root makes start use a new temporary folder.
        application = TestWebApplication.start(null, properties);
        context = new Context(Globals.get().getT0TenantInfo());
    }

    @After
    public void stop() {
        // application is still null when databaseProperties or start threw, for example when the
        // PostgreSQL subclass skips a test for want of a server.
        if (application != null) {
            application.stop();
        }
    }

    /**
     * Builds an unsaved entry with language en; fields not set here are left as the entity makes
     * them.
     */
    private NewsFeedEntry entry(String uri, NewsFeedEntry.Category category, Date published, String title) {
        NewsFeedEntry e = new NewsFeedEntry();
        e.setEntryUri(uri);
        e.setCategory(category);
        e.setPublishedDate(published);
        e.setTitle(title);
        e.setLanguage("en");
        return e;
    }

    private List<String> titles(List<NewsFeedEntry> entries) {
        return entries.stream().map(NewsFeedEntry::getTitle).collect(Collectors.toList());
    }

    @Test
    public void testStartupCreatesTablesIndexAndWaitingForeignKey() throws Exception {
        try (TNConnection con = context.beginConnection()) {
            // Metadata lookups take names in the case the database stores them, so the table names
            // go through identifierCase and the schema comes from the database instance.
            DatabaseMetaData md = con.getConnection().getMetaData();
            String schema = con.getDBInstance().getSchema(con.getConnection());
            String entries = con.getDBInstance().identifierCase(NewsFeedEntry.TABLE_NAME);
            String admins = con.getDBInstance().identifierCase(NewsFeedEntryAdministrator.TABLE_NAME);
            try (ResultSet rs = md.getTables(null, schema, entries, null)) {
                assertTrue(rs.next());
            }
            Set<String> indexes = new HashSet<>();
            try (ResultSet rs = md.getIndexInfo(null, schema, admins, false, false)) {
                while (rs.next()) {
                    // INDEX_NAME can be null on the statistics rows JDBC reports, so
                    // String.valueOf keeps toLowerCase from failing; names are lowercased to match
                    // the constant.
                    indexes.add(String.valueOf(rs.getString("INDEX_NAME")).toLowerCase());
                }
            }
            assertTrue(indexes.contains(NewsFeedEntryAdministrator.INDEX_NEWSFEEDENTRY_ADMINISTRATOR));
            // both keys: the administrators table is created in the same run
            List<String> referenced = new ArrayList<>();
            try (ResultSet rs = md.getImportedKeys(null, schema, admins)) {
                while (rs.next()) {
                    // Referenced table names are lowercased and then sorted, to compare with the
                    // two table names in a fixed order.
                    referenced.add(rs.getString("PKTABLE_NAME").toLowerCase());
                }
            }
            Collections.sort(referenced);
            assertEquals(List.of(Administrator.TABLE_NAME, NewsFeedEntry.TABLE_NAME), referenced);
        }
        // a second run finds everything in place
        SchemaManager.createTables(Globals.get().getPersistence1(), Globals.get().getT0TenantInfo());
    }

    @Test
    public void testSaveRetrieveAndUpdate() throws Exception {
        // A time with 123 milliseconds checks that the published date comes back exactly, not cut
        // to whole seconds.
        Date published = new Date(1600000000123L);
        try (TNConnection con = context.beginConnection()) {
            NewsFeedEntry e = entry("urn:1", NewsFeedEntry.Category.WHATS_NEW, published, "First");
            // isNew turns false after the first save, which also assigns an id above 0.
            assertTrue(e.isNew());
            e.save(con);
            assertFalse(e.isNew());
            Long id = e.getNewsFeedEntryID();
            assertTrue(id > 0);

            NewsFeedEntry read = NewsFeedEntryPeer.retrieveByPK(id, con);
            assertEquals("urn:1", read.getEntryUri());
            assertEquals(NewsFeedEntry.Category.WHATS_NEW, read.getCategory());
            assertEquals(published, read.getPublishedDate());
            assertNull(read.getPinnedUntil());
            // Content never set reads back as an empty string, not null.
            assertEquals("", read.getContent());

            read.setTitle("Changed");
            read.save(con);
            assertEquals("Changed", NewsFeedEntryPeer.retrieveByPK(id, con).getTitle());
            try {
                // An id 1000 above the only row finds nothing, and retrieveByPK must throw
                // SQLException rather than return null.
                NewsFeedEntryPeer.retrieveByPK(id + 1000, con);
                fail("a missing row gives SQLException");
            } catch (SQLException expected) {
            }
        }
    }

    @Test
    public void testRetrieveByPKSeesAnotherConnectionsUpdate() throws Exception {
        NewsFeedEntry e = entry("urn:cached", NewsFeedEntry.Category.SERVICE, null, "old");
        try (TNConnection con = context.beginConnection()) {
            e.save(con);
        }
        try (TNConnection reader = context.beginConnection()) {
            // The first read on reader must not be served again after another transaction commits
            // the new title.
            assertEquals("old", NewsFeedEntryPeer.retrieveByPK(e.getNewsFeedEntryID(), reader).getTitle());
            try (TNTransaction tran = context.beginTransaction()) {
                e.setTitle("new");
                e.save(tran);
                context.commit(tran);
            }
            assertEquals("new", NewsFeedEntryPeer.retrieveByPK(e.getNewsFeedEntryID(), reader).getTitle());
        }
    }

    @Test
    public void testSelectByCategoryOrderedAndLimited() throws Exception {
        try (TNConnection con = context.beginConnection()) {
            // Three critical entries and one service entry; a and b share the date 3000, so the
            // title order decides between them.
            entry("urn:a", NewsFeedEntry.Category.CRITICAL, new Date(3000), "b").save(con);
            entry("urn:b", NewsFeedEntry.Category.CRITICAL, new Date(3000), "a").save(con);
            entry("urn:c", NewsFeedEntry.Category.CRITICAL, new Date(1000), "c").save(con);
            entry("urn:d", NewsFeedEntry.Category.SERVICE, new Date(2000), "d").save(con);

            // the second orderBy sorts the rows the first leaves equal
            Criteria c = new Criteria().where("Category", "critical").orderBy(NewsFeedEntry.PUBLISHEDDATE, false).orderBy(NewsFeedEntry.TITLE, true);
            // Newest first: a and b at 3000 by ascending title, then c at 1000; d is left out by
            // its category.
            assertEquals(List.of("a", "b", "c"), titles(NewsFeedEntryPeer.doSelect(c, con)));
            // getTotal is expected to match the rows the select gave: 3 here, 2 once maxRows is 2.
            assertEquals(3, c.getTotal());

            c.setMaxRows(2);
            assertEquals(List.of("a", "b"), titles(NewsFeedEntryPeer.doSelect(c, con)));
            assertEquals(2, c.getTotal());

            // LIKE_CASE_INSENSITIVE lets the pattern D% match the lower-case title d.
            assertEquals(List.of("d"), titles(NewsFeedEntryPeer.doSelect(new Criteria(new Where("Title", Where.Operator.LIKE_CASE_INSENSITIVE, Types.VARCHAR, "D%")), con)));
            // An empty IN set must match no row, and an empty NOT IN array every row, 4 here.
            assertTrue(NewsFeedEntryPeer.doSelect(NewsFeedEntry.ENTRYURI.in(Collections.emptySet()).criteria(), con).isEmpty());
            Criteria notIn = new Criteria(new Where("EntryURI", Where.NOT_IN, Types.VARCHAR, new String[0]));
            assertEquals(4, NewsFeedEntryPeer.doSelect(notIn, con).size());

            // One row per category with its count in withCount, ordered by category: critical with
            // 3, then service with 1.
            Criteria grouped = new Criteria().addPropertyToPopulate(NewsFeedEntry.CATEGORY).withCount(NewsFeedEntry.TABLE_NAME, "Category")
                    .orderBy(NewsFeedEntry.CATEGORY, true);
            List<NewsFeedEntry> groups = NewsFeedEntryPeer.doSelect(grouped, con);
            assertEquals(NewsFeedEntry.Category.CRITICAL, groups.get(0).getCategory());
            assertEquals(List.of(3, 1), groups.stream().map(NewsFeedEntry::getWithCount).collect(Collectors.toList()));
        }
    }

    @Test
    public void testStreamReadsEveryPage() throws Exception {
        // 501 entries, saved in one transaction and committed once.
        int count = 501;
        try (TNTransaction tran = context.beginTransaction()) {
            for (int i = 0; i < count; i++) {
                entry("urn:s" + i, NewsFeedEntry.Category.SERVICE, null, "t" + i).save(tran);
            }
            context.commit(tran);
        }
        try (TNConnection con = context.beginConnection()) {
            Criteria c = new Criteria().addPropertyToPopulate(NewsFeedEntry.ENTRYURI);
            // Only EntryURI is populated; with no orderBy the stream is expected to give every row
            // in the order saved, urn:s0 first and urn:s500 last.
            List<String> uris = NewsFeedEntryPeer.doStream(c, con).map(NewsFeedEntry::getEntryUri).collect(Collectors.toList());
            assertEquals(count, uris.size());
            assertEquals("urn:s0", uris.get(0));
            assertEquals("urn:s500", uris.get(count - 1));
            // limit stops the stream after 3 entries, whatever the table holds.
            assertEquals(3, NewsFeedEntryPeer.doStream(new Criteria().orderBy(NewsFeedEntry.TITLE, false), con).limit(3).count());
        }
    }

    @Test
    public void testDeleteCascadesToAdministratorRows() throws Exception {
        try (TNConnection con = context.beginConnection()) {
            NewsFeedEntry kept = entry("urn:kept", NewsFeedEntry.Category.CRITICAL, null, "kept");
            kept.save(con);
            NewsFeedEntry gone = entry("urn:gone", NewsFeedEntry.Category.SERVICE, null, "gone");
            gone.save(con);
            // An administrator for both link rows to point at; its id is read after the save.
            Administrator reader = new Administrator();
            reader.setUsername("reader");
            reader.save(con);
            int readerID = reader.getAdministratorID();
            for (NewsFeedEntry e : List.of(kept, gone)) {
                NewsFeedEntryAdministrator a = new NewsFeedEntryAdministrator();
                a.setNewsFeedEntryID(e.getNewsFeedEntryID());
                a.setAdministratorID(readerID);
                a.save(con);
            }
            NewsFeedEntryAdministrator a = NewsFeedEntryAdministratorPeer.getNewsFeedEntryAdministrator(gone.getNewsFeedEntryID(), readerID, con);
            assertNotNull(a);
            // A saved link row that never set these flags reads as not dismissed and viewed.
            assertFalse(a.getIsDismissed());
            assertTrue(a.getViewed());
            // An administrator id with no link row gives null, not an exception.
            assertNull(NewsFeedEntryAdministratorPeer.getNewsFeedEntryAdministrator(gone.getNewsFeedEntryID(), readerID + 1, con));

            // the join follows the foreign key to newsfeedentries
            Criteria joined = new Criteria().join(NewsFeedEntry.class).where(NewsFeedEntry.TABLE_NAME, "Category", Where.EQUAL, Types.VARCHAR, "service");
            // Only the link row of the service entry gone passes the filter on the joined table.
            assertEquals(List.of(gone.getNewsFeedEntryID()),
                    NewsFeedEntryAdministratorPeer.doSelect(joined, con).stream().map(NewsFeedEntryAdministrator::getNewsFeedEntryID).collect(Collectors.toList()));

            // Deleting gone by its URI takes its link row with it, leaving only the row of kept.
            NewsFeedEntryPeer.doDelete(NewsFeedEntry.ENTRYURI.in(Set.of("urn:gone")), con);
            assertNull(NewsFeedEntryAdministratorPeer.getNewsFeedEntryAdministrator(gone.getNewsFeedEntryID(), readerID, con));
            assertEquals(1, NewsFeedEntryAdministratorPeer.doSelect(new Criteria(), con).size());
            assertEquals(List.of("kept"), titles(NewsFeedEntryPeer.doSelect(new Criteria(), con)));
        }
    }

    @Test
    public void testDuplicateEntryUriRefused() throws Exception {
        try (TNConnection con = context.beginConnection()) {
            // The second entry differs in all but its URI; its save must fail with SQLException
            // and leave one row.
            entry("urn:dup", NewsFeedEntry.Category.CRITICAL, null, "one").save(con);
            try {
                entry("urn:dup", NewsFeedEntry.Category.SERVICE, null, "two").save(con);
                fail("the unique key on EntryURI refuses a second entry");
            } catch (SQLException expected) {
            }
            assertEquals(1, NewsFeedEntryPeer.doSelect(new Criteria(), con).size());
        }
    }

    @Test
    public void testTransactionKeepsOnlyCommittedWork() throws Exception {
        // Closing the transaction without a commit leaves its entry x unsaved.
        try (TNTransaction tran = context.beginTransaction()) {
            entry("urn:rolled-back", NewsFeedEntry.Category.CRITICAL, null, "x").save(tran);
        }
        TNTransaction tran = context.beginTransaction();
        entry("urn:committed", NewsFeedEntry.Category.CRITICAL, null, "y").save(tran);
        context.commit(tran);
        // A rollback after the commit must leave y in place, and the transaction is expected to
        // report its connection clear.
        context.rollback(tran);
        assertTrue(tran.isConnectionClear());
        try (TNConnection con = context.beginConnection()) {
            // Only y, the committed entry, is expected in the table.
            assertEquals(List.of("y"), titles(NewsFeedEntryPeer.doSelect(new Criteria(), con)));
        }
    }
}
