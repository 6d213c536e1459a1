/*
 * Builds and caches security profile inheritance chains. Chains live in a two-level map, keyed
 * first by tenant and then by starting profile ID, and are filled on first request by querying one
 * profile per step up the parent links. Because clearMappedProfileCache drops a whole tenant's map
 * at once, it has to be called after any parent change or stale chains keep being returned.
 */
package com.dranotix.manager.core.util;

import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentPeer;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TenantInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The inheritance chains of security profiles: the profile itself first, then its parent, up to
 * the root. Chains are kept per tenant until a profile save clears them.
 */
public class SecurityProfileChainUtils {

	/**
	 * Tenant to (starting profile ID to its chain); both levels are concurrent maps, so threads
	 * can read and fill them without a lock.
	 */
	private static final Map<TenantInfo, Map<Integer, List<Integer>>> chains = new ConcurrentHashMap<>();

	private SecurityProfileChainUtils() {
	}

	@SuppressWarnings("unchecked")
	public static LinkedList<Integer> getProfileInheritanceChain(Integer securityProfileID, TNConnection con) throws SQLException {
		Map<Integer, List<Integer>> tenantChains = chains.computeIfAbsent(con.getTenantInfo(), t -> new ConcurrentHashMap<>());
		List<Integer> chain = tenantChains.get(securityProfileID);
		if (chain == null) {
			chain = new ArrayList<>();
			Integer id = securityProfileID;
			// Stops at the root (a null parent) or when an ID repeats, so a parent cycle such as 5
			// → 2 → 5 ends as [5, 2] instead of looping.
			while (id != null && !chain.contains(id)) {
				List<SecurityProfile> profiles = PersistentPeer.doSelect(SecurityProfile.class, new Criteria().where("SecurityProfileID", id), con);
				// A missing profile ends the chain; an unknown starting ID gives an empty chain,
				// and that empty chain is cached too.
				if (profiles.isEmpty()) {
					break;
				}
				SecurityProfile profile = profiles.get(0);
				chain.add(id);
				id = profile.getParentSecurityProfileID();
			}
			tenantChains.put(securityProfileID, chain);
		}
		// A copy, so callers may change the returned list without touching the cached chain.
		return new LinkedList<>(chain);
	}

	public static List<Integer> getProfileInheritanceChain(Integer securityProfileID, ILimitedContext context) throws SQLException {
		// The connection is closed whether the lookup returns or throws.
		try (TNConnection con = context.beginConnection()) {
			return getProfileInheritanceChain(securityProfileID, con);
		}
	}

	/** Forgets the tenant's chains (after a profile or its parent changed). */
	public static void clearMappedProfileCache(TenantInfo tenantInfo) {
		chains.remove(tenantInfo);
	}
}
