package com.pelsavio.ds.network.models;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction.ElementType;
import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.manager.core.db.HostRecoMemQuery;
import com.dranotix.manager.webclient.AssignableCollectionModelBean;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.HostPayloadFilter2Peer;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.PayloadFilter2Peer;
import com.pelsavio.ds.network.db.SecurityProfileConnectionType;
import com.pelsavio.ds.network.db.SecurityProfileConnectionTypePeer;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2Peer;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.Namespace;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The intrusion prevention rules of a computer or a policy: the rules read, with which are
 * assigned and, from the recommendation scans of the computer (or of the computers using the
 * policy), which are recommended for assignment or unassignment.
 */
public class PayloadFilter2sBean extends AssignableCollectionModelBean {

	protected ResourceManager rm;
	protected Namespace namespace;
	protected Locale locale;
	protected List<PayloadFilter2> list;
	/** The column the rules are sorted by ("-" before it: descending), and the text their names are searched for. */
	protected String sorting;
	protected String search;
	protected List<ConnectionType> connectionTypes;
	/** The application types assigned to the computer or policy, and those it inherits. */
	protected Set<Assignment> c_assignments;
	protected Set<Assignment> c_inheritedAssignments;

	private final Set<Integer> recommendedForAssignment = new HashSet<>();
	private final Set<Integer> recommendedForUnassignment = new HashSet<>();

	/** Reads the recommendations of the computer's last recommendation scan. */
	public void extendSetupAssignableForHost(TNSession session) throws SQLException {
		addRecommendations(HostRecoMemQuery.getRecommendations(getHostID(), HostRecoMemQuery.getMaskedIndexInfos(new ElementType[] { ElementType.PAYLOADFILTER }, session), session));
	}

	/** Reads the recommendations of the computers using the policy. */
	public void extendSetupAssignableForSecurityProfile(TNSession session) throws SQLException {
		addRecommendations(HostRecoMemQuery.getRecommendationSummarys(getSecurityProfileID(), new ElementType[] { ElementType.PAYLOADFILTER }, session));
	}

	private void addRecommendations(Collection<HostRecoMemQuery.Recommendation> recommendations) {
		for (HostRecoMemQuery.Recommendation recommendation : recommendations) {
			(recommendation.isAssign() ? recommendedForAssignment : recommendedForUnassignment).add(recommendation.getObjectID());
		}
	}

	public Set<Assignment> getHostAssignments(Integer hostID, TNSession session) throws SQLException {
		return assignments(HostPayloadFilter2Peer.getPayloadFilter2Ids(new Where("HostID", hostID), session));
	}

	public Set<Assignment> getSecurityProfileAssignments(Integer securityProfileID, TNSession session) throws SQLException {
		return assignments(SecurityProfilePayloadFilter2Peer.getPayloadFilter2Ids(new Where("SecurityProfileID", securityProfileID), session));
	}

	/** A computer has no application types of its own: those of the rules assigned to it. */
	public Set<Assignment> getConnectionTypeHostAssignments(Integer hostID, TNSession session) throws SQLException {
		Set<Integer> ids = new HashSet<>();
		for (Assignment rule : getHostAssignments(hostID, session)) {
			ids.add(PayloadFilter2Peer.retrieveByPK(rule.getID(), session).getConnectionTypeID());
		}
		return assignments(ids);
	}

	public Set<Assignment> getConnectionTypeSecurityProfileAssignments(Integer securityProfileID, TNSession session) throws SQLException {
		Set<Integer> ids = new HashSet<>();
		for (SecurityProfileConnectionType row : SecurityProfileConnectionTypePeer.doSelect(new Criteria().where("SecurityProfileID", securityProfileID), session)) {
			ids.add(row.getConnectionTypeID());
		}
		return assignments(ids);
	}

	private static Set<Assignment> assignments(Collection<Integer> ids) {
		Set<Assignment> set = new HashSet<>();
		for (Integer id : ids) {
			set.add(new Assignment(id));
		}
		return set;
	}

	/** The rules sorted by name, not searched. */
	public void setupSearchAndSortRequirement(Context context) {
		sorting = "Name";
		search = null;
	}

	/** Adds the screen's own conditions to the rules' query; none here. */
	protected void applyCustomCriteria(Criteria criteria) {
	}

	public List<PayloadFilter2> doSelect(Criteria criteria, TNSession session) throws SQLException {
		return PayloadFilter2Peer.doSelect(criteria, session);
	}

	/** Names each rule's application type and priority. */
	public void populateSummaryFields(TNSession session) {
		Map<Integer, String> names = new HashMap<>();
		for (ConnectionType type : connectionTypes) {
			names.put(type.getConnectionTypeID(), type.getName());
		}
		for (PayloadFilter2 rule : list) {
			rule.setSummaryConnectionType(names.get(rule.getConnectionTypeID()));
			rule.setSummaryPriority(new Resource(namespace, "payloadFilter2.priority." + rule.getPriority()).getString(locale));
		}
	}

	/** In assigning mode, keeps the rules that meet the assign filter. */
	public void assigningHook(TNSession session) {
		if (isAssigning()) {
			list.removeIf(rule -> !passesAssignFilter(rule.getPayloadFilter2ID(), recommendedForAssignment.contains(rule.getPayloadFilter2ID()),
					recommendedForUnassignment.contains(rule.getPayloadFilter2ID())));
		}
	}

	/** Whether the manager runs as a rule editor, which lists every kind of rule. */
	public boolean isEditorMode() {
		return Globals.get().isEditorMode();
	}

	public List<PayloadFilter2> getList() {
		return list;
	}
}
