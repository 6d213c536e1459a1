package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * HostGroup Peer: selects groups and walks their nesting.
 */
public class HostGroupPeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static HostGroup retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (HostGroup) PersistentPeer.retrieveByPK(new HostGroup(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<HostGroup> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(HostGroup.class, criteria, session);
	}

	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(HostGroup.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(HostGroup.TABLE_NAME, where, session);
	}

	/** Adds to out the IDs of the groups below the group (at any depth) among all groups. */
	public static void getIDsForSubGroupsOf(Integer hostGroupID, List<HostGroup> allHostGroups, List<Integer> out) {
		for (HostGroup group : allHostGroups) {
			if (hostGroupID != null && hostGroupID.equals(group.getParentHostGroupID()) && !out.contains(group.getHostGroupID())) {
				out.add(group.getHostGroupID());
				getIDsForSubGroupsOf(group.getHostGroupID(), allHostGroups, out);
			}
		}
	}

	/** The group's name after those of its parents from the root, "Computers > Servers > Web"; the root's (null) is "Computers". */
	public static String getFullNameOfHostGroup(Locale locale, Map<Integer, HostGroup> hostGroups, Integer hostGroupID) {
		StringBuilder name = new StringBuilder();
		Set<Integer> seen = new HashSet<Integer>();
		for (HostGroup group = hostGroupID == null ? null : hostGroups.get(hostGroupID); group != null && seen.add(group.getHostGroupID());
				group = group.getParentHostGroupID() == null ? null : hostGroups.get(group.getParentHostGroupID())) {
			name.insert(0, " > " + group.getName());
		}
		return new Resource(CoreNamespace.CNS, "hostGroup.root").getString(locale) + name;
	}
}
