package com.dranotix.ui1;

import java.util.HashMap;

/**
 * A class which handles how a given Datatable2 should provide group information.
 * Subclass to refine handling.
 */
public class Datatable2GroupProvider implements IDatatable2GroupProvider {

	/**
	 * Gets the HTML to insert prior to the group container HTML in the heading row.  Subclasses should implement as appropriate.
	 * 
	 * @param value
	 * @return
	 */
	public String getPreHTML(String value) {
		// Every getter in this class returns null, or false for isGroupNameBold, which means
		// nothing is provided. Subclasses override only the parts they need.
		return null;
	}
	
	/**
	 * Gets the group name for the given group by value.  Subclasses should implement as appropriate.
	 * 
	 * @param value
	 * @return
	 */
	public String getGroupName(String value) {
		return null;
	}
	
	/**
	 * Gets the HTML to insert inside the span following the group name in the heading.  Subclasses should implement as appropriate.
	 * 
	 * @param value
	 * @return
	 */
	public String getPostHTML(String value) {
		return null;
	}
	
	/**
	 * Gets the identifier used to provide the user an option to list.
	 * 
	 * @param value
	 * @return
	 */
	public Integer getIdentifier(String value) {
		// Integer rather than int, so that null can mean no identifier.
		return null;
	}
	
	/**
	 * Gets the action to perform when the group row is double-clicked.
	 * 
	 * @param value
	 * @return
	 */
	public String getOndoubleclick(String value) {
		return null;
	}
	
	/**
	 * Gets the tooltip to display for the group row/value.
	 * 
	 * @param value the value for the group row
	 * @return a tooltip for the row
	 */
	public String getTooltip(String value) {
		return null;
	}
	
	/**
	 * Determines whether the group name should be displayed in bold or not in the header
	 * 
	 * @param value the value for the group row
	 * @return whether the group row name should be displayed as bold or not
	 */
	public boolean isGroupNameBold(String value) {
		return false;
	}
	
	/**
	 * Null until setGroupCountOverride is called. The map is stored and returned by reference, so
	 * later changes by the caller show through.
	 */
	private HashMap<String, String> countOverride = null;
	
	/**
	 * Gets a {@link HashMap} containing group count overrides.  If the value returned for a given group is
	 * <code>null</code> it is ignored.  If an override value is provided, it will be used instead of the
	 * count in the group header.
	 * 
	 * @return the group count overrides or null if none.
	 */
	public HashMap<String, String> getCountOverride() {
		return countOverride;
	}
	
	/**
	 * Sets the override Hashmap which contains group count overrides.
	 * 
	 * @param override
	 */
	public void setGroupCountOverride(HashMap<String, String> override) {
		// The setter and getter names differ, so bean-style introspection does not see them as one
		// property.
		countOverride = override;
	}
}
