package com.dranotix.manager.core.db;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction.ElementType;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.Select;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Queries the unresolved recommendations of the last recommendation scans (HostRecommendation rows)
 * of a computer or of the computers using a policy, by element type.
 */
public class HostRecoMemQuery {

	/** One recommendation: to assign (or unassign) an element to a computer. */
	public static class Recommendation {

		private final Integer hostID;
		private final ElementType elementType;
		private final Integer objectID;
		private final boolean assign;

		Recommendation(HostRecommendation row) {
			this.hostID = row.getHostID();
			this.elementType = ElementType.getByName(row.getElementType());
			this.objectID = row.getObjectID();
			this.assign = row.getAssign();
		}

		public Integer getHostID() {
			return hostID;
		}

		public ElementType getElementType() {
			return elementType;
		}

		public Integer getObjectID() {
			return objectID;
		}

		/** True to assign the element, false to unassign it. */
		public boolean isAssign() {
			return assign;
		}
	}

	/** The element types a query of recommendations is limited to. */
	public static class MaskedIndexInfos {

		private final Set<ElementType> types;

		MaskedIndexInfos(Set<ElementType> types) {
			this.types = types;
		}
	}

	private HostRecoMemQuery() {
	}

	/** Limits a query to the element types. */
	public static MaskedIndexInfos getMaskedIndexInfos(ElementType[] types, ITNSession session) {
		return new MaskedIndexInfos(types.length == 0 ? EnumSet.noneOf(ElementType.class) : EnumSet.copyOf(Arrays.asList(types)));
	}

	/** The unresolved recommendations of the computer for the element types. */
	public static Collection<Recommendation> getRecommendations(int hostID, MaskedIndexInfos infos, ITNSession session) throws SQLException {
		List<Recommendation> found = new ArrayList<Recommendation>();
		for (HostRecommendation row : unresolved(new Where("HostID", hostID), session)) {
			Recommendation recommendation = new Recommendation(row);
			if (infos.types.contains(recommendation.getElementType())) {
				found.add(recommendation);
			}
		}
		return found;
	}

	/** The unresolved recommendations, for the element types, of the computers using the policy. */
	public static Collection<Recommendation> getRecommendationSummarys(Integer securityProfileID, ElementType[] types, ITNSession session)
			throws SQLException {
		Set<ElementType> wanted = EnumSet.noneOf(ElementType.class);
		wanted.addAll(Arrays.asList(types));
		List<Recommendation> found = new ArrayList<Recommendation>();
		for (HostRecommendation row : unresolved(usingProfile(securityProfileID), session)) {
			Recommendation recommendation = new Recommendation(row);
			if (wanted.contains(recommendation.getElementType())) {
				found.add(recommendation);
			}
		}
		return found;
	}

	/** The IDs of the elements of the type the computer is recommended to be assigned (a set the caller may change). */
	public static Set<Integer> getHostObjIDsForHost(int hostID, ElementType type, ITNSession session) throws SQLException {
		return assignedIDs(new Where("HostID", hostID), type, session);
	}

	/** As getHostObjIDsForHost, over the computers using the policy. */
	public static Set<Integer> getHostObjIDsForSecurityProfile(Integer securityProfileID, ElementType type, ITNSession session) throws SQLException {
		return assignedIDs(usingProfile(securityProfileID), type, session);
	}

	/** The computers with an unresolved recommendation to assign something. */
	public static List<Integer> getHostIDsWithUnresolvedAssignRecommendations(ITNSession session) throws SQLException {
		Set<Integer> hostIDs = new LinkedHashSet<Integer>();
		for (HostRecommendation row : unresolved(new Where("Assign", true), session)) {
			hostIDs.add(row.getHostID());
		}
		return new ArrayList<Integer>(hostIDs);
	}

	/** Marks the computer's recommendations for these elements of the type as resolved. */
	public static void resolveHostRecommendation(int hostID, ElementType type, List<Integer> objectIDs, ITNSession session) throws SQLException {
		Where of = new Where(new Where("HostID", hostID), Where.AND, new Where("ElementType", type.name()));
		for (HostRecommendation row : unresolved(of, session)) {
			if (objectIDs.contains(row.getObjectID())) {
				row.setResolved(true);
				row.save(session);
			}
		}
	}

	private static Set<Integer> assignedIDs(Where of, ElementType type, ITNSession session) throws SQLException {
		Where ofType = new Where(new Where(of, Where.AND, new Where("ElementType", type.name())), Where.AND, new Where("Assign", true));
		Set<Integer> ids = new HashSet<Integer>();
		for (HostRecommendation row : unresolved(ofType, session)) {
			ids.add(row.getObjectID());
		}
		return ids;
	}

	private static Where usingProfile(Integer securityProfileID) {
		return new Where(HostRecommendation.TABLE_NAME, "HostID", Where.IN, Select.SelectHelper.create(Host.TABLE_NAME, "HostID",
				new Criteria(new Where(Host.TABLE_NAME, "SecurityProfileID", Where.EQUAL, Types.INTEGER, securityProfileID))));
	}

	private static List<HostRecommendation> unresolved(Where of, ITNSession session) throws SQLException {
		return HostRecommendationPeer.doSelect(new Criteria(new Where(of, Where.AND, new Where("Resolved", false))), session);
	}
}
