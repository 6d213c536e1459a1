/*
 * Gathers one SchemaTable from each entity class that ServiceLoader finds, then brings the
 * tenant's database up to them on a single connection from ConnectionUtilities. A first pass
 * creates every missing table, and a second pass adds each table's missing indexes and then its
 * missing foreign keys. Every check asks DatabaseMetaData, passing names in the database's
 * identifier case, and each statement is logged before it runs. The disabled flag and the set of
 * disabled class names are static, shared by all calls, and are read only when createTables
 * starts, so they must be set before it.
 */
package com.dranotix.persistence1;

import com.dranotix.persistence1.db.DBInstance;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates the missing tables, indexes and foreign keys of the entities in a tenant database from
 * their SchemaTables. The entities are the classes listed in
 * META-INF/services/com.dranotix.persistence1.PersistentReadableObject of the build and of
 * each plugin jar: every new entity class is added there. The primary (T0) database gets every
 * entity's table, other tenant databases those of the {@link TNPersistentObject} entities. A
 * foreign key to a table the database does not have yet is added once the table is there.
 */
public class SchemaManager {

    private static final Log log = LogFactory.getLog(SchemaManager.class);

    /**
     * Volatile, so a setDisabled from another thread is seen by the next createTables; a run
     * already past the check carries on.
     */
    private static volatile boolean disabled = false;
    /**
     * A concurrent set, so names can be added from any thread while another reads it; names are
     * only ever added, and a duplicate leaves the set as it was.
     */
    private static final Set<String> disabledClasses = ConcurrentHashMap.newKeySet();

    private SchemaManager() {
    }

    /** With true, no schema is changed at all. */
    public static void setDisabled(boolean isDisabled) {
        disabled = isDisabled;
    }

    /** Entity classes, by full name, whose tables are left alone. */
    public static void addDisabledClasses(String[] classNames) {
        // Names are compared with Class.getName(), so a nested class must be given as Outer$Inner;
        // a null array throws NullPointerException.
        for (String className : classNames) {
            disabledClasses.add(className);
        }
    }

    /** Brings the tenant's database up to the entities' schema. */
    @SuppressWarnings("rawtypes")
    public static void createTables(Persistence1Interface persistence1, ITenantInfo tenantInfo) throws SQLException {
        if (disabled) {
            log.info("Schema management is disabled");
            return;
        }
        // All tables are collected first so that every table exists before any index or foreign
        // key is added.
        List<SchemaTable> tables = new ArrayList<>();
        // Provider.type() reads the class without creating it; get() creates an instance only for
        // the classes kept by the filter below.
        for (ServiceLoader.Provider<PersistentReadableObject> entity : ServiceLoader.load(PersistentReadableObject.class,
                SchemaManager.class.getClassLoader()).stream().toList()) {
            // Example: an entity that is not a TNPersistentObject gets its table in the T0
            // database only; a disabled name is skipped for every tenant.
            if (!disabledClasses.contains(entity.type().getName())
                    && (tenantInfo.isT0() || TNPersistentObject.class.isAssignableFrom(entity.type()))) {
                tables.add(entity.get().getSchemaTable());
            }
        }
        ConnectionParameters cp = new ConnectionParameters(false, true);
        Connection connection = ConnectionUtilities.begin(persistence1, ConnectionUtilities.TRANSACTION_ISOLATION, tenantInfo, cp);
        try {
            DBInstance db = persistence1.getDBInstance();
            DatabaseMetaData md = connection.getMetaData();
            // First pass: tables only. Example: if A has a foreign key to B and B is listed after
            // A, both are created here, so the second pass finds B and adds the key at once.
            for (SchemaTable table : tables) {
                if (!exists(connection, md, db, table.getName())) {
                    execute(connection, createTable(db, table));
                }
            }
            for (SchemaTable table : tables) {
                for (SchemaIndex index : table.getIndexes()) {
                    // Checked by index name alone, ignoring case, so an existing index with that
                    // name but other columns is left unchanged.
                    if (!hasIndex(connection, md, db, table.getName(), index.getName())) {
                        execute(connection, createIndex(db, table, index));
                    }
                }
                for (SchemaColumn<?> column : table.getColumns()) {
                    // An existing foreign key on the same column counts as present, whatever table
                    // it points to.
                    if (column.isForeignKey() && !hasForeignKey(connection, md, db, table.getName(), column.getName())) {
                        // A missing target is only logged; the key is added by a later run once
                        // that table exists.
                        if (exists(connection, md, db, column.getForeignTable())) {
                            execute(connection, addForeignKey(db, table, column));
                        } else {
                            log.info("Foreign key " + column + " waits for table " + column.getForeignTable());
                        }
                    }
                }
            }
        } finally {
            // Runs even when a statement throws, so the connection is always handed back.
            ConnectionUtilities.close(persistence1, connection, cp, tenantInfo);
        }
    }

