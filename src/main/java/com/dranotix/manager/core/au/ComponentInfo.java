package com.dranotix.manager.core.au;

import com.dranotix.manager.core.db.Component;
import com.dranotix.manager.core.db.ComponentPeer;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostComponent;
import com.dranotix.manager.core.db.HostComponentPeer;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * A component (engine, pattern or the agent itself) as the manager or an agent has it: its class
 * and type, name, version, when it was last updated and whether it is deployed to agents or still
 * needs to be.
 */
public class ComponentInfo {

	private final int klass;
	private final int type;
	private final int id;
	private final String name;
	private final String platformName;
	private final String currentVer;
	private final Date lastUpdateDate;
	private final boolean deployed;
	private boolean needDeployed;

	private ComponentInfo(int klass, int type, int id, String name, String platformName, String currentVer, Date lastUpdateDate, boolean deployed,
			boolean needDeployed) {
		this.klass = klass;
		this.type = type;
		this.id = id;
		this.name = name;
		this.platformName = platformName == null ? "" : platformName;
		this.currentVer = currentVer;
		this.lastUpdateDate = lastUpdateDate == null ? new Date(0) : lastUpdateDate;
		this.deployed = deployed;
		this.needDeployed = needDeployed;
	}

	/**
	 * The manager's components (engines and patterns it keeps for its agents). A component is
	 * deployed when an agent of hostSession reports it.
	 *
	 * @param session unused: the components are given
	 */
	public static List<ComponentInfo> getIAuList(List<Component> components, TNSession session, TNSession hostSession) throws SQLException {
		List<ComponentInfo> infos = new ArrayList<>();
		for (Component c : components) {
			boolean deployed = HostComponentPeer.doSelect(new Criteria().where("Klass", c.getKlass()).where("Type", c.getType()), hostSession).size() > 0;
			infos.add(new ComponentInfo(c.getKlass(), c.getType(), c.getComponentID(), c.getName(), c.getPlatformName(), c.getVersion(), c.getLastUpdate(),
					deployed, c.getNeedDeployed()));
		}
		return infos;
	}

	/**
	 * Marks the components some activated agent still has at another version as needing to be
	 * deployed.
	 */
	public static void populateiAuUpdateRate(List<ComponentInfo> infos, TNSession session) throws SQLException {
		List<Integer> activated = new ArrayList<>();
		for (Host host : HostPeer.doSelect(new Criteria(new Where(Host.TABLE_NAME, "AgentStateCode", Where.IN, Types.INTEGER,
				new Object[] { Host.AGENT_STATE_ACTIVATED, Host.AGENT_STATE_OFFLINE })), session)) {
			activated.add(host.getHostID());
		}
		if (activated.isEmpty()) {
			return;
		}
		for (ComponentInfo info : infos) {
			for (HostComponent reported : HostComponentPeer.doSelect(new Criteria(new Where(HostComponent.TABLE_NAME, "HostID", Where.IN, Types.INTEGER, activated))
					.where("Klass", info.klass).where("Type", info.type), session)) {
				info.needDeployed |= !Objects.equals(reported.getSummaryVersion(), info.currentVer);
			}
		}
	}

	/**
	 * The components of the computer's agent (the agent itself first), or, when it has no
	 * activated agent, those of the appliance protecting it. A component needs deploying when the
	 * manager has another version of it.
	 */
	public static List<ComponentInfo> getComponentInfosForHostOrProtectingAppliance(Host host, TNSession session) throws SQLException {
		Host agent = !host.isAgentActivated() && host.getParentHostID() != null ? HostPeer.retrieveByPK(host.getParentHostID(), session) : host;
		List<ComponentInfo> infos = new ArrayList<>();
		ComponentSignature.AuComponent self = ComponentSignature.AuComponent.AGENT;
		infos.add(new ComponentInfo(self.getKlass(), self.getType(), agent.getHostID(), self.getNameStr().getString(session.getLocale()), agent.getAgentReportedHostType(),
				agent.getAgentReportedVersion(), agent.getLastSuccessfulUpdate(), agent.isAgentActivated(), false));
		List<Component> managerComponents = ComponentPeer.doSelect(new Criteria(), session);
		for (HostComponent reported : HostComponentPeer.doSelect(new Criteria().where("HostID", agent.getHostID()), session)) {
			boolean need = false;
			for (Component c : managerComponents) {
				need |= c.getKlass() == reported.getSummaryKlass() && c.getType() == reported.getSummaryType() && !c.getVersion().equals(reported.getSummaryVersion());
			}
			infos.add(new ComponentInfo(reported.getSummaryKlass(), reported.getSummaryType(), reported.getHostComponentID(), reported.getSummaryName(), "",
					reported.getSummaryVersion(), agent.getLastSuccessfulUpdate(), true, need));
		}
		return infos;
	}

	public int getKlass() {
		return klass;
	}

	public int getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The platform the component is for; "" when it is for every platform. */
	public String getPlatformName() {
		return platformName;
	}

	public String getShortName() {
		return name;
	}

	public String getCurrentVer() {
		return currentVer;
	}

	/** When it was last updated; the epoch when never. */
	public Date getLastUpdateDate() {
		return lastUpdateDate;
	}

	public boolean getDeployed() {
		return deployed;
	}

	public boolean getNeedDeployed() {
		return needDeployed;
	}

	/** True for another component info of the same class and type, or for the AuComponent of this class and type. */
	@Override
	public boolean equals(Object other) {
		if (other instanceof ComponentSignature.AuComponent) {
			return klass == ((ComponentSignature.AuComponent) other).getKlass() && type == ((ComponentSignature.AuComponent) other).getType();
		}
		return other instanceof ComponentInfo && klass == ((ComponentInfo) other).klass && type == ((ComponentInfo) other).type;
	}

	@Override
	public int hashCode() {
		return klass * 31 + type;
	}
}
