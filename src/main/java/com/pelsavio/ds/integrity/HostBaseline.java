package com.pelsavio.ds.integrity;

import com.dranotix.manager.core.db.Host;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.integrity.db.Entity;
import com.pelsavio.ds.integrity.db.EntityPeer;

import java.sql.SQLException;
import java.util.List;

/**
 * The integrity baseline of a computer: the entities its agent recorded when the baseline was
 * built, read with the criteria (e.g. its order).
 */
public class HostBaseline {

	private final Host host;
	private final Criteria criteria;
	private final ITNSession session;
	private List<Entity> entities;

	/** load: read the entities now; otherwise on the first getEntities. */
	public HostBaseline(Host host, boolean load, Criteria criteria, ITNSession session) throws SQLException {
		this.host = host;
		this.criteria = criteria;
		this.session = session;
		if (load) {
			getEntities();
		}
	}

	public List<Entity> getEntities() throws SQLException {
		if (entities == null) {
			criteria.where(Where.AND, new Where(Entity.TABLE_NAME, "HostID", Where.EQUAL, Types.INTEGER, host.getHostID()));
			entities = EntityPeer.doSelect(criteria, session);
		}
		return entities;
	}
}
