/*
 * Carries one stateful firewall configuration between Java and SOAP XML through Apache Axis. It
 * holds eighteen boolean switches, six int values including the ID, and a name and description.
 * The class only stores values, and no setter checks a range or ties a limit to its enabling flag.
 * The static TypeDesc maps all 26 properties to elements, and the factories give it to Axis's bean
 * serializers. fields() lists the same 26 properties for equals and hashCode.
 */
package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.util.AxisUtilities;

import java.util.Arrays;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * A stateful firewall configuration.
 */
public class StatefulConfigurationTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    /**
     * Ack-storm settings. The two flags and the threshold below are separate properties, and
     * nothing here makes the threshold depend on either flag.
     */
    private boolean ackStormDropConnection;
    private boolean ackStormProtection;
    private int ackStormProtectionThreshold;
    /**
     * Four independent FTP permissions, one for each direction and mode. Setting one leaves the
     * other three as they were.
     */
    private boolean allowIncomingActiveFTP;
    private boolean allowIncomingPassiveFTP;
    private boolean allowOutgoingActiveFTP;
    private boolean allowOutgoingPassiveFTP;
    /**
     * Both deny flags are plain booleans and are false on a new instance.
     */
    private boolean denyFragmentedPackets;
    private boolean denyTcpCwrEceFlags;
    private String description;
    /**
     * Inspection and logging are stored as a separate pair for each of ICMP, TCP and UDP, six
     * flags in all. Logging may be true while inspection is false, because no code links the two.
     */
    private boolean enableICMPStatefulInspection;
    private boolean enableICMPStatefulLogging;
    private boolean enableTCPStatefulInspection;
    private boolean enableTCPStatefulLogging;
    private boolean enableUDPStatefulInspection;
    private boolean enableUDPStatefulLogging;
    /**
     * A primitive, so a new instance reads 0 until it is set. It is compared like every other
     * property.
     */
    private int ID;
    /**
     * Three limit pairs follow, each a flag and an int count: half-open, incoming and outgoing
     * connections. Each value is stored without any check against the other value in its pair.
     */
    private boolean limitHalfOpenConnections;
    private int limitHalfOpenConnectionsTo;
    private boolean limitIncomingConnections;
    private int limitIncomingConnectionsTo;
    private boolean limitOutgoingConnections;
    private int limitOutgoingConnectionsTo;
    private String name;
    /**
     * SYN-flood flag and threshold, stored independently in the same way as the ack-storm pair.
     */
    private boolean synFloodProtection;
    private int synFloodProtectionThreshold;

    /**
     * The public no-argument constructor leaves every flag false, every int 0 and both strings
     * null. Bean deserializers build instances through such a constructor and then set the
     * properties.
     */
    public StatefulConfigurationTransport() {
    }

    public boolean isAckStormDropConnection() {
        return ackStormDropConnection;
    }

    public void setAckStormDropConnection(boolean ackStormDropConnection) {
        this.ackStormDropConnection = ackStormDropConnection;
    }

    public boolean isAckStormProtection() {
        return ackStormProtection;
    }

    public void setAckStormProtection(boolean ackStormProtection) {
        this.ackStormProtection = ackStormProtection;
    }

    public int getAckStormProtectionThreshold() {
        return ackStormProtectionThreshold;
    }

    /**
     * Stores the value as given, so zero and negative thresholds are accepted.
     */
    public void setAckStormProtectionThreshold(int ackStormProtectionThreshold) {
        this.ackStormProtectionThreshold = ackStormProtectionThreshold;
    }

    public boolean isAllowIncomingActiveFTP() {
        return allowIncomingActiveFTP;
    }

    public void setAllowIncomingActiveFTP(boolean allowIncomingActiveFTP) {
        this.allowIncomingActiveFTP = allowIncomingActiveFTP;
    }

    public boolean isAllowIncomingPassiveFTP() {
        return allowIncomingPassiveFTP;
    }

    public void setAllowIncomingPassiveFTP(boolean allowIncomingPassiveFTP) {
        this.allowIncomingPassiveFTP = allowIncomingPassiveFTP;
    }

    public boolean isAllowOutgoingActiveFTP() {
        return allowOutgoingActiveFTP;
    }

    public void setAllowOutgoingActiveFTP(boolean allowOutgoingActiveFTP) {
        this.allowOutgoingActiveFTP = allowOutgoingActiveFTP;
    }

    public boolean isAllowOutgoingPassiveFTP() {
        return allowOutgoingPassiveFTP;
    }

    public void setAllowOutgoingPassiveFTP(boolean allowOutgoingPassiveFTP) {
        this.allowOutgoingPassiveFTP = allowOutgoingPassiveFTP;
    }

    public boolean isDenyFragmentedPackets() {
        return denyFragmentedPackets;
    }

    public void setDenyFragmentedPackets(boolean denyFragmentedPackets) {
        this.denyFragmentedPackets = denyFragmentedPackets;
    }

    public boolean isDenyTcpCwrEceFlags() {
        return denyTcpCwrEceFlags;
    }

    public void setDenyTcpCwrEceFlags(boolean denyTcpCwrEceFlags) {
        this.denyTcpCwrEceFlags = denyTcpCwrEceFlags;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnableICMPStatefulInspection() {
        return enableICMPStatefulInspection;
    }

    public void setEnableICMPStatefulInspection(boolean enableICMPStatefulInspection) {
        this.enableICMPStatefulInspection = enableICMPStatefulInspection;
    }

    public boolean isEnableICMPStatefulLogging() {
        return enableICMPStatefulLogging;
    }

    public void setEnableICMPStatefulLogging(boolean enableICMPStatefulLogging) {
        this.enableICMPStatefulLogging = enableICMPStatefulLogging;
    }

    public boolean isEnableTCPStatefulInspection() {
        return enableTCPStatefulInspection;
    }

    public void setEnableTCPStatefulInspection(boolean enableTCPStatefulInspection) {
        this.enableTCPStatefulInspection = enableTCPStatefulInspection;
    }

    public boolean isEnableTCPStatefulLogging() {
        return enableTCPStatefulLogging;
    }

    public void setEnableTCPStatefulLogging(boolean enableTCPStatefulLogging) {
        this.enableTCPStatefulLogging = enableTCPStatefulLogging;
    }

    public boolean isEnableUDPStatefulInspection() {
        return enableUDPStatefulInspection;
    }

    public void setEnableUDPStatefulInspection(boolean enableUDPStatefulInspection) {
        this.enableUDPStatefulInspection = enableUDPStatefulInspection;
    }

    public boolean isEnableUDPStatefulLogging() {
        return enableUDPStatefulLogging;
    }

    public void setEnableUDPStatefulLogging(boolean enableUDPStatefulLogging) {
        this.enableUDPStatefulLogging = enableUDPStatefulLogging;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public boolean isLimitHalfOpenConnections() {
        return limitHalfOpenConnections;
    }

    public void setLimitHalfOpenConnections(boolean limitHalfOpenConnections) {
        this.limitHalfOpenConnections = limitHalfOpenConnections;
    }

    public int getLimitHalfOpenConnectionsTo() {
        return limitHalfOpenConnectionsTo;
    }

    /**
     * No bound is enforced. Any int, including a negative one, is kept and sent as an xsd:int.
     */
    public void setLimitHalfOpenConnectionsTo(int limitHalfOpenConnectionsTo) {
        this.limitHalfOpenConnectionsTo = limitHalfOpenConnectionsTo;
    }

    public boolean isLimitIncomingConnections() {
        return limitIncomingConnections;
    }

    public void setLimitIncomingConnections(boolean limitIncomingConnections) {
        this.limitIncomingConnections = limitIncomingConnections;
    }

    public int getLimitIncomingConnectionsTo() {
        return limitIncomingConnectionsTo;
    }

    public void setLimitIncomingConnectionsTo(int limitIncomingConnectionsTo) {
        this.limitIncomingConnectionsTo = limitIncomingConnectionsTo;
    }

    public boolean isLimitOutgoingConnections() {
        return limitOutgoingConnections;
    }

    public void setLimitOutgoingConnections(boolean limitOutgoingConnections) {
        this.limitOutgoingConnections = limitOutgoingConnections;
    }

    public int getLimitOutgoingConnectionsTo() {
        return limitOutgoingConnectionsTo;
    }

    public void setLimitOutgoingConnectionsTo(int limitOutgoingConnectionsTo) {
        this.limitOutgoingConnectionsTo = limitOutgoingConnectionsTo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSynFloodProtection() {
        return synFloodProtection;
    }

    public void setSynFloodProtection(boolean synFloodProtection) {
        this.synFloodProtection = synFloodProtection;
    }

    public int getSynFloodProtectionThreshold() {
        return synFloodProtectionThreshold;
    }

    /**
     * Stores the threshold whether or not synFloodProtection is set.
     */
    public void setSynFloodProtectionThreshold(int synFloodProtectionThreshold) {
        this.synFloodProtectionThreshold = synFloodProtectionThreshold;
    }

    /**
     * All 26 properties in declaration order, with the 24 primitives boxed to Boolean or Integer.
     * In the hash, a false entry contributes 1237 and a true one 1231. Flipping one flag therefore
     * changes the result by 6 or -6 times 31 raised to the number of entries after it, wrapping in
     * int arithmetic.
     */
    private Object[] fields() {
        return new Object[] {ackStormDropConnection, ackStormProtection, ackStormProtectionThreshold, allowIncomingActiveFTP, allowIncomingPassiveFTP, allowOutgoingActiveFTP, allowOutgoingPassiveFTP, denyFragmentedPackets, denyTcpCwrEceFlags, description, enableICMPStatefulInspection, enableICMPStatefulLogging, enableTCPStatefulInspection, enableTCPStatefulLogging, enableUDPStatefulInspection, enableUDPStatefulLogging, ID, limitHalfOpenConnections, limitHalfOpenConnectionsTo, limitIncomingConnections, limitIncomingConnectionsTo, limitOutgoingConnections, limitOutgoingConnectionsTo, name, synFloodProtection, synFloodProtectionThreshold};
    }

    /**
     * Non-null only during a top-level equals call on this instance. It names the object being
     * compared, so a nested call can answer by identity.
     */
    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        // instanceof also rejects null. It admits subclasses, but any extra fields they add are
        // not in fields() and are not compared.
        if (!(obj instanceof StatefulConfigurationTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        StatefulConfigurationTransport other = (StatefulConfigurationTransport) obj;
        // Two configurations that differ only in synFloodProtectionThreshold, 100 in one and 200
        // in the other, differ at the last entry. Integer 100 and Integer 200 are unequal there,
        // so this yields false.
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        // Reset so the next top-level call does a full comparison instead of taking the identity
        // shortcut.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * Synchronized like equals. A call that arrives while this instance's own hash is in progress
     * returns 0.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // The result depends only on the current property values. Changing any property after the
        // object is placed in a hash-based collection changes this value.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * Built once for the class and shared by all instances and by every serializer and
     * deserializer the factories create.
     */
    private static final TypeDesc typeDesc = new TypeDesc(StatefulConfigurationTransport.class, true);

    static {
        // Static initializers run in textual order, so this block must follow the typeDesc
        // declaration. Elements are added in field order. The 24 primitive properties pass false
        // as the last addElement argument, and the two strings, description and name, pass true.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "StatefulConfigurationTransport"));
        AxisUtilities.addElement(typeDesc, "ackStormDropConnection", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "ackStormProtection", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "ackStormProtectionThreshold", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "allowIncomingActiveFTP", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "allowIncomingPassiveFTP", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "allowOutgoingActiveFTP", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "allowOutgoingPassiveFTP", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "denyFragmentedPackets", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "denyTcpCwrEceFlags", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "enableICMPStatefulInspection", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "enableICMPStatefulLogging", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "enableTCPStatefulInspection", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "enableTCPStatefulLogging", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "enableUDPStatefulInspection", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "enableUDPStatefulLogging", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "limitHalfOpenConnections", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "limitHalfOpenConnectionsTo", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "limitIncomingConnections", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "limitIncomingConnectionsTo", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "limitOutgoingConnections", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "limitOutgoingConnectionsTo", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "synFloodProtection", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "synFloodProtectionThreshold", Constants.XSD_INT, false);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Ignores mechType. Every serializer wraps the same static typeDesc, so a change to the static
     * block affects all of them.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Reads XML with the same descriptor used for writing, so both directions agree on element
     * names and types.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
