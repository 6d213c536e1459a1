package com.dranotix.manager.core.diagnostic;

import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.ManagerNode;
import com.dranotix.manager.core.db.ManagerNodePeer;
import com.dranotix.persistence1.Criteria;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.T0Connection;

import java.lang.management.ManagementFactory;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The manager nodes (the computers running the manager) and what is known of them.
 */
public class SystemInformation {

	/**
	 * A manager node. The facts of the computer and Java runtime are known for the node this
	 * manager runs on; of the other nodes only the name is known.
	 */
	public static class ManagerNodeInformation {

		private final String hostname;
		private final boolean thisNode;

		public ManagerNodeInformation(String hostname, boolean thisNode) {
			this.hostname = hostname;
			this.thisNode = thisNode;
		}

		public String getHostname() {
			return hostname;
		}

		public boolean isThisNode() {
			return thisNode;
		}

		public String getOperatingSystem() {
			return System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")";
		}

		public String getJavaVersion() {
			return System.getProperty("java.vendor") + " " + System.getProperty("java.version");
		}

		public int getProcessors() {
			return Runtime.getRuntime().availableProcessors();
		}

		public long getMaximumMemoryMB() {
			return Runtime.getRuntime().maxMemory() / (1024 * 1024);
		}

		public long getUsedMemoryMB() {
			return (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024);
		}

		/** How long the manager has run, in minutes. */
		public long getUptimeMinutes() {
			return ManagementFactory.getRuntimeMXBean().getUptime() / 60000;
		}
	}

	/**
	 * The manager nodes of the primary database's list, with this manager's node in it (added
	 * when the list lacks it).
	 */
	public static List<ManagerNodeInformation> getManagerNodeInformationList(Context context) throws SQLException {
		String local = ManagerGlobals.getManagerHostname();
		List<ManagerNodeInformation> nodes = new ArrayList<>();
		boolean localListed = false;
		try (T0Connection connection = context.beginT0Connection()) {
			for (ManagerNode node : ManagerNodePeer.doSelect(new Criteria(), connection)) {
				boolean thisNode = node.getManagerHostname().equalsIgnoreCase(local);
				localListed |= thisNode;
				nodes.add(new ManagerNodeInformation(node.getManagerHostname(), thisNode));
			}
		}
		if (!localListed) {
			nodes.add(0, new ManagerNodeInformation(local, true));
		}
		return nodes;
	}
}