    private static String createTable(DBInstance db, SchemaTable table) {
        // Example with the base DBInstance: table item with id and name gives CREATE TABLE "ITEM"
        // ("ID" INTEGER ..., "NAME" VARCHAR(254)..., PRIMARY KEY ("ID")).
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(db.quote(table.getName())).append(" (");
        String separator = "";
        for (SchemaColumn<?> column : table.getColumns()) {
            sql.append(separator).append(db.quote(column.getName())).append(' ').append(db.getColumnDefinition(column));
            separator = ", ";
        }
        // A single column; SchemaTable keeps the last column flagged as primary key.
        if (table.getPrimaryKey() != null) {
            sql.append(", PRIMARY KEY (").append(db.quote(table.getPrimaryKey().getName())).append(')');
        }
        for (SchemaColumn<?> column : table.getColumns()) {
            if (column.isUnique()) {
                // Example: unique column code of table item becomes CONSTRAINT "UK_ITEM_CODE"
                // UNIQUE ("CODE").
                sql.append(", CONSTRAINT ").append(db.quote("uk_" + table.getName() + "_" + column.getName())).append(" UNIQUE (")
                        .append(db.quote(column.getName())).append(')');
            }
        }
        return sql.append(')').toString();
    }

    private static String createIndex(DBInstance db, SchemaTable table, SchemaIndex index) {
        StringBuilder sql = new StringBuilder(index.isUnique() ? "CREATE UNIQUE INDEX " : "CREATE INDEX ").append(db.quote(index.getName()))
                .append(" ON ").append(db.quote(table.getName())).append(" (");
        String separator = "";
        for (SchemaIndex.Column column : index.getColumns()) {
            sql.append(separator).append(db.quote(column.getColumn().getName())).append(column.isAscending() ? " ASC" : " DESC");
            separator = ", ";
        }
        return sql.append(')').toString();
    }

    private static String addForeignKey(DBInstance db, SchemaTable table, SchemaColumn<?> column) {
        // The constraint is named fk_<table>_<column>; the ON DELETE action is the enum constant's
        // name written as it is.
        return "ALTER TABLE " + db.quote(table.getName()) + " ADD CONSTRAINT " + db.quote("fk_" + table.getName() + "_" + column.getName())
                + " FOREIGN KEY (" + db.quote(column.getName()) + ") REFERENCES " + db.quote(column.getForeignTable()) + " ("
                + db.quote(column.getForeignColumn()) + ") ON DELETE " + column.getForeignKeyAction().name();
    }

    private static boolean exists(Connection connection, DatabaseMetaData md, DBInstance db, String table) throws SQLException {
        try (ResultSet rs = md.getTables(connection.getCatalog(), db.getSchema(connection), db.identifierCase(table), new String[] { "TABLE" })) {
            return rs.next();
        }
    }

    private static boolean hasIndex(Connection connection, DatabaseMetaData md, DBInstance db, String table, String index) throws SQLException {
        // unique=false asks for every index, not only unique ones; approximate=false asks for
        // exact data.
        try (ResultSet rs = md.getIndexInfo(connection.getCatalog(), db.getSchema(connection), db.identifierCase(table), false, false)) {
            while (rs.next()) {
                // Statistic rows carry a null INDEX_NAME, which equalsIgnoreCase treats as no
                // match.
                if (index.equalsIgnoreCase(rs.getString("INDEX_NAME"))) {
                    return true;
                }
            }
            return false;
        }
    }

    private static boolean hasForeignKey(Connection connection, DatabaseMetaData md, DBInstance db, String table, String column)
            throws SQLException {
        try (ResultSet rs = md.getImportedKeys(connection.getCatalog(), db.getSchema(connection), db.identifierCase(table))) {
            while (rs.next()) {
                if (column.equalsIgnoreCase(rs.getString("FKCOLUMN_NAME"))) {
                    return true;
                }
            }
            return false;
        }
    }

    private static void execute(Connection connection, String sql) throws SQLException {
        // Logged before running, so a statement that fails still shows in the log.
        log.info(sql);
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(sql);
        }
    }
}
