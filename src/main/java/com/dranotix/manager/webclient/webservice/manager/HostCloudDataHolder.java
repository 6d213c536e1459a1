/*
 * Holds four cloud-object values as a plain mutable bean, with the same names and types as the
 * cloud fields of HostDetailTransport. It has no equals or hashCode of its own, so instances
 * compare by identity.
 */
package com.dranotix.manager.webclient.webservice.manager;

/**
 * The cloud instance data of a computer, gathered before its HostDetailTransport is built.
 */
public class HostCloudDataHolder {

    /**
     * All four fields start null and the setters accept null; nothing here checks that they are
     * set together.
     */
    private EnumCloudObjectType cloudObjectType;
    private String cloudObjectInternalUniqueId;
    private String cloudObjectInstanceId;
    private String cloudObjectImageId;

    public EnumCloudObjectType getCloudObjectType() {
        return cloudObjectType;
    }

    public void setCloudObjectType(EnumCloudObjectType cloudObjectType) {
        this.cloudObjectType = cloudObjectType;
    }

    public String getCloudObjectInternalUniqueId() {
        return cloudObjectInternalUniqueId;
    }

    public void setCloudObjectInternalUniqueId(String cloudObjectInternalUniqueId) {
        this.cloudObjectInternalUniqueId = cloudObjectInternalUniqueId;
    }

    public String getCloudObjectInstanceId() {
        return cloudObjectInstanceId;
    }

    public void setCloudObjectInstanceId(String cloudObjectInstanceId) {
        this.cloudObjectInstanceId = cloudObjectInstanceId;
    }

    public String getCloudObjectImageId() {
        return cloudObjectImageId;
    }

    public void setCloudObjectImageId(String cloudObjectImageId) {
        this.cloudObjectImageId = cloudObjectImageId;
    }
}
