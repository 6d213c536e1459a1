package com.dranotix.reports.suspiciousactivityreport;

import java.util.Set;
import java.util.TreeSet;

/**
 * An IPS rule of the report with the source ports of the traffic it caught.
 */
public class PayloadFilter2PortSummaryBean {

	private final String payloadFilterID;
	private String name;
	private final Set<Integer> detectedPorts = new TreeSet<>();

	public PayloadFilter2PortSummaryBean(String payloadFilterID) {
		this.payloadFilterID = payloadFilterID;
	}

	public String getPayloadFilterID() {
		return payloadFilterID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Adds the port once; null (no port) is left out. */
	public void addDetectedPort(Integer sourcePort) {
		if (sourcePort != null) {
			detectedPorts.add(sourcePort);
		}
	}

	/** The ports in ascending order, comma separated. */
	public String getDetectedPorts() {
		StringBuilder text = new StringBuilder();
		for (Integer port : detectedPorts) {
			text.append(text.length() > 0 ? ", " : "").append(port);
		}
		return text.toString();
	}
}
