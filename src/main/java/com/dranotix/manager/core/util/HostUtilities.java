package com.dranotix.manager.core.util;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts and summaries over the (not hidden) hosts of a host filter.
 */
public class HostUtilities {

	/** The kinds of host jobs whose progress can be followed. */
	public enum JobType {
		/** Sending hosts their configuration. */
		UPDATE
	}

	/** How many hosts of a job are done, waiting, unable to do it (no activated agent) or failed. */
	public static class JobProgress {
		private int complete;
		private int pending;
		private int unable;
		private int error;

		public int getComplete() {
			return complete;
		}

		public int getPending() {
			return pending;
		}

		public int getUnable() {
			return unable;
		}

		public int getError() {
			return error;
		}
	}

	private HostUtilities() {
	}

	private static Criteria hostCriteria(HostFilter hostFilter, ITNSession session) throws SQLException {
		Criteria criteria = new Criteria(new Where("hosts", "Hidden", Where.EQUAL, Types.BOOLEAN, Boolean.FALSE));
		hostFilter.appendToCriteria(criteria, "hosts", "HostID", session);
		return criteria;
	}

	@SuppressWarnings("unchecked")
	private static List<Host> hosts(HostFilter hostFilter, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(Host.class, hostCriteria(hostFilter, session), session);
	}

	public static int getTotalHostNum(HostFilter hostFilter, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(Host.class, hostCriteria(hostFilter, session), session);
	}

	/**
	 * How many of the filter's hosts the module protects (those with an activated agent whose
	 * policy, through its parents, leaves the module on), leaves unprotected, or cannot protect
	 * (no activated agent).
	 */
	@SuppressWarnings("unchecked")
	public static HostProtectionSummary getHostProtectionSummary(HostFilter hostFilter, List<HostGroup> hostGroups, ITNSession session,
			ModuleCode module) throws SQLException {
		Map<Integer, SecurityProfile> profiles = new HashMap<>();
		for (SecurityProfile profile : (List<SecurityProfile>) PersistentPeer.doSelect(SecurityProfile.class, new Criteria(), session)) {
			profiles.put(profile.getSecurityProfileID(), profile);
		}
		List<Host> hosts = hosts(hostFilter, session);
		int protectedHosts = 0;
		int notCapable = 0;
		for (Host host : hosts) {
			SecurityProfile profile = host.getSecurityProfileID() == null ? null : profiles.get(host.getSecurityProfileID());
			if (!host.isAgentActivated()) {
				notCapable++;
			} else if (profile != null) {
				int state = profile.getEffectiveModuleState(module, profiles);
				if (state != SecurityProfile.STATE_OFF && state != SecurityProfile.STATE_INHERITED) {
					protectedHosts++;
				}
			}
		}
		return new HostProtectionSummary(protectedHosts, hosts.size() - protectedHosts - notCapable, notCapable);
	}

	/** The filter's hosts counted by their status light. */
	public static HostSummary getHostSummary(HostFilter hostFilter, ITNSession session) throws SQLException {
		HostSummary summary = new HostSummary();
		for (Host host : hosts(hostFilter, session)) {
			summary.add(host.isAgentActivated() ? host.getSummaryMergedHostLight() : Host.LIGHT_GREY);
		}
		return summary;
	}

	/**
	 * The progress of a job on the hosts since a time: for UPDATE, a host is complete once it was
	 * updated since then and needs no further update, unable without an activated agent, else
	 * pending.
	 */
	@SuppressWarnings("unchecked")
	public static JobProgress getJobProgress(ILimitedContext context, JobType type, Date since, List<Integer> hostIDs) throws SQLException {
		JobProgress progress = new JobProgress();
		try (TNConnection con = context.beginConnection()) {
			Map<Integer, Host> hosts = new HashMap<>();
			for (Host host : (List<Host>) PersistentPeer.doSelect(Host.class, new Criteria(new Where("hosts", "HostID", Where.IN, Types.INTEGER, hostIDs)), con)) {
				hosts.put(host.getHostID(), host);
			}
			for (Integer hostID : hostIDs) {
				Host host = hosts.get(hostID);
				if (host == null || !host.isAgentActivated()) {
					progress.unable++;
				} else if (host.getLastSuccessfulUpdate() != null && !host.getLastSuccessfulUpdate().before(since) && !host.getRequiresUpdate()) {
					progress.complete++;
				} else {
					progress.pending++;
				}
			}
		}
		return progress;
	}
}
