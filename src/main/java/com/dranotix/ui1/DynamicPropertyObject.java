package com.dranotix.ui1;

/**
 * An interface to specify that this object's attribute has an 'extra properties' property.
 * 
 */
public interface DynamicPropertyObject {
  /**
   * Gets the value for the summary field
   * @param summaryName The name of the summary data group
   * @param property The property within the summary data group
   * @return
   */
  public Object getSummaryProperty(String summaryName, String property);
}
