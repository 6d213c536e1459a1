/*
 * Indexes a list of host groups by their group ID for lookup.
 */
package com.dranotix.manager.core.util;

import com.dranotix.manager.core.db.HostGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host group helpers.
 */
public class HostGroupUtilities {

	private HostGroupUtilities() {
	}

	/** The groups by their IDs. */
	public static Map<Integer, HostGroup> getHostGroupMap(List<HostGroup> hostGroups) {
		Map<Integer, HostGroup> map = new HashMap<>();
		for (HostGroup hostGroup : hostGroups) {
			// A later group with the same ID replaces the earlier one, and a null ID becomes the
			// map's null key.
			map.put(hostGroup.getHostGroupID(), hostGroup);
		}
		return map;
	}
}
