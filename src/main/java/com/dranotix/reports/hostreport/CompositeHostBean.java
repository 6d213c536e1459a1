/*
 * Holds everything one host contributes to a host report: the Host record, the scan date and
 * scanned-ports text as strings, an icon path, and three child collections of scan ports,
 * interface beans and CollectionBean entries. Callers either pass every part to the full
 * constructor or start from an empty bean and fill the lists through the add methods. Each add
 * method appends to whatever collection the bean holds at that moment.
 */
package com.dranotix.reports.hostreport;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostScanPort;
import com.dranotix.manager.core.reports.CollectionBean;

import java.util.ArrayList;
import java.util.Collection;

public class CompositeHostBean {
	private Host host = null;
	private String hostIconPath = null;
	private String scanDate = null;
	private String scannedPorts = null;
	private Collection<HostScanPort> hostScanPorts = null;
	private Collection<CompositeHostInterfaceBean> hostInterfaceCompositeBeans = null;
	private Collection<CollectionBean> bridgeBeans = null;
	
	/**
	 * Collections are kept by reference, not copied, so later adds through this bean also change
	 * the caller's collections. Passing null for any collection makes the matching add method
	 * throw NullPointerException.
	 */
	public CompositeHostBean(Host host, String scanDate, String scannedPorts, Collection<HostScanPort> hostScanPorts, Collection<CompositeHostInterfaceBean> hostInterfaceCompositeBeans, Collection<CollectionBean> bridgeBeans, String hostIconPath) {
		this.host = host;
		this.scanDate = scanDate;
		this.scannedPorts = scannedPorts;
		this.hostScanPorts = hostScanPorts;
		this.hostInterfaceCompositeBeans = hostInterfaceCompositeBeans;
		this.bridgeBeans = bridgeBeans;
		this.hostIconPath = hostIconPath;
	}
	
	/**
	 * Starts with three empty ArrayLists and a null host, strings and icon path, so every add
	 * method works right away.
	 */
	public CompositeHostBean() {
		this(null, null, null, new ArrayList<HostScanPort>(), new ArrayList<CompositeHostInterfaceBean>(), new ArrayList<CollectionBean>(), null);
	}
	
	public CompositeHostBean(Host host) {
		this(host, null, null, new ArrayList<HostScanPort>(), new ArrayList<CompositeHostInterfaceBean>(), new ArrayList<CollectionBean>(), null);
	}
	
	/**
	 * Returns this same instance, not a copy.
	 */
	public CompositeHostBean getMe() {
		return this;
	}
	
	public Host getHost() {
		return host;
	}


	public void setHost(Host host) {
		this.host = host;
	}


	public String getScanDate() {
		return scanDate;
	}


	public void setScanDate(String scanDate) {
		this.scanDate = scanDate;
	}


	public String getScannedPorts() {
		return scannedPorts;
	}


	public void setScannedPorts(String scannedPorts) {
		this.scannedPorts = scannedPorts;
	}


	public Collection<HostScanPort> getHostScanPorts() {
		return hostScanPorts;
	}


	/**
	 * Replaces the list outright, so later addHostScanPort calls append to the new collection.
	 */
	public void setHostScanPorts(Collection<HostScanPort> hostScanPorts) {
		this.hostScanPorts = hostScanPorts;
	}


	public Collection<CompositeHostInterfaceBean> getHostInterfaceCompositeBeans() {
		return hostInterfaceCompositeBeans;
	}


	public void setHostInterfaceCompositeBeans(Collection<CompositeHostInterfaceBean> hostInterfaceCompositeBeans) {
		this.hostInterfaceCompositeBeans = hostInterfaceCompositeBeans;
	}


	public Collection<CollectionBean> getBridgeBeans() {
		return bridgeBeans;
	}
	
	public void setBridgeBeans(Collection<CollectionBean> bridgeBeans) {
		this.bridgeBeans = bridgeBeans;
	}
	
	public String getHostIconPath() {
		return hostIconPath;
	}
	
	public void setHostIconPath(String hostIconPath) {
		this.hostIconPath = hostIconPath;
	}
	
	/**
	 * If a constructor or setter supplied an unmodifiable collection, this call throws
	 * UnsupportedOperationException.
	 */
	public void addCompositeHostInterfaceBean(CompositeHostInterfaceBean hostInterfaceBean) {
		this.hostInterfaceCompositeBeans.add(hostInterfaceBean);
	}
	
	public void addHostScanPort(HostScanPort hostScanPort) {
		hostScanPorts.add(hostScanPort);
	}
	
	public void addBridgeBean(CollectionBean bridgeBean) {
		this.bridgeBeans.add(bridgeBean);
	}
}
