/*
 * Writes an entity's row through a session. save picks insert or update from the isNew flag and
 * from the column names that setProperty has recorded, while delete and update find the row by a
 * primary-key Where. Each save and each delete calls PersistentObjectCache.invalidate for the
 * table, so that connection stops using cached rows of it until the connection is handed back.
 * setStored, which runs after a save and when PersistentPeer reads a row, clears the flag and the
 * recorded changes.
 */
package com.dranotix.persistence1;

import com.dranotix.persistence1.db.DBInstance;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An entity that can be written: save inserts a new object and updates the changed columns of a
 * stored one, delete removes its row.
 * 
 * @param <S> the kind of session the entity is written with
 */
public abstract class PersistentObject<S extends IDBSession> extends PersistentReadableObject<S> {

    private static final Log log = LogFactory.getLog(PersistentObject.class);

    public static final Long long0 = 0L;
    public static final Integer integer0 = 0;

    private boolean isNew = true;
    /**
     * Column names in the order they were first set. A column set twice is listed once, and the
     * UPDATE's SET list follows this order.
     */
    private final Set<String> modified = new LinkedHashSet<>();

    public void setProperty(SchemaColumn<?> column, Object value) {
        // The value goes through toStored first. For example, a size-5 column with a trimming
        // TrimOption stores "abcdefg" as "abcde".
        values.put(column.getName(), column.toStored(value));
        modified.add(column.getName());
    }

    /** True until the object is saved or when it was not read from the database. */
    public boolean isNew() {
        return isNew;
    }

    void setStored() {
        isNew = false;
        modified.clear();
    }

    /**
     * Inserts a new object, writing back an auto-increment key, or updates the columns changed
     * since it was read or saved.
     */
    public void save(S session) throws SQLException {
        if (isNew) {
            insert(session);
        } else if (!modified.isEmpty()) {
            update(session);
        }
        // This runs even when nothing was modified, so after any save this connection's reads of
        // the table bypass the cache.
        PersistentObjectCache.invalidate(session, getSchemaTable().getName());
        // This is reached only when the write succeeded. If insert or update throws, the object
        // stays new or keeps its changes, and a later save writes them again.
        setStored();
    }

    public void delete(S session) throws SQLException {
        SchemaTable table = getSchemaTable();
        Sql sql = new Sql(session.getDBInstance(), table.getName(), table);
        sql.text.append("DELETE FROM ").append(sql.name(table.getName())).append(" WHERE ");
        primaryKeyWhere(table).render(sql);
        PersistentPeer.executeUpdate(session, sql);
        PersistentObjectCache.invalidate(session, table.getName());
    }

    private void insert(S session) throws SQLException {
        SchemaTable table = getSchemaTable();
        DBInstance db = session.getDBInstance();
        Sql sql = new Sql(db, table.getName(), table);
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        SchemaColumn<?> generated = null;
        for (SchemaColumn<?> column : table.getColumns()) {
            // The database fills the auto-increment column, so it is left out of the column list
            // and the parameters, and its key is read back after the insert.
            if (column.isAutoIncrement()) {
                generated = column;
                continue;
            }
            columns.append(columns.length() == 0 ? "" : ", ").append(sql.name(column.getName()));
            marks.append(marks.length() == 0 ? "?" : ", ?");
            sql.param(getProperty(column), column.getType());
        }
        sql.text.append("INSERT INTO ").append(sql.name(table.getName())).append(" (").append(columns).append(") VALUES (")
                .append(marks).append(')');
        if (log.isDebugEnabled()) {
            log.debug(sql);
        }
        // With no generated column there is no key to fetch, so a plain prepared statement is
        // enough.
        if (generated == null) {
            try (PreparedStatement statement = sql.prepare(session.getConnection())) {
                statement.executeUpdate();
            }
            return;
        }
        // The dialect's prepareInsert asks for the generated column by name, and bind then sets
        // the parameters collected above.
        try (PreparedStatement statement = sql.bind(db.prepareInsert(session.getConnection(), sql.toString(), generated.getName()))) {
            statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                if (!keys.next()) {
                    throw new SQLException("No key was generated for " + table.getName());
                }
                long key = keys.getLong(1);
                // For an INTEGER column the key is narrowed to int, so values holds the same Java
                // type a select would put there.
                values.put(generated.getName(), generated.getType() == Types.Type.INTEGER ? (Object) (int) key : (Object) key);
            }
        }
    }

    private void update(S session) throws SQLException {
        SchemaTable table = getSchemaTable();
        Sql sql = new Sql(session.getDBInstance(), table.getName(), table);
        sql.text.append("UPDATE ").append(sql.name(table.getName())).append(" SET ");
        List<String> names = new ArrayList<>(modified);
        for (int i = 0; i < names.size(); i++) {
            SchemaColumn<?> column = table.get(names.get(i));
            sql.text.append(i == 0 ? "" : ", ").append(sql.name(column.getName())).append(" = ?");
            sql.param(getProperty(column), column.getType());
        }
        sql.text.append(" WHERE ");
        // The key value comes from getProperty. If the primary key itself was changed with
        // setProperty, the WHERE uses the new value.
        primaryKeyWhere(table).render(sql);
        PersistentPeer.executeUpdate(session, sql);
    }

    private Where primaryKeyWhere(SchemaTable table) throws SQLException {
        SchemaColumn<?> pk = table.getPrimaryKey();
        if (pk == null) {
            throw new SQLException("Table " + table.getName() + " has no primary key");
        }
        return new Where(table.getName(), pk.getName(), Where.EQUAL, pk.getType(), getProperty(pk));
    }
}
