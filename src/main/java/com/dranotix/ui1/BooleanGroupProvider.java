/*
 * Maps group names to a label built from a root text and one of two texts picked by a stored
 * boolean.
 */
package com.dranotix.ui1;

import java.util.HashMap;

/**
 * Boolean Group Provider
 */
public class BooleanGroupProvider extends Datatable2GroupProvider implements IDatatable2GroupProvider
{
	/**
	 * Group name to the boolean that picks trueString or falseString.
	 */
	protected HashMap<String, Boolean> groupNameToText = new HashMap<String, Boolean>();
	protected String					rootString				= "";
	protected String					trueString				= "";
	protected String					falseString				= "";

	public BooleanGroupProvider(String rootString, String trueString, String falseString)
	{
		this.rootString = rootString;
		this.trueString = trueString;
		this.falseString = falseString;
	}
	
	public void addIconToTextMap(String groupName, boolean value)
	{
		// The first registration wins; a later call for the same name is ignored.
		if (!groupNameToText.containsKey(groupName))
		{
			groupNameToText.put(groupName, value);
		}
	}

	/* (non-Javadoc)
	 * @see com.dranotix.ui1.Datatable2GroupProvider#getGroupName(java.lang.String)
	 */
	public String getGroupName(String groupName)
	{
		if (groupNameToText.containsKey(groupName))
		{
			// Root "Active", true text "Yes" and a true entry give "Active Yes"; an empty root
			// gives just "Yes". Unregistered names are returned unchanged.
			return (rootString.length() > 0 ? rootString + " " : "") + (groupNameToText.get(groupName) ? trueString : falseString);
		}
		else
		{
			return groupName;
		}
	}

}
