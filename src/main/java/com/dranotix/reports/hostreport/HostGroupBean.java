/*
 * Holds a host group's name and host count, which are passed to StringBean as key and value and
 * read back by getGroupName and getNumberOfHosts. It also keeps a description.
 */
package com.dranotix.reports.hostreport;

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
