package com.dranotix.persistence1;

import com.dranotix.persistence1.db.DBInstance;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Selects, counts and deletes rows of entity tables. Entity peers extend it and hand their static
 * methods on to these.
 */
public class PersistentPeer {

    private static final Log log = LogFactory.getLog(PersistentPeer.class);

    /**
     * Fills the prototype with the row whose primary key is pk and returns it.
     * 
     * @throws SQLException when there is no such row
     */
    public static PersistentObject<?> retrieveByPK(PersistentObject<?> prototype, Object pk, IDBSession session) throws SQLException {
        SchemaTable table = prototype.getSchemaTable();
        SchemaColumn<?> key = table.getPrimaryKey();
        Map<String, Object> cached = PersistentObjectCache.get(session, table.getName(), pk);
        if (cached != null) {
            prototype.values.putAll(cached);
            prototype.setStored();
            return prototype;
        }
        Criteria criteria = new Criteria(new Where(table.getName(), key.getName(), Where.EQUAL, key.getType(), pk));
        if (select(prototype, table, table.getColumns(), criteria, session, null) == 0) {
            throw new SQLException("No row in " + table.getName() + " with " + key.getName() + " = " + pk);
        }
        PersistentObjectCache.put(session, table.getName(), pk, prototype.values);
        return prototype;
    }

    /**
     * The objects of entityClass whose rows match the criteria, with the columns it names (all
     * when it names none). Sets the criteria's total to the number of objects.
     */
    @SuppressWarnings("rawtypes")
    public static List doSelect(Class<?> entityClass, Criteria criteria, IDBSession session) throws SQLException {
        PersistentReadableObject<?> prototype = newInstance(entityClass);
        SchemaTable table = prototype.getSchemaTable();
        List<SchemaColumn<?>> columns = table.getColumns();
        if (!criteria.properties.isEmpty() || criteria.countColumn != null) {
            columns = new ArrayList<>();
            for (String name : criteria.properties.isEmpty() ? Collections.singletonList(criteria.countColumn) : criteria.properties) {
                SchemaColumn<?> column = table.get(name);
                if (column == null) {
                    throw new SQLException("No column " + name + " in " + table.getName());
                }
                columns.add(column);
            }
        }
        List<PersistentReadableObject<?>> result = new ArrayList<>();
        select(prototype, table, columns, criteria, session, result);
        criteria.setTotal(result.size());
        return result;
    }

    /** Deletes the rows of the table that match the condition and returns their number. */
    public static int doDelete(String tableName, Where where, IDBSession session) throws SQLException {
        Sql sql = new Sql(session.getDBInstance(), tableName, null);
        sql.text.append("DELETE FROM ").append(sql.name(tableName));
        if (where != null) {
            sql.text.append(" WHERE ");
            where.render(sql);
        }
        int deleted = executeUpdate(session, sql);
        PersistentObjectCache.invalidate(session, tableName);
        return deleted;
    }

    /** The number of rows of the entity's table that match the criteria's joins and condition. */
    public static int doCount(Class<?> entityClass, Criteria criteria, IDBSession session) throws SQLException {
        SchemaTable table = schemaOf(entityClass);
        Sql sql = new Sql(session.getDBInstance(), table.getName(), table);
        sql.text.append("SELECT COUNT(*)");
        sql.fromWhere(criteria);
        try (PreparedStatement statement = prepare(session, sql); ResultSet rs = statement.executeQuery()) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Runs the select and fills the first object with the first row and, when result is not null,
     * adds an object for each row to it. Returns the number of rows.
     */
    private static int select(PersistentReadableObject<?> first, SchemaTable table, List<SchemaColumn<?>> columns, Criteria criteria,
            IDBSession session, List<PersistentReadableObject<?>> result) throws SQLException {
        DBInstance db = session.getDBInstance();
        Sql sql = new Sql(db, table.getName(), table);
        List<String> names = new ArrayList<>();
        for (SchemaColumn<?> column : columns) {
            names.add(column.getName());
        }
        sql.selectFrom(names, criteria, true);
        db.appendPaging(sql.text, criteria.offset, criteria.maxRows, criteria.getOrderBy() != null);
        int rows = 0;
        try (PreparedStatement statement = prepare(session, sql); ResultSet rs = statement.executeQuery()) {
            while (rs.next()) {
                PersistentReadableObject<?> object = rows == 0 ? first : newInstance(first.getClass());
                for (int i = 0; i < columns.size(); i++) {
                    object.values.put(columns.get(i).getName(), db.getValue(rs, i + 1, columns.get(i).getType()));
                }
                if (criteria.countColumn != null) {
                    object.setWithCount(rs.getInt(columns.size() + 1));
                }
                if (object instanceof PersistentObject) {
                    ((PersistentObject<?>) object).setStored();
                }
                if (result != null) {
                    result.add(object);
                }
                rows++;
            }
        }
        return rows;
    }

    static SchemaTable schemaOf(Class<?> entityClass) throws SQLException {
        return newInstance(entityClass).getSchemaTable();
    }

    /** The registered entities' schemas by lower-case table name, read once. */
    private static volatile Map<String, SchemaTable> schemasByTable;

    /** The schema of the registered entity whose table is named table, or null when none is. */
    @SuppressWarnings("rawtypes")
    static SchemaTable schemaOf(String table) {
        if (schemasByTable == null) {
            Map<String, SchemaTable> schemas = new HashMap<>();
            for (PersistentReadableObject entity : ServiceLoader.load(PersistentReadableObject.class, PersistentPeer.class.getClassLoader())) {
                SchemaTable schema = entity.getSchemaTable();
                schemas.putIfAbsent(schema.getName().toLowerCase(), schema);
            }
            schemasByTable = schemas;
        }
        return schemasByTable.get(table.toLowerCase());
    }

    private static PersistentReadableObject<?> newInstance(Class<?> entityClass) throws SQLException {
        try {
            return (PersistentReadableObject<?>) entityClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new SQLException("Cannot create an entity of " + entityClass, e);
        }
    }

    private static PreparedStatement prepare(IDBSession session, Sql sql) throws SQLException {
        if (log.isDebugEnabled()) {
            log.debug(sql);
        }
        return sql.prepare(session.getConnection());
    }

    static int executeUpdate(IDBSession session, Sql sql) throws SQLException {
        try (PreparedStatement statement = prepare(session, sql)) {
            return statement.executeUpdate();
        }
    }
}
