/*
 * Contract for supplying per-group header content of a Datatable2, each lookup keyed by the
 * group's value; Datatable2GroupProvider implements it with null, false or stored-map defaults.
 */
package com.dranotix.ui1;

import java.util.HashMap;

public interface IDatatable2GroupProvider {
	public String getPreHTML(String value);
	public String getPostHTML(String value);
	public String getGroupName(String value);
	public boolean isGroupNameBold(String value);
	public Integer getIdentifier(String value);
	public String getOndoubleclick(String value);
	public String getTooltip(String value);
	public HashMap<String, String> getCountOverride();
	public void setGroupCountOverride(HashMap<String, String> override);
}
