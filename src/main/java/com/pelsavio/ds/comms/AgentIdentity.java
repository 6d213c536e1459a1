package com.pelsavio.ds.comms;

/**
 * The identity an agent proved when it authenticated; handed on with its connection.
 */
public class AgentIdentity {
}
