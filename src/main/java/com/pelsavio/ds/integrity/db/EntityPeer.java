/*
 * Reads integrity baseline entities through the persistence layer and fills in their
 * locale-dependent summary field from the plugin's resources.
 */
package com.pelsavio.ds.integrity.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.platform.objects.Resource;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * Entity Peer.
 */
public class EntityPeer extends PersistentPeer {

	/**
	 * The cast from the generic doSelect result to List<Entity> is unchecked.
	 */
	@SuppressWarnings("unchecked")
	public static List<Entity> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(Entity.class, criteria, session);
	}

	/** Fills the entities' summary fields: the name of their type in the locale (entity.type.&lt;Type&gt;). */
	public static void populateSummaryFields(List<Entity> entities, Locale locale, ITNSession session) {
		for (Entity entity : entities) {
			// Type is placed in the key exactly as stored, so an entity of Type file looks up
			// entity.type.file.
			entity.setSummaryType(new Resource(IntegrityPluginConstants.NAMESPACE, "entity.type." + entity.getType()).getString(locale));
		}
	}
}
