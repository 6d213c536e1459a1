/*
 * Carries one log inspection event across the web service as a flat Serializable bean. It holds
 * the event's text, source and destination details, host and rule references, log time and rank.
 * fields() lists all values in a fixed order, and both equals and hashCode work from that list. A
 * static TypeDesc describes the EventTransport XML type with one element per property, and the
 * static factories build Axis bean serializers and deserializers around it. An added property
 * needs accessors, a fields() entry and an element, or it stays out of equality or has no element
 * description.
 */
package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.util.AxisUtilities;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * One log inspection event.
 */
public class LogInspectionEventTransport implements Serializable {

    /**
     * Fixed version for Java serialization, so the stream version is not computed from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    private String action;
    private String command;
    private String data;
    private String description;
    /**
     * Addresses and ports are Strings, not numbers, so no range or format is checked here.
     */
    private String destinationIP;
    private String destinationPort;
    private String destinationUser;
    private String fullEvent;
    private String groups;
    /**
     * hostID, logInspectionRuleID and ruleID are Integer, so each can be null, and each maps to an
     * xsd:int element whose last argument is true.
     */
    private Integer hostID;
    private String hostName;
    private String location;
    /**
     * A primitive long sent as xsd:long; it reads 0 when unset and can never be null.
     */
    private long logInspectionEventID;
    private Integer logInspectionRuleID;
    /**
     * Mutable Calendar: getLogTime returns this same instance, so a caller changing it alters this
     * event's equality and hash code.
     */
    private Calendar logTime;
    private String message;
    private String programName;
    private String protocol;
    /**
     * A primitive int, so an unset rank reads 0 and is sent as a non-nillable xsd:int.
     */
    private int rank;
    private String reason;
    private Integer ruleID;
    /**
     * A free String here, not an enumerated type, so any text is accepted.
     */
    private String severity;
    private String sourceHostName;
    private String sourceID;
    private String sourceIP;
    private String sourcePort;
    private String sourceUser;
    private String status;
    private String systemName;
    private String tags;
    private String url;

    public LogInspectionEventTransport() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDestinationIP() {
        return destinationIP;
    }

    public void setDestinationIP(String destinationIP) {
        this.destinationIP = destinationIP;
    }

    public String getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(String destinationPort) {
        this.destinationPort = destinationPort;
    }

    public String getDestinationUser() {
        return destinationUser;
    }

    public void setDestinationUser(String destinationUser) {
        this.destinationUser = destinationUser;
    }

    public String getFullEvent() {
        return fullEvent;
    }

    public void setFullEvent(String fullEvent) {
        this.fullEvent = fullEvent;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public Integer getHostID() {
        return hostID;
    }

    /**
     * Accepts null, which equals compares only against another null hostID.
     */
    public void setHostID(Integer hostID) {
        this.hostID = hostID;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getLogInspectionEventID() {
        return logInspectionEventID;
    }

    /**
     * Any long value is stored as given; nothing here checks it against a range.
     */
    public void setLogInspectionEventID(long logInspectionEventID) {
        this.logInspectionEventID = logInspectionEventID;
    }

    public Integer getLogInspectionRuleID() {
        return logInspectionRuleID;
    }

    public void setLogInspectionRuleID(Integer logInspectionRuleID) {
        this.logInspectionRuleID = logInspectionRuleID;
    }

    /**
     * Returns the same Calendar held by the field, not a copy made here.
     */
    public Calendar getLogTime() {
        return logTime;
    }

    public void setLogTime(Calendar logTime) {
        this.logTime = logTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Returned as given; nothing here orders or bounds rank.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Integer getRuleID() {
        return ruleID;
    }

    public void setRuleID(Integer ruleID) {
        this.ruleID = ruleID;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getSourceHostName() {
        return sourceHostName;
    }

    public void setSourceHostName(String sourceHostName) {
        this.sourceHostName = sourceHostName;
    }

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public String getSourceIP() {
        return sourceIP;
    }

    public void setSourceIP(String sourceIP) {
        this.sourceIP = sourceIP;
    }

    public String getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(String sourcePort) {
        this.sourcePort = sourcePort;
    }

    public String getSourceUser() {
        return sourceUser;
    }

    public void setSourceUser(String sourceUser) {
        this.sourceUser = sourceUser;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private Object[] fields() {
        // There are 31 entries, in the same order as the elements below. logInspectionEventID sits
        // at zero-based index 12, boxed as a Long whose hash is (int)(value ^ (value >>> 32)): 5
        // hashes to 5, and 4294967296 also hashes to 1 because its high and low words are 1 and 0.
        return new Object[] {action, command, data, description, destinationIP, destinationPort, destinationUser, fullEvent, groups, hostID, hostName, location, logInspectionEventID, logInspectionRuleID, logTime, message, programName, protocol, rank, reason, ruleID, severity, sourceHostName, sourceID, sourceIP, sourcePort, sourceUser, status, systemName, tags, url};
    }

    private Object __equalsCalc = null;

    /**
     * Synchronized on this instance so that the guard field is not shared between threads. Null
     * and other types give false. Strings and the boxed Integer and Long values then compare by
     * value, null matches only null, and logTime matches only a Calendar with the same instant and
     * the same calendar settings.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof LogInspectionEventTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A re-entrant comparison with the argument already under comparison answers true instead
        // of recursing; the guard is cleared after deepEquals.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        LogInspectionEventTransport other = (LogInspectionEventTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * Re-entrant hashing of this instance gives 0; otherwise the result is deepHashCode over all
     * 31 values, 0 for each null.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * One description per class, shared by every serializer and deserializer created below.
     */
    private static final TypeDesc typeDesc = new TypeDesc(LogInspectionEventTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "LogInspectionEventTransport"));
        // Element names match the bean property names exactly. The last argument is true for each
        // String, Integer and Calendar property, all of which can be null.
        AxisUtilities.addElement(typeDesc, "action", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "command", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "data", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationIP", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationPort", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationUser", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "fullEvent", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "groups", Constants.XSD_STRING, true);
        // Same xsd:int type as rank below but with true as the last argument, since hostID is an
        // Integer that can be null.
        AxisUtilities.addElement(typeDesc, "hostID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "hostName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "location", Constants.XSD_STRING, true);
        // The only xsd:long element, with false as the last argument because the field is a
        // primitive long.
        AxisUtilities.addElement(typeDesc, "logInspectionEventID", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "logInspectionRuleID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "logTime", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "message", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "programName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "protocol", Constants.XSD_STRING, true);
        // rank is a primitive int, so unlike the Integer ID elements its last argument is false.
        AxisUtilities.addElement(typeDesc, "rank", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "reason", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "ruleID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "severity", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourceHostName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourceID", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourceIP", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourcePort", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourceUser", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "status", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "systemName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "tags", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "url", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is not used; each call makes a new BeanSerializer for the requested types around
     * the shared typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        // Uses the same typeDesc as getSerializer, so an event written and read back maps each
        // element to the same property.
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
