/*
 * Keeps one AgentState per host agent-state code and finds a state by its code through one shared
 * instance. The constants are built first, then the instance's constructor puts each of them into
 * a map keyed by its code, and getSpecificObject looks a code up in that map.
 */
package com.dranotix.manager.core.hostobjects;

import com.dranotix.manager.core.db.Host;

import java.util.HashMap;
import java.util.Map;

/**
 * The agent states, found by their codes.
 */
public class AgentStates {

	public static final AgentState NO_AGENT_STATE = new AgentState(Host.AGENT_STATE_NONE, "NONE");
	public static final AgentState INSTALLED_STATE = new AgentState(Host.AGENT_STATE_INSTALLED, "INSTALLED");
	public static final AgentState HAS_DSM_CERT_STATE = new AgentState(Host.AGENT_STATE_HAS_DSM_CERT, "HAS_DSM_CERT");
	public static final AgentState ACTIVATED_STATE = new AgentState(Host.AGENT_STATE_ACTIVATED, "ACTIVATED");
	public static final AgentState OFFLINE_STATE = new AgentState(Host.AGENT_STATE_OFFLINE, "OFFLINE");
	public static final AgentState OTHER_DSM_AGENT_STATE = new AgentState(Host.AGENT_STATE_OTHER_DSM_AGENT, "OTHER_DSM_AGENT");
	public static final AgentState NEUTRAL_STATE = new AgentState(Host.AGENT_STATE_NEUTRAL, "NEUTRAL");
	public static final AgentState VM_STOPPED_STATE = new AgentState(Host.AGENT_STATE_VM_STOPPED, "VM_STOPPED");
	public static final AgentState VM_PAUSED_STATE = new AgentState(Host.AGENT_STATE_VM_PAUSED, "VM_PAUSED");
	public static final AgentState STANDBY_STATE = new AgentState(Host.AGENT_STATE_STANDBY, "STANDBY");
	public static final AgentState UNKNOWN_STATE = new AgentState(Host.AGENT_STATE_UNKNOWN, "UNKNOWN");

	/**
	 * This must stay below the constants: static fields initialize in text order, so moving it
	 * above them would hand the constructor null states and fail on getCode.
	 */
	private static final AgentStates instance = new AgentStates();

	private final Map<Integer, AgentState> byCode = new HashMap<>();

	private AgentStates() {
		for (AgentState state : new AgentState[] { NO_AGENT_STATE, INSTALLED_STATE, HAS_DSM_CERT_STATE, ACTIVATED_STATE, OFFLINE_STATE,
				OTHER_DSM_AGENT_STATE, NEUTRAL_STATE, VM_STOPPED_STATE, VM_PAUSED_STATE, STANDBY_STATE, UNKNOWN_STATE }) {
			// If two states share a code, the later one in the array takes the map entry.
			byCode.put(state.getCode(), state);
		}
	}

	public static AgentStates getInstance() {
		return instance;
	}

	/** The state of the code; UNKNOWN_STATE for a code that is none. */
	public Object getSpecificObject(int code) {
		// The result is typed Object, so callers cast it to AgentState.
		return byCode.getOrDefault(code, UNKNOWN_STATE);
	}
}
