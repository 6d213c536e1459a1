/*
 * Holds one network interface of a host together with its type text and the collection of its IP
 * address records, with getters, setters and an add method for the IP list. The no-argument and
 * single-argument constructors start with an empty IP list, so addHostInterfaceIP can be called at
 * once.
 */
package com.dranotix.reports.forensicauditreport;

import com.dranotix.manager.core.db.HostInterface;
import com.dranotix.manager.core.db.HostInterfaceIP;

import java.util.ArrayList;
import java.util.Collection;

public class CompositeHostInterfaceBean {
    private HostInterface hostInterface = null;
    private String interfaceType = null;
    private Collection<HostInterfaceIP> hostInterfaceIPs = null;

    /**
     * Stores the given collection as is, so if it is null or unmodifiable, addHostInterfaceIP will
     * fail.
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
        return this.hostInterface;
    }

    public void setHostInterface(HostInterface h) {
        this.hostInterface = h;
    }

    public String getInterfaceType() {
        return this.interfaceType;
    }

    public void setInterfaceType(String s) {
        this.interfaceType = s;
    }

    public Collection<HostInterfaceIP> getHostInterfaceIPs() {
        return this.hostInterfaceIPs;
    }

    public void setHostInterfaceIPs(Collection<HostInterfaceIP> c) {
        this.hostInterfaceIPs = c;
    }

    /**
     * Appends to whatever collection was last set, so duplicates are kept or dropped as that
     * collection decides.
     */
    public void addHostInterfaceIP(HostInterfaceIP hostInterfaceIP) {
        hostInterfaceIPs.add(hostInterfaceIP);
    }



}
