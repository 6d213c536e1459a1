package com.dranotix.manager.core.hostobjects;

/**
 * A state of a host's agent, by its code (Host.AGENT_STATE_*). States compare by code.
 */
public class AgentState {

	private final int code;
	private final String name;

	AgentState(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AgentState && ((AgentState) o).code == code;
	}

	@Override
	public int hashCode() {
		return code;
	}

	@Override
	public String toString() {
		return name;
	}
}
