package com.dranotix.manager.webclient;

import com.dranotix.manager.core.db.Host;

import java.util.HashSet;
import java.util.Set;

/**
 * A list of rules of a computer or a policy that can be assigned to it: which are assigned (its
 * own assignments and those it inherits), and, in assigning mode, which the assign filter lists.
 */
public class AssignableCollectionModelBean extends ScreenBean {

	/** Assign filter bits: the rule is (not) assigned, recommended for assignment or unassignment. */
	public static final int FILTER_NOT_ASSIGNED = 1;
	public static final int FILTER_RECOMMENDED_FOR_UNASSIGNMENT = 2;
	public static final int FILTER_ASSIGNED = 16;
	public static final int FILTER_RECOMMENDED_FOR_ASSIGNMENT = 32;

	/** The assignment of a rule (by ID). */
	public static class Assignment {

		private final Integer id;

		public Assignment(Integer id) {
			this.id = id;
		}

		public Integer getID() {
			return id;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof Assignment && id.equals(((Assignment) other).id);
		}

		@Override
		public int hashCode() {
			return id.hashCode();
		}
	}

	private Integer hostID;
	private Integer securityProfileID;
	private Integer hostSecurityProfileID;
	private Host currentHost;
	private boolean assigning;
	private boolean editable;
	private int assignFilter;
	private Set<Assignment> assignments = new HashSet<>();
	private Set<Assignment> inheritedAssignments = new HashSet<>();

	public Integer getHostID() {
		return hostID;
	}

	public void setHostID(Integer hostID) {
		this.hostID = hostID;
	}

	public Integer getSecurityProfileID() {
		return securityProfileID;
	}

	public void setSecurityProfileID(Integer securityProfileID) {
		this.securityProfileID = securityProfileID;
	}

	/** True for the list of a computer, false for that of a policy. */
	public boolean isForHost() {
		return hostID != null;
	}

	public Integer getHostSecurityProfileID() {
		return hostSecurityProfileID;
	}

	public void setHostSecurityProfileID(Integer hostSecurityProfileID) {
		this.hostSecurityProfileID = hostSecurityProfileID;
	}

	public Host getCurrentHost() {
		return currentHost;
	}

	public void setCurrentHost(Host currentHost) {
		this.currentHost = currentHost;
	}

	public boolean isAssigning() {
		return assigning;
	}

	public void setAssigning(boolean assigning) {
		this.assigning = assigning;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getAssignFilter() {
		return assignFilter;
	}

	/** The FILTER_ bits a rule must all meet to be listed in assigning mode (0: every rule). */
	public void setAssignFilter(int assignFilter) {
		this.assignFilter = assignFilter;
	}

	/** The rules assigned to the computer or policy itself (null: none). */
	public void setAssignments(Set<Assignment> assignments) {
		this.assignments = assignments == null ? new HashSet<>() : assignments;
	}

	/** The rules it inherits from its policy or parent policy (null: none). */
	public void setInheritedAssignments(Set<Assignment> inheritedAssignments) {
		this.inheritedAssignments = inheritedAssignments == null ? new HashSet<>() : inheritedAssignments;
	}

	/** Whether the rule is assigned, by the computer or policy itself or by inheritance. */
	public boolean isAssigned(Integer id) {
		Assignment assignment = new Assignment(id);
		return assignments.contains(assignment) || inheritedAssignments.contains(assignment);
	}

	/** Whether the rule meets the assign filter, given whether it is recommended for assignment and for unassignment. */
	protected boolean passesAssignFilter(Integer id, boolean recommendedForAssignment, boolean recommendedForUnassignment) {
		boolean assigned = isAssigned(id);
		return ((assignFilter & FILTER_ASSIGNED) == 0 || assigned) && ((assignFilter & FILTER_NOT_ASSIGNED) == 0 || !assigned)
				&& ((assignFilter & FILTER_RECOMMENDED_FOR_ASSIGNMENT) == 0 || recommendedForAssignment)
				&& ((assignFilter & FILTER_RECOMMENDED_FOR_UNASSIGNMENT) == 0 || recommendedForUnassignment);
	}
}
