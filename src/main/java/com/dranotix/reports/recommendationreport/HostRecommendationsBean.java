/*
 * Groups one host's recommendation data for a report: the host name, its connection types with
 * their IPS filters, and its integrity and log inspection rules. All of these are set once at
 * construction and read back through getters.
 */
package com.dranotix.reports.recommendationreport;

import java.util.List;

public class HostRecommendationsBean {
    private String hostName;
    private List<ConnectionTypeBean> connectionTypes;
    private List<FilterBean> integrityRules;
    private List<FilterBean> logInspectionRules;

    /**
     * Keeps the given lists by reference, so later changes the caller makes to them show through
     * the getters.
     */
    public HostRecommendationsBean(String hostName, List<ConnectionTypeBean> connectionTypes, List<FilterBean> integrityRules, List<FilterBean> logInspectionRules) {
        this.hostName = hostName;
        this.connectionTypes = connectionTypes;
        this.integrityRules = integrityRules;
        this.logInspectionRules = logInspectionRules;
    }

    public String getHostName() {
        return hostName;
    }

    public List<ConnectionTypeBean> getConnectionTypes() {
        return connectionTypes;
    }

    public List<FilterBean> getIntegrityRules() {
        return integrityRules;
    }

    public List<FilterBean> getLogInspectionRules() {
        return logInspectionRules;
    }
}
