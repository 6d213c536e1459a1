package com.dranotix.manager.core.db;

import com.dranotix.manager.core.Tenants;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentPeer;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * TenantHostUsage Peer: the periods the tenants' computers were protected, in the primary
 * database.
 */
public class TenantHostUsagePeer extends PersistentPeer {

	private static final Log log = LogFactory.getLog(TenantHostUsagePeer.class);

	/** The modules whose use is recorded, with the report group each is billed in. */
	public static final UsageExtensionList usageExtensionList = new UsageExtensionList();

	@SuppressWarnings("unchecked")
	public static List<TenantHostUsage> doSelect(Criteria criteria, IDBSession session) throws SQLException {
		return PersistentPeer.doSelect(TenantHostUsage.class, criteria, session);
	}

	/** The periods that overlap from to to: started before to and not stopped before from. */
	public static Where getOverlappingRecords(Date from, Date to) {
		return new Where(TenantHostUsage.TABLE_NAME, "ProtectionStart", Where.Operator.LESS_THAN, Types.TIMESTAMP, to).and(
				new Where(new Where(TenantHostUsage.TABLE_NAME, "ProtectionStop", Where.IS_NULL), Where.OR,
						new Where(TenantHostUsage.TABLE_NAME, "ProtectionStop", Where.GREATER_THAN, Types.TIMESTAMP, from)));
	}

	/**
	 * Starts a period of the tenant's computer protected with the modules that are on, unless one
	 * is open; an open period with other modules is stopped and a new one started.
	 */
	public static void startProtection(Integer tenantID, Integer hostID, Map<ModuleCode, Boolean> modules, IDBSession session) throws SQLException {
		StringJoiner on = new StringJoiner(",");
		for (ModuleCode module : ModuleCode.getAllProtection()) {
			if (Boolean.TRUE.equals(modules.get(module))) {
				on.add(module.getModuleCodeString());
			}
		}
		TenantHostUsage open = getOpen(tenantID, hostID, session);
		if (open != null && open.getModules().equals(on.toString())) {
			return;
		}
		Date now = new Date();
		stop(open, now, session);
		TenantHostUsage usage = new TenantHostUsage();
		usage.setTenantID(tenantID);
		usage.setHostID(hostID);
		usage.setProtectionStartDate(now);
		usage.setModules(on.toString());
		usage.save(session);
	}

	/**
	 * Starts (protected) or stops the usage period of the context tenant's computer, with the
	 * modules its policy turns on, on connections of its own; a failure is only logged.
	 */
	public static void recordProtection(Host host, boolean protectedNow, ILimitedContext context) {
		try (T0Connection t0 = Tenants.getT0SystemContext().beginT0Connection()) {
			Integer tenantID = context.getTenantInfo().getID();
			if (!protectedNow) {
				stopProtection(tenantID, host.getHostID(), t0);
				return;
			}
			Map<ModuleCode, Boolean> modules = new EnumMap<>(ModuleCode.class);
			if (host.getSecurityProfileID() != null) {
				try (TNConnection connection = context.beginConnection()) {
					Map<Integer, SecurityProfile> profiles = new HashMap<>();
					for (SecurityProfile profile : SecurityProfilePeer.doSelect(new Criteria(), connection)) {
						profiles.put(profile.getSecurityProfileID(), profile);
					}
					for (ModuleCode module : ModuleCode.getAllProtection()) {
						modules.put(module, profiles.get(host.getSecurityProfileID()).getEffectiveModuleState(module, profiles) != SecurityProfile.STATE_OFF);
					}
				}
			}
			startProtection(tenantID, host.getHostID(), modules, t0);
		} catch (SQLException e) {
			log.error("Unable to record the protection of computer " + host.getHostID(), e);
		}
	}

	/** Stops the open period of the tenant's computer, if any. */
	public static void stopProtection(Integer tenantID, Integer hostID, IDBSession session) throws SQLException {
		stop(getOpen(tenantID, hostID, session), new Date(), session);
	}

	private static TenantHostUsage getOpen(Integer tenantID, Integer hostID, IDBSession session) throws SQLException {
		List<TenantHostUsage> open = doSelect(new Criteria(TenantHostUsage.TENANTID.eq(tenantID)).and(TenantHostUsage.HOSTID.eq(hostID))
				.and(new Where("ProtectionStop", Where.IS_NULL)), session);
		return open.isEmpty() ? null : open.get(0);
	}

	private static void stop(TenantHostUsage usage, Date when, IDBSession session) throws SQLException {
		if (usage != null) {
			usage.setProtectionStopDate(when);
			usage.save(session);
		}
	}

	/** The recorded modules. */
	public static class UsageExtensionList {

		private final List<TenantHostUsageExtensionUtil<TenantHostUsageExtension>> all = new ArrayList<>();

		UsageExtensionList() {
			// groups: 1 anti-malware, 2 firewall and intrusion prevention, 3 integrity and log inspection, 4 web reputation
			for (ModuleCode module : Arrays.asList(ModuleCode.AM, ModuleCode.FW, ModuleCode.DPI, ModuleCode.IM, ModuleCode.LI, ModuleCode.WRS)) {
				int group = module == ModuleCode.AM ? 1 : module == ModuleCode.FW || module == ModuleCode.DPI ? 2 : module == ModuleCode.WRS ? 4 : 3;
				all.add(new ModuleUsage(module, group));
			}
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public Collection<TenantHostUsageExtensionUtil> getAll() {
			return (Collection) all;
		}
	}

	/** A module's use, read from the modules a period recorded. */
	private static class ModuleUsage implements TenantHostUsageExtensionUtil<TenantHostUsageExtension> {

		private final ModuleCode module;
		private final int reportGroupId;

		ModuleUsage(ModuleCode module, int reportGroupId) {
			this.module = module;
			this.reportGroupId = reportGroupId;
		}

		@Override
		public TenantHostUsageExtension getExtension(TenantHostUsage usage) {
			boolean enabled = Arrays.asList(usage.getModules().split(",")).contains(module.getModuleCodeString());
			return () -> enabled;
		}

		@Override
		public int getReportGroupId() {
			return reportGroupId;
		}

		@Override
		public Object getModuleCode() {
			return module;
		}
	}
}
