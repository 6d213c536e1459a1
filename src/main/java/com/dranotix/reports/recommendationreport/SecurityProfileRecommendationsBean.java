/*
 * Pairs a security profile's name with the host recommendation beans listed under it, building on
 * Counter with the given locale.
 */
package com.dranotix.reports.recommendationreport;

import com.dranotix.manager.core.util.Counter;

import java.util.List;
import java.util.Locale;

public class SecurityProfileRecommendationsBean extends Counter {
    private List<HostRecommendationsBean> hostBeans;

    public SecurityProfileRecommendationsBean(final String securityProfileName, final List<HostRecommendationsBean> hostBeans, Locale locale) {
        super(locale);
        // The profile name is held through the inherited setText rather than in a field of its
        // own.
        this.setText(securityProfileName);
        this.hostBeans = hostBeans;
    }

    public List<HostRecommendationsBean> getHostBeans() {
        return hostBeans;
    }
}
