/*
 * Carries one system event between Java and SOAP XML through Apache Axis: who acted, what
 * happened, the target, time, tags, origin and two numeric IDs. A static TypeDesc maps each of the
 * 13 properties to an element. The serializer and deserializer factories hand that descriptor to
 * Axis's bean serializers. equals and hashCode compare and hash the same 13 properties listed in
 * fields().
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
 * One system event.
 */
public class SystemEventTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String actionPerformedBy;
    private String description;
    private String event;
    /**
     * eventID is an int and systemEventID is a long. Both are primitives, so an unset instance
     * holds 0.
     */
    private int eventID;
    /**
     * Mapped to the custom EnumEventOrigin type in the service namespace rather than to an XSD
     * type.
     */
    private EnumEventOrigin eventOrigin;
    private String managerHostname;
    private long systemEventID;
    private String tags;
    private String target;
    /**
     * A boxed Long rather than a long, so it can be null. It is mapped as xsd:long with the final
     * addElement argument true, unlike the primitive IDs.
     */
    private Long targetID;
    private String targetType;
    /**
     * Compared with Calendar.equals, which checks the time zone and other calendar settings as
     * well as the instant. Two Calendars for the same moment in different time zones are therefore
     * unequal here.
     */
    private Calendar time;
    private String type;

    public SystemEventTransport() {
    }

    public String getActionPerformedBy() {
        return actionPerformedBy;
    }

    public void setActionPerformedBy(String actionPerformedBy) {
        this.actionPerformedBy = actionPerformedBy;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public int getEventID() {
        return eventID;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public EnumEventOrigin getEventOrigin() {
        return eventOrigin;
    }

    public void setEventOrigin(EnumEventOrigin eventOrigin) {
        this.eventOrigin = eventOrigin;
    }

    public String getManagerHostname() {
        return managerHostname;
    }

    public void setManagerHostname(String managerHostname) {
        this.managerHostname = managerHostname;
    }

    public long getSystemEventID() {
        return systemEventID;
    }

    public void setSystemEventID(long systemEventID) {
        this.systemEventID = systemEventID;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Long getTargetID() {
        return targetID;
    }

    public void setTargetID(Long targetID) {
        this.targetID = targetID;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * systemEventID is boxed to Long and eventID to Integer. targetID is already a Long, so its
     * entry may be null, which hashes to 0.
     */
    private Object[] fields() {
        return new Object[] {actionPerformedBy, description, event, eventID, eventOrigin, managerHostname, systemEventID, tags, target, targetID, targetType, time, type};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof SystemEventTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Identity shortcut for nested calls. While this instance is comparing against b, a
        // re-entrant equals(b) returns true and a call with any other object returns false.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        SystemEventTransport other = (SystemEventTransport) obj;
        // Example: two events equal in every property except time, where one Calendar is a second
        // later than the other, give false.
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // A call that arrives during this instance's own hash returns 0 rather than recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(SystemEventTransport.class, true);

    static {
        // Runs once at class load. The last addElement argument is false only for the primitives
        // eventID and systemEventID, and true for the other 11, including the boxed targetID.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "SystemEventTransport"));
        AxisUtilities.addElement(typeDesc, "actionPerformedBy", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "event", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "eventID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "eventOrigin", new QName(ns, "EnumEventOrigin"), true);
        AxisUtilities.addElement(typeDesc, "managerHostname", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "systemEventID", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "tags", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "target", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "targetID", Constants.XSD_LONG, true);
        AxisUtilities.addElement(typeDesc, "targetType", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "time", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "type", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Uses the same typeDesc as getSerializer, so the element names read back match those written.
     * mechType is unused.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
