/*
 * Groups one host interface with its type as a string and the IP records attached to it;
 * CompositeHostBean holds a collection of these. IPs come in either as a collection passed to the
 * full constructor or through addHostInterfaceIP on a bean built by the other constructors. Those
 * constructors start with an empty ArrayList.
 */
package com.dranotix.reports.hostreport;

import com.dranotix.manager.core.db.HostInterface;
import com.dranotix.manager.core.db.HostInterfaceIP;

import java.util.ArrayList;
import java.util.Collection;

public class CompositeHostInterfaceBean {
	private HostInterface hostInterface = null;
	private String interfaceType = null;
	private Collection<HostInterfaceIP> hostInterfaceIPs = null;
	
	/**
	 * The IP collection is stored by reference, not copied. If it is null, addHostInterfaceIP
	 * throws NullPointerException.
	 */
	public CompositeHostInterfaceBean(HostInterface hostInterface, String interfaceType, Collection<HostInterfaceIP> hostInterfaceIPs) {
		this.hostInterface = hostInterface;
		this.interfaceType = interfaceType;
		this.hostInterfaceIPs = hostInterfaceIPs;
	}
	
	public CompositeHostInterfaceBean() {
		this(null, null, new ArrayList<HostInterfaceIP>());
	}

	public CompositeHostInterfaceBean(HostInterface hostInterface) {
		this(hostInterface, null, new ArrayList<HostInterfaceIP>());
	}
	
	public CompositeHostInterfaceBean getMe() {
		return this;
	}
	
	public HostInterface getHostInterface() {
		return hostInterface;
	}


	public void setHostInterface(HostInterface hostInterface) {
		this.hostInterface = hostInterface;
	}


	public String getInterfaceType() {
		return interfaceType;
	}


	public void setInterfaceType(String interfaceType) {
		this.interfaceType = interfaceType;
	}


	public Collection<HostInterfaceIP> getHostInterfaceIPs() {
		return hostInterfaceIPs;
	}


	public void setHostInterfaceIPs(Collection<HostInterfaceIP> hostInterfaceIPs) {
		this.hostInterfaceIPs = hostInterfaceIPs;
	}
	
	/**
	 * Appends to whichever collection the last constructor or setHostInterfaceIPs call supplied.
	 */
	public void addHostInterfaceIP(HostInterfaceIP hostInterfaceIP) {
		hostInterfaceIPs.add(hostInterfaceIP);
	}
}
