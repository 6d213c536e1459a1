package com.pelsavio.manager.core.util;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.SchemaTable;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The names of the objects of an entity by their IDs, read once each through a session (for the
 * summaries of the events that refer to them).
 */
public class EntityNameProvider {

	private final ITNSession session;
	private final Class<? extends PersistentReadableObject<?>> entity;
	private final Map<Integer, String> names = new HashMap<>();

	public EntityNameProvider(ITNSession session, Class<? extends PersistentReadableObject<?>> entity) {
		this.session = session;
		this.entity = entity;
	}

	/** The Name of the object with the ID; null for a null ID or an object that is not there. */
	@SuppressWarnings("unchecked")
	public String getName(Integer id) throws SQLException {
		if (id == null) {
			return null;
		}
		if (!names.containsKey(id)) {
			PersistentReadableObject<?> prototype;
			try {
				prototype = entity.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new SQLException("Cannot make a " + entity.getName(), e);
			}
			SchemaTable table = prototype.getSchemaTable();
			List<PersistentReadableObject<?>> found = PersistentPeer.doSelect(entity,
					new Criteria(new Where(table.getName(), table.getPrimaryKey().getName(), Where.EQUAL, table.getPrimaryKey().getType(), id))
							.addPropertyToPopulate("Name"), session);
			names.put(id, found.isEmpty() ? null : (String) found.get(0).getProperty(table.get("Name")));
		}
		return names.get(id);
	}
}
