package com.dranotix.manager.core.util;

import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostGroupPeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.ITNSession;
import com.dranotix.persistence1.Select;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Which hosts rows are selected for: all hosts, the hosts of a group (with or without its
 * subgroups), the hosts using a security profile, one host, or the hosts of the administrator's
 * role ("my hosts"). The hosts the context may not see are always left out.
 */
public class HostFilter {

	public static final int ALL_HOSTS = 0;
	public static final int HOSTS_IN_GROUP = 1;
	public static final int HOSTS_USING_SECURITY_PROFILE = 2;
	public static final int MY_HOSTS = 4;
	public static final int HOSTS_IN_GROUP_AND_ALL_SUBGROUPS = 5;
	public static final int SPECIFIC_HOST = 6;

	private final int type;
	private final Integer hostGroupID;
	private final Integer securityProfileID;
	private final Integer hostID;
	private final ILimitedContext context;

	/**
	 * @param hostGroupID the group of HOSTS_IN_GROUP[_AND_ALL_SUBGROUPS]; null is the root group
	 *            (hosts in no group; with all subgroups: every host)
	 */
	public HostFilter(int type, Integer hostGroupID, Integer securityProfileID, Integer hostID, ILimitedContext context) {
		this.type = type;
		this.hostGroupID = hostGroupID;
		this.securityProfileID = securityProfileID;
		this.hostID = hostID;
		this.context = context;
	}

	public int getType() {
		return type;
	}

	public Integer getHostGroupID() {
		return hostGroupID;
	}

	public Integer getSecurityProfileID() {
		return securityProfileID;
	}

	public Integer getHostID() {
		return hostID;
	}

	/**
	 * The condition on the hosts table that a host passes this filter and may be seen; null when
	 * every host passes.
	 */
	public Where getHostsWhere(ITNSession session) throws SQLException {
		Where where = null;
		switch (type) {
			case HOSTS_IN_GROUP:
				where = hostGroupID == null ? new Where("hosts", "HostGroupID", Where.IS_NULL)
						: new Where("hosts", "HostGroupID", Where.EQUAL, Types.INTEGER, hostGroupID);
				break;
			case HOSTS_IN_GROUP_AND_ALL_SUBGROUPS:
				if (hostGroupID != null) {
					List<Integer> groups = getGroupAndSubgroupIDs(List.of(hostGroupID), HostGroupPeer.doSelect(new Criteria(), session));
					where = new Where("hosts", "HostGroupID", Where.IN, Types.INTEGER, groups);
				}
				break;
			case HOSTS_USING_SECURITY_PROFILE:
				where = new Where("hosts", "SecurityProfileID", Where.EQUAL, Types.INTEGER, securityProfileID);
				break;
			case SPECIFIC_HOST:
				where = new Where("hosts", "HostID", Where.EQUAL, Types.INTEGER, hostID);
				break;
			case MY_HOSTS:
				// the view restriction below is all "my hosts" adds
			default:
				break;
		}
		if (Security.hostViewAllowed(context) == Security.MY_HOSTS) {
			Where mine = Security.getWhereForMyHosts("hosts", "HostID", context);
			where = where == null ? mine : new Where(where, Where.AND, mine);
		}
		return where;
	}

	/** ANDs to the criteria that table.column is a host of this filter, when the filter limits the hosts. */
	public void appendToCriteria(Criteria criteria, String table, String column, ITNSession session) throws SQLException {
		appendToCriteria(criteria, table, column, false, session);
	}

	/**
	 * ANDs to the criteria that table.column is a host of this filter. When the filter limits no
	 * host, applyEvenIfNone still asks that the column names an existing host.
	 */
	public void appendToCriteria(Criteria criteria, String table, String column, boolean applyEvenIfNone, ITNSession session)
			throws SQLException {
		Where hosts = getHostsWhere(session);
		if (hosts == null && !applyEvenIfNone) {
			return;
		}
		criteria.where(Where.AND, new Where(table, column, Where.IN, Select.SelectHelper.create("hosts", "HostID", new Criteria(hosts))));
	}

	/** As appendToCriteria with a session, on a connection of the filter's context. */
	public void appendToCriteria(Criteria criteria, String table, String column, List<HostGroup> hostGroups,
			List<SecurityProfile> securityProfiles) throws SQLException {
		try (TNConnection connection = context.beginConnection()) {
			appendToCriteria(criteria, table, column, connection);
		}
	}

	/**
	 * ANDs to the criteria that table.idColumn is a host the context may see (nothing when it may
	 * see every host).
	 */
	public static void appendToCriteriaHostViewRestrictions(ILimitedContext context, Criteria criteria, String table, String idColumn,
			List<HostGroup> hostGroups, List<SecurityProfile> securityProfiles) throws SQLException {
		if (Security.hostViewAllowed(context) == Security.MY_HOSTS) {
			criteria.where(Where.AND, Security.getWhereForMyHosts(table, idColumn, context));
		}
	}

	/**
	 * ANDs to the criteria that table.idColumn is a host the context may see; when it may see
	 * every host, applyEvenIfNone still asks that the column names an existing host.
	 */
	public static void appendToCriteriaHostViewRestrictions(ILimitedContext context, Criteria criteria, String table, String idColumn,
			List<HostGroup> hostGroups, List<SecurityProfile> securityProfiles, boolean applyEvenIfNone, ITNSession session) throws SQLException {
		Where mine = Security.hostViewAllowed(context) == Security.MY_HOSTS ? Security.getWhereForMyHosts("hosts", "HostID", context) : null;
		if (mine != null || applyEvenIfNone) {
			criteria.where(Where.AND, new Where(table, idColumn, Where.IN, Select.SelectHelper.create("hosts", "HostID", new Criteria(mine))));
		}
	}

	/** The groups and, recursively, their subgroups. */
	public static List<Integer> getGroupAndSubgroupIDs(Collection<Integer> groupIDs, List<HostGroup> allGroups) {
		Set<Integer> result = new LinkedHashSet<>(groupIDs);
		boolean added = true;
		while (added) {
			added = false;
			for (HostGroup group : allGroups) {
				if (group.getParentHostGroupID() != null && result.contains(group.getParentHostGroupID())) {
					added |= result.add(group.getHostGroupID());
				}
			}
		}
		return new ArrayList<>(result);
	}
}
