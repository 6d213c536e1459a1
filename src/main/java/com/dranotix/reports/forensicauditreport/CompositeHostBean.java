/*
 * Gathers the data for one host: the host record, lock and agent-update text, an icon path, a
 * display flag, per-interface beans and six collections of assigned rules and filters, each with a
 * getter and setter. The public constructor starts with an empty interface list, which
 * addCompositeHostInterfaceBean appends to. The six rule collections stay null until their setters
 * are called. Four count getters turn the sizes of the packet, payload, integrity and log
 * inspection collections into integer text formatted for the stored locale, reporting zero for a
 * collection never set.
 */
package com.dranotix.reports.forensicauditreport;

import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.reports.CollectionBean;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class CompositeHostBean {
    private Host host = null;
    private String lockedString = null;
    private String agentUpdatedString = null;
    private String hostIconPath = null;
    private boolean displayHost = true;
    private Collection<CompositeHostInterfaceBean> hostInterfaceCompositeBeans = null;

    /**
     * These six collections stay null until their setters are called, and the count getters below
     * treat null as an empty collection.
     */
    private Collection<CollectionBean> assignedPacketFilters;
    private Collection<CollectionBean> assignedStatefulFilters;
    private Collection<CollectionBean> assignedPayloadFilters;
    private Collection<CollectionBean> assignedConnectionTypes;
    private Collection<CollectionBean> assignedIntegrityRules;
    private Collection<CollectionBean> assignedLogInspectionRules;

    private Locale locale = null;

    /**
     * Only the public constructor calls this, always with a fresh empty list and a null icon path.
     */
    private CompositeHostBean(Host host, Collection<CompositeHostInterfaceBean> hostInterfaceCompositeBeans, String hostIconPath) {
        this.host = host;
        this.hostInterfaceCompositeBeans = hostInterfaceCompositeBeans;
        this.hostIconPath = hostIconPath;

    }

    public CompositeHostBean(Host host, Locale locale) {
        // The list is raw-typed and new for each bean, so separate hosts never share interface
        // entries. The locale is assigned after delegation because the private constructor does
        // not take one.
        this(host,new ArrayList(),null);
        this.locale = locale;
    }


    public CompositeHostBean getMe() {
        return this;
    }


    public Host getHost() {
        return this.host;
    }

    public void setHost(Host h) {
        this.host = h;
    }

    /**
     * Autoboxes the primitive flag, so the returned Boolean is never null, and it stays true until
     * setDisplayHost(false) is called.
     */
    public Boolean getDisplayHost() {
        return this.displayHost;
    }

    public void setDisplayHost(boolean b) {
        this.displayHost = b;
    }

    public Collection<CompositeHostInterfaceBean> getHostInterfaceCompositeBeans() {
        return this.hostInterfaceCompositeBeans;
    }

    /**
     * Replaces the list that addCompositeHostInterfaceBean appends to, so passing null makes later
     * additions throw NullPointerException and passing an unmodifiable collection makes them throw
     * UnsupportedOperationException.
     */
    public void setHostInterfaceCompositeBeans(Collection<CompositeHostInterfaceBean> c) {
        this.hostInterfaceCompositeBeans = c;
    }

    public String getHostIconPath() {
        return hostIconPath;
    }

    public void setHostIconPath(String path) {
        this.hostIconPath = path;
    }

    public void addCompositeHostInterfaceBean(CompositeHostInterfaceBean hostInterfaceBean) {
        hostInterfaceCompositeBeans.add(hostInterfaceBean);
    }

    public Collection<CollectionBean> getAssignedConnectionTypes() {
        return assignedConnectionTypes;
    }

    public void setAssignedConnectionTypes(Collection<CollectionBean> assignedConnectionTypes) {
        this.assignedConnectionTypes = assignedConnectionTypes;
    }

    public Collection<CollectionBean> getAssignedIntegrityRules() {
        return assignedIntegrityRules;
    }

    public void setAssignedIntegrityRules(Collection<CollectionBean> assignedIntegrityRules) {
        this.assignedIntegrityRules = assignedIntegrityRules;
    }

    public Collection<CollectionBean> getAssignedLogInspectionRules() {
        return assignedLogInspectionRules;
    }

    public void setAssignedLogInspectionRules(Collection<CollectionBean> assignedLogInspectionRules) {
        this.assignedLogInspectionRules = assignedLogInspectionRules;
    }

    public Collection<CollectionBean> getAssignedPacketFilters() {
        return assignedPacketFilters;
    }

    public void setAssignedPacketFilters(Collection<CollectionBean> assignedPacketFilters) {
        this.assignedPacketFilters = assignedPacketFilters;
    }

    public Collection<CollectionBean> getAssignedPayloadFilters() {
        return assignedPayloadFilters;
    }

    public void setAssignedPayloadFilters(Collection<CollectionBean> assignedPayloadFilters) {
        this.assignedPayloadFilters = assignedPayloadFilters;
    }

    public Collection<CollectionBean> getAssignedStatefulFilters() {
        return assignedStatefulFilters;
    }

    public void setAssignedStatefulFilters(Collection<CollectionBean> assignedStatefulFilters) {
        this.assignedStatefulFilters = assignedStatefulFilters;
    }

    public String getLockedString() {
        return lockedString;
    }

    public void setLockedString(String lockedString) {
        this.lockedString = lockedString;
    }

    public String getAgentUpdatedString() {
        return agentUpdatedString;
    }

    public void setAgentUpdatedString(String s) {
        this.agentUpdatedString = s;
    }

    /**
     * Builds a fresh integer formatter from the stored locale on each call, so the text follows
     * that locale's digit grouping; for example, 1234 packet filters give "1,234" under Locale.US,
     * and a null collection yields the formatted zero.
     */
    public String getNumberOfFirewallRules(){
        NumberFormat format= NumberFormat.getIntegerInstance(locale);
        int size = 0;
        if (assignedPacketFilters != null) {
            size = assignedPacketFilters.size();
        }
        return format.format(size);
    }

    /**
     * Same pattern as the firewall count, but over the payload filter collection.
     */
    public String getNumberOfIPSFilters(){
        NumberFormat format= NumberFormat.getIntegerInstance(locale);
        int size = 0;
        if (assignedPayloadFilters != null) {
            size = assignedPayloadFilters.size();
        }
        return format.format(size);
    }

    /**
     * Counts the integrity rule collection the same way, giving the formatted zero when it was
     * never set.
     */
    public String getNumberOfIntegrityRules(){
        NumberFormat format= NumberFormat.getIntegerInstance(locale);
        int size = 0;
        if (assignedIntegrityRules != null) {
            size = assignedIntegrityRules.size();
        }
        return format.format(size);

    }

    /**
     * Counts the log inspection rule collection; the stateful filter and connection type
     * collections have no matching count getter in this class.
     */
    public String getNumberOfLogInspectionRules(){
        NumberFormat format= NumberFormat.getIntegerInstance(locale);
        int size = 0;
        if (assignedLogInspectionRules != null) {
            size = assignedLogInspectionRules.size();
        }
        return format.format(size);

    }

}
