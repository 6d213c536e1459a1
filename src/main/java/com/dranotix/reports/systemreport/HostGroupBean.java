/*
 * Carries one row of the hosts-by-group table: a group name and host count passed to the
 * StringBean parent and read back through getKey and getValue, plus a description held here.
 */
package com.dranotix.reports.systemreport;

import com.dranotix.manager.core.reports.StringBean;

public class HostGroupBean extends StringBean {

    private String description = null;

    public HostGroupBean(String groupName, String numberOfHosts, String description) {
        super(groupName, numberOfHosts);
        this.description = description;
    }

    @Override
    public HostGroupBean getMe() {
        return this;
    }

    public String getGroupName() {
        return getKey();
    }

    public String getNumberOfHosts() {
        return getValue();
    }

    public String getDescription() {
        return description;
    }

}
