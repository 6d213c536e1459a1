/*
 * Builds the system information shown for the manager as groups of labelled items: one group of
 * manager nodes and, when asked, one database group. Each node becomes its own subgroup, but only
 * the node this manager runs on gets runtime facts, because those getters read this JVM and would
 * be wrong for any other node. Every label is a core bundle resource whose key is
 * "systemInformation." followed by the item or group key.
 */
package com.dranotix.manager.core.diagnostic;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.diagnostics.SystemInformationGroup;
import com.pelsavio.ds.platform.objects.diagnostics.SystemInformationItem;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The system information of the manager: its nodes, its database and the tenant's objects.
 */
public class SystemInformationProvider {

	/**
	 * @param includeSystemProperties adds each node's Java system properties (for support)
	 * @param includeDatabase adds the database and the numbers of the tenant's computers and
	 *            policies
	 */
	public static List<SystemInformationGroup> getSystemInformation(List<SystemInformation.ManagerNodeInformation> nodes, ILimitedContext context,
			boolean includeSystemProperties, boolean includeDatabase) throws SQLException {
		List<SystemInformationGroup> groups = new ArrayList<>();
		SystemInformationGroup nodesGroup = group("managerNodes");
		// Counts nodes so that subgroup keys run "node1", "node2" and so on in list order; the
		// pre-increment makes the first key "node1".
		int number = 0;
		for (SystemInformation.ManagerNodeInformation node : nodes) {
			SystemInformationGroup nodeGroup = new SystemInformationGroup("node" + (++number), new Resource(CoreNamespace.CNS, "systemInformation.node", node.getHostname()));
			item(nodeGroup, "hostname", node.getHostname());
			if (node.isThisNode()) {
				item(nodeGroup, "operatingSystem", node.getOperatingSystem());
				item(nodeGroup, "javaVersion", node.getJavaVersion());
				item(nodeGroup, "processors", node.getProcessors());
				item(nodeGroup, "maximumMemory", node.getMaximumMemoryMB());
				item(nodeGroup, "usedMemory", node.getUsedMemoryMB());
				item(nodeGroup, "uptime", node.getUptimeMinutes());
				item(nodeGroup, "managerPort", ManagerGlobals.getManagerPort());
				if (includeSystemProperties) {
					SystemInformationGroup properties = group("systemProperties");
					// Copying into a TreeMap lists the properties sorted by name rather than in
					// hash order.
					for (Map.Entry<Object, Object> property : new TreeMap<>(System.getProperties()).entrySet()) {
						// Each property's own name is both its item key and the argument of the
						// shared label resource, so no bundle entry is needed per property.
						properties.getItems().add(new SystemInformationItem(property.getKey().toString(), new Resource(CoreNamespace.CNS, "systemInformation.property", property.getKey()), property.getValue()));
					}
					nodeGroup.getSubGroups().add(properties);
				}
			}
			nodesGroup.getSubGroups().add(nodeGroup);
		}
		groups.add(nodesGroup);
		if (includeDatabase) {
			SystemInformationGroup database = group("database");
			// One tenant connection serves the metadata and both counts and is closed before the
			// group is added.
			try (TNConnection connection = context.beginConnection()) {
				DatabaseMetaData metaData = connection.getConnection().getMetaData();
				item(database, "product", metaData.getDatabaseProductName() + " " + metaData.getDatabaseProductVersion());
				item(database, "driver", metaData.getDriverName() + " " + metaData.getDriverVersion());
				item(database, "tenant", context.getTenantInfo().getTenantName());
				// An empty Criteria has no condition, so this counts every computer of the tenant;
				// the policy count below works the same way.
				item(database, "computers", HostPeer.doCount(new Criteria(), connection));
				item(database, "policies", SecurityProfilePeer.doCount(new Criteria(), connection));
			}
			groups.add(database);
		}
		return groups;
	}

	/**
	 * The key is used both as the group key and as the resource suffix, so "database" looks up
	 * "systemInformation.database".
	 */
	private static SystemInformationGroup group(String key) {
		return new SystemInformationGroup(key, new Resource(CoreNamespace.CNS, "systemInformation." + key));
	}

	private static void item(SystemInformationGroup group, String key, Object value) {
		group.getItems().add(new SystemInformationItem(key, new Resource(CoreNamespace.CNS, "systemInformation." + key), value));
	}
}
