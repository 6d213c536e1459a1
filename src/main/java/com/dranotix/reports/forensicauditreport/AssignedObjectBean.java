/*
 * Pairs an arbitrary object with the name of whoever assigned it in a mutable bean. Its getters
 * and setters read and replace the two fields, and getMe returns the same instance so the whole
 * bean can be read as one property.
 */
package com.dranotix.reports.forensicauditreport;

public class AssignedObjectBean {
    private Object assignedObject = null;
    private String assignedBy = null;

    public AssignedObjectBean(Object assignedObject, String assignedBy) {
        this.assignedObject = assignedObject;
        this.assignedBy = assignedBy;
    }

    public AssignedObjectBean getMe() {
        return this;
    }

    public String getAssignedBy() {
        return assignedBy;
    }

    public void setAssignedBy(String assignedBy) {
        this.assignedBy = assignedBy;
    }

    public Object getAssignedObject() {
        return assignedObject;
    }

    public void setAssignedObject(Object assignedObject) {
        this.assignedObject = assignedObject;
    }
}
