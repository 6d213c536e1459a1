/*
 * Holds static select and delete helpers for the modulestatus table under a tenant session.
 * ensureModules walks every ModuleCode in turn and saves a ModuleStatus row, with only the module
 * number set, for each module that has no row yet.
 */
package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.ModuleCode;

import java.sql.SQLException;
import java.util.List;

/**
 * ModuleStatus Peer.
 */
public class ModuleStatusPeer extends PersistentPeer {

	@SuppressWarnings("unchecked")
	public static List<ModuleStatus> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(ModuleStatus.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		// Returns whatever count PersistentPeer.doDelete gives for the rows matching the Where.
		return PersistentPeer.doDelete(ModuleStatus.TABLE_NAME, where, session);
	}

	/** Adds the licence state of each module that has none yet (no activation code). */
	public static void ensureModules(ITNSession session) throws SQLException {
		for (ModuleCode module : ModuleCode.values()) {
			// Runs one query per module; a module that already has a row is skipped, so a second
			// run adds nothing.
			if (doSelect(new Criteria().where("Module", module.getModuleNumber()), session).isEmpty()) {
				ModuleStatus status = new ModuleStatus();
				status.setModule(module.getModuleNumber());
				status.save(session);
			}
		}
	}
}
