package com.dranotix.manager.core.db;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Host Peer: selects computers and fills their summary fields.
 */
public class HostPeer extends PersistentPeer {

	/** @throws SQLException when there is no such row */
	public static Host retrieveByPK(Integer primaryKeyID, ITNSession session) throws SQLException {
		return (Host) PersistentPeer.retrieveByPK(new Host(), primaryKeyID, session);
	}

	@SuppressWarnings("unchecked")
	public static List<Host> doSelect(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doSelect(Host.class, criteria, session);
	}

	public static int doCount(Criteria criteria, ITNSession session) throws SQLException {
		return PersistentPeer.doCount(Host.class, criteria, session);
	}

	public static int doDelete(Where where, ITNSession session) throws SQLException {
		return PersistentPeer.doDelete(Host.TABLE_NAME, where, session);
	}

	/** As doSelect, leaving out hidden computers (the condition is added to the criteria). */
	public static List<Host> doSelectNoHidden(Criteria criteria, ITNSession session) throws SQLException {
		criteria.and(new Where(Host.TABLE_NAME, "Hidden", Where.EQUAL, Types.BOOLEAN, false));
		return doSelect(criteria, session);
	}

	/** As doSelect; noHidden leaves out hidden computers, summaryFields fills their summary fields (populateSummaryFields, level 0). */
	public static List<Host> doSelect(Criteria criteria, boolean noHidden, boolean summaryFields, ITNSession session) throws SQLException {
		List<Host> hosts = noHidden ? doSelectNoHidden(criteria, session) : doSelect(criteria, session);
		if (summaryFields) {
			populateSummaryFields(hosts, null, null, null, null, null, null, null, null, session, 0);
		}
		return hosts;
	}

	/** As doCount, leaving out hidden computers (the condition is added to the criteria). */
	public static int doCountNoHidden(Criteria criteria, ITNSession session) throws SQLException {
		criteria.and(new Where(Host.TABLE_NAME, "Hidden", Where.EQUAL, Types.BOOLEAN, false));
		return doCount(criteria, session);
	}

	/**
	 * Fills the summary fields of the computers: the names of their policies and groups ("" for none), the
	 * appliances protecting them and the state each module has under their policy; from
	 * configurationLevel 1 up also the components their agents reported, from 2 up the values the
	 * features keep about them. Policies and groups not given (null) are read. The tags,
	 * schedules, errors and asset values other summaries use are not needed for these.
	 */
	public static void populateSummaryFields(List<Host> hosts, List<SecurityProfile> securityProfiles, List<HostGroup> hostGroups,
			Map<Integer, List<String>> hostTags, List<?> p5, List<?> p6, List<?> schedules, List<?> errors, List<?> assetValues,
			ITNSession session, int configurationLevel) throws SQLException {
		if (hosts.isEmpty()) {
			return;
		}
		Map<Integer, SecurityProfile> profiles = new HashMap<Integer, SecurityProfile>();
		for (SecurityProfile profile : securityProfiles != null ? securityProfiles : SecurityProfilePeer.doSelect(new Criteria(), session)) {
			profiles.put(profile.getSecurityProfileID(), profile);
		}
		Map<Integer, String> groups = new HashMap<Integer, String>();
		for (HostGroup group : hostGroups != null ? hostGroups : HostGroupPeer.doSelect(new Criteria(), session)) {
			groups.put(group.getHostGroupID(), group.getName());
		}
		Map<Integer, Host> byID = new HashMap<Integer, Host>();
		Set<Integer> parentIDs = new HashSet<Integer>();
		for (Host host : hosts) {
			byID.put(host.getHostID(), host);
			if (host.getParentHostID() != null) {
				parentIDs.add(host.getParentHostID());
			}
		}
		parentIDs.removeAll(byID.keySet());
		Map<Integer, Host> parents = new HashMap<Integer, Host>(byID);
		if (!parentIDs.isEmpty()) {
			for (Host parent : doSelect(new Criteria(new Where(Host.TABLE_NAME, "HostID", Where.IN, Types.INTEGER, parentIDs)), session)) {
				parents.put(parent.getHostID(), parent);
			}
		}
		for (Host host : hosts) {
			SecurityProfile profile = host.getSecurityProfileID() == null ? null : profiles.get(host.getSecurityProfileID());
			Map<ModuleCode, Integer> states = new EnumMap<ModuleCode, Integer>(ModuleCode.class);
			if (profile != null) {
				for (ModuleCode module : ModuleCode.values()) {
					states.put(module, profile.getEffectiveModuleState(module, profiles));
				}
			}
			host.setSummaryFields(profile == null ? "" : profile.getName(), groups.getOrDefault(host.getHostGroupID(), ""),
					host.getParentHostID() == null ? null : parents.get(host.getParentHostID()), states);
		}
		Where ofHosts = new Where(Host.TABLE_NAME, "HostID", Where.IN, Types.INTEGER, byID.keySet());
		if (configurationLevel >= 1) {
			Map<Integer, List<HostComponent>> components = new HashMap<Integer, List<HostComponent>>();
			for (HostComponent component : HostComponentPeer.doSelect(new Criteria(new Where(HostComponent.TABLE_NAME, "HostID", Where.IN, Types.INTEGER, byID.keySet())), session)) {
				components.computeIfAbsent(component.getHostID(), id -> new ArrayList<HostComponent>()).add(component);
			}
			for (Host host : hosts) {
				host.setSummaryHostComponent(components.getOrDefault(host.getHostID(), new ArrayList<HostComponent>()));
			}
		}
		if (configurationLevel >= 2) {
			for (HostProperty property : HostPropertyPeer.doSelect(new Criteria(new Where(HostProperty.TABLE_NAME, "HostID", Where.IN, Types.INTEGER, byID.keySet())), session)) {
				String value = property.getValue();
				Object typed = value;
				try {
					typed = Long.valueOf(value.trim());
				} catch (NumberFormatException | NullPointerException e) {
					// not a number: kept as text
				}
				byID.get(property.getHostID()).putSummaryProperty(property.getNamespace(), property.getName(), typed);
			}
		}
	}

	/**
	 * Marks every computer whose policy is the given one, or inherits from it, as waiting for its
	 * configuration to be sent.
	 */
	public static void requireUpdateOnAllHostsUsingSecurityProfile(Integer securityProfileID, TNTransaction transaction) throws SQLException {
		Set<Integer> affected = new HashSet<Integer>();
		affected.add(securityProfileID);
		List<SecurityProfile> profiles = SecurityProfilePeer.doSelect(new Criteria(), transaction);
		boolean added = true;
		while (added) {
			added = false;
			for (SecurityProfile profile : profiles) {
				if (profile.getParentSecurityProfileID() != null && affected.contains(profile.getParentSecurityProfileID())) {
					added |= affected.add(profile.getSecurityProfileID());
				}
			}
		}
		for (Host host : doSelect(new Criteria(new Where(Host.TABLE_NAME, "SecurityProfileID", Where.IN, Types.INTEGER, affected)), transaction)) {
			host.setRequiresUpdateIfPossible(transaction);
		}
	}
}
