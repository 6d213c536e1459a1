/*
 * Carries one firewall rule as a mutable bean for SOAP exchange through Apache Axis: each property
 * is a private field with a plain getter and setter, and nothing checks values or how properties
 * relate to each other. The private fields() snapshot feeds both equals and hashCode, so two
 * instances compare by the content of every field declared here, and equal instances hash alike. A
 * static TypeDesc is filled once when the class loads and maps each property to an XML element of
 * the same name. The static getSerializer and getDeserializer factories hand that shared
 * descriptor to the Axis bean serializer and deserializer.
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
 * A firewall rule.
 */
public class FirewallRuleTransport extends TransportObject {

    /**
     * Java serialization checks this value when it reads an instance back, so changing it makes
     * data written under the old value fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A new instance starts with every reference-typed field null, every boolean false and ID at
     * 0, and the setters store whatever they are given, including null.
     */
    private EnumFirewallRuleAction action;
    private boolean anyFlags;
    private String description;
    private String destinationIP;
    private Integer destinationIPListID;
    private String destinationIPMask;
    private boolean destinationIPNot;
    private String destinationIPRangeFrom;
    private String destinationIPRangeTo;
    private EnumFirewallRuleIPType destinationIPType;
    private String destinationMAC;
    private Integer destinationMACListID;
    private boolean destinationMACNot;
    private EnumMACType destinationMACType;
    private Integer destinationPortListID;
    private boolean destinationPortNot;
    private EnumPortType destinationPortType;
    private String destinationPorts;
    private String destinationSingleIP;
    private boolean disabledLog;
    private boolean frameNot;
    private String frameNumber;
    private EnumFirewallRuleFrameType frameType;
    /**
     * Primitive, so unlike the Integer fields it can never be absent and reads 0 until set. It is
     * the only int property, and like the booleans it is registered with false as the last
     * addElement argument.
     */
    private int ID;
    private Integer icmpCode;
    private boolean icmpNot;
    private Integer icmpType;
    private String name;
    private EnumDirection packetDirection;
    private EnumFirewallRulePriority priority;
    private boolean protocolNot;
    private Integer protocolNumber;
    private EnumFirewallRuleProtocolType protocolType;
    private boolean raiseAlert;
    private Integer scheduleID;
    private String sourceIP;
    private Integer sourceIPListID;
    private String sourceIPMask;
    private boolean sourceIPNot;
    private String sourceIPRangeFrom;
    private String sourceIPRangeTo;
    private EnumFirewallRuleIPType sourceIPType;
    private String sourceMAC;
    private Integer sourceMACListID;
    private boolean sourceMACNot;
    private EnumMACType sourceMACType;
    private Integer sourcePortListID;
    private boolean sourcePortNot;
    private EnumPortType sourcePortType;
    private String sourcePorts;
    private String sourceSingleIP;
    private boolean tcpFlagACK;
    private boolean tcpFlagFIN;
    private boolean tcpFlagPSH;
    private boolean tcpFlagRST;
    private boolean tcpFlagSYN;
    private boolean tcpFlagURG;
    private boolean tcpNot;

    /**
     * The Axis BeanDeserializer needs a public no-argument constructor: it creates the empty bean
     * first and then fills it through the setters, one per XML element it reads.
     */
    public FirewallRuleTransport() {
    }

    /**
     * Bean introspection turns each getX/setX pair into a property named x, and the static block
     * below registers elements under those same names, so renaming a getter or setter has to be
     * matched there.
     */
    public EnumFirewallRuleAction getAction() {
        return action;
    }

    public void setAction(EnumFirewallRuleAction action) {
        this.action = action;
    }

    /**
     * Boolean properties use the is prefix, which bean introspection accepts for primitive
     * booleans, so the property is still named anyFlags.
     */
    public boolean isAnyFlags() {
        return anyFlags;
    }

    public void setAnyFlags(boolean anyFlags) {
        this.anyFlags = anyFlags;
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

    public Integer getDestinationIPListID() {
        return destinationIPListID;
    }

    public void setDestinationIPListID(Integer destinationIPListID) {
        this.destinationIPListID = destinationIPListID;
    }

    public String getDestinationIPMask() {
        return destinationIPMask;
    }

    public void setDestinationIPMask(String destinationIPMask) {
        this.destinationIPMask = destinationIPMask;
    }

    public boolean isDestinationIPNot() {
        return destinationIPNot;
    }

    public void setDestinationIPNot(boolean destinationIPNot) {
        this.destinationIPNot = destinationIPNot;
    }

    public String getDestinationIPRangeFrom() {
        return destinationIPRangeFrom;
    }

    public void setDestinationIPRangeFrom(String destinationIPRangeFrom) {
        this.destinationIPRangeFrom = destinationIPRangeFrom;
    }

    public String getDestinationIPRangeTo() {
        return destinationIPRangeTo;
    }

    public void setDestinationIPRangeTo(String destinationIPRangeTo) {
        this.destinationIPRangeTo = destinationIPRangeTo;
    }

    public EnumFirewallRuleIPType getDestinationIPType() {
        return destinationIPType;
    }

    public void setDestinationIPType(EnumFirewallRuleIPType destinationIPType) {
        this.destinationIPType = destinationIPType;
    }

    public String getDestinationMAC() {
        return destinationMAC;
    }

    public void setDestinationMAC(String destinationMAC) {
        this.destinationMAC = destinationMAC;
    }

    public Integer getDestinationMACListID() {
        return destinationMACListID;
    }

    public void setDestinationMACListID(Integer destinationMACListID) {
        this.destinationMACListID = destinationMACListID;
    }

    public boolean isDestinationMACNot() {
        return destinationMACNot;
    }

    public void setDestinationMACNot(boolean destinationMACNot) {
        this.destinationMACNot = destinationMACNot;
    }

    public EnumMACType getDestinationMACType() {
        return destinationMACType;
    }

    public void setDestinationMACType(EnumMACType destinationMACType) {
        this.destinationMACType = destinationMACType;
    }

    public Integer getDestinationPortListID() {
        return destinationPortListID;
    }

    public void setDestinationPortListID(Integer destinationPortListID) {
        this.destinationPortListID = destinationPortListID;
    }

    public boolean isDestinationPortNot() {
        return destinationPortNot;
    }

    public void setDestinationPortNot(boolean destinationPortNot) {
        this.destinationPortNot = destinationPortNot;
    }

    public EnumPortType getDestinationPortType() {
        return destinationPortType;
    }

    public void setDestinationPortType(EnumPortType destinationPortType) {
        this.destinationPortType = destinationPortType;
    }

    public String getDestinationPorts() {
        return destinationPorts;
    }

    public void setDestinationPorts(String destinationPorts) {
        this.destinationPorts = destinationPorts;
    }

    public String getDestinationSingleIP() {
        return destinationSingleIP;
    }

    public void setDestinationSingleIP(String destinationSingleIP) {
        this.destinationSingleIP = destinationSingleIP;
    }

    public boolean isDisabledLog() {
        return disabledLog;
    }

    public void setDisabledLog(boolean disabledLog) {
        this.disabledLog = disabledLog;
    }

    public boolean isFrameNot() {
        return frameNot;
    }

    public void setFrameNot(boolean frameNot) {
        this.frameNot = frameNot;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public EnumFirewallRuleFrameType getFrameType() {
        return frameType;
    }

    public void setFrameType(EnumFirewallRuleFrameType frameType) {
        this.frameType = frameType;
    }

    /**
     * Introspection keeps ID upper case because its first two letters are both capitals (the
     * JavaBeans decapitalize rule), so the property is ID and matches the element registered as
     * ID; a getter named getId would give a property named id instead.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public Integer getIcmpCode() {
        return icmpCode;
    }

    public void setIcmpCode(Integer icmpCode) {
        this.icmpCode = icmpCode;
    }

    public boolean isIcmpNot() {
        return icmpNot;
    }

    public void setIcmpNot(boolean icmpNot) {
        this.icmpNot = icmpNot;
    }

    public Integer getIcmpType() {
        return icmpType;
    }

    public void setIcmpType(Integer icmpType) {
        this.icmpType = icmpType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EnumDirection getPacketDirection() {
        return packetDirection;
    }

    public void setPacketDirection(EnumDirection packetDirection) {
        this.packetDirection = packetDirection;
    }

    public EnumFirewallRulePriority getPriority() {
        return priority;
    }

    public void setPriority(EnumFirewallRulePriority priority) {
        this.priority = priority;
    }

    public boolean isProtocolNot() {
        return protocolNot;
    }

    public void setProtocolNot(boolean protocolNot) {
        this.protocolNot = protocolNot;
    }

    public Integer getProtocolNumber() {
        return protocolNumber;
    }

    public void setProtocolNumber(Integer protocolNumber) {
        this.protocolNumber = protocolNumber;
    }

    public EnumFirewallRuleProtocolType getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(EnumFirewallRuleProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public boolean isRaiseAlert() {
        return raiseAlert;
    }

    public void setRaiseAlert(boolean raiseAlert) {
        this.raiseAlert = raiseAlert;
    }

    public Integer getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(Integer scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getSourceIP() {
        return sourceIP;
    }

    public void setSourceIP(String sourceIP) {
        this.sourceIP = sourceIP;
    }

    public Integer getSourceIPListID() {
        return sourceIPListID;
    }

    public void setSourceIPListID(Integer sourceIPListID) {
        this.sourceIPListID = sourceIPListID;
    }

    public String getSourceIPMask() {
        return sourceIPMask;
    }

    public void setSourceIPMask(String sourceIPMask) {
        this.sourceIPMask = sourceIPMask;
    }

    public boolean isSourceIPNot() {
        return sourceIPNot;
    }

    public void setSourceIPNot(boolean sourceIPNot) {
        this.sourceIPNot = sourceIPNot;
    }

    public String getSourceIPRangeFrom() {
        return sourceIPRangeFrom;
    }

    public void setSourceIPRangeFrom(String sourceIPRangeFrom) {
        this.sourceIPRangeFrom = sourceIPRangeFrom;
    }

    public String getSourceIPRangeTo() {
        return sourceIPRangeTo;
    }

    public void setSourceIPRangeTo(String sourceIPRangeTo) {
        this.sourceIPRangeTo = sourceIPRangeTo;
    }

    public EnumFirewallRuleIPType getSourceIPType() {
        return sourceIPType;
    }

    public void setSourceIPType(EnumFirewallRuleIPType sourceIPType) {
        this.sourceIPType = sourceIPType;
    }

    public String getSourceMAC() {
        return sourceMAC;
    }

    public void setSourceMAC(String sourceMAC) {
        this.sourceMAC = sourceMAC;
    }

    public Integer getSourceMACListID() {
        return sourceMACListID;
    }

    public void setSourceMACListID(Integer sourceMACListID) {
        this.sourceMACListID = sourceMACListID;
    }

    public boolean isSourceMACNot() {
        return sourceMACNot;
    }

    public void setSourceMACNot(boolean sourceMACNot) {
        this.sourceMACNot = sourceMACNot;
    }

    public EnumMACType getSourceMACType() {
        return sourceMACType;
    }

    public void setSourceMACType(EnumMACType sourceMACType) {
        this.sourceMACType = sourceMACType;
    }

    public Integer getSourcePortListID() {
        return sourcePortListID;
    }

    public void setSourcePortListID(Integer sourcePortListID) {
        this.sourcePortListID = sourcePortListID;
    }

    public boolean isSourcePortNot() {
        return sourcePortNot;
    }

    public void setSourcePortNot(boolean sourcePortNot) {
        this.sourcePortNot = sourcePortNot;
    }

    public EnumPortType getSourcePortType() {
        return sourcePortType;
    }

    public void setSourcePortType(EnumPortType sourcePortType) {
        this.sourcePortType = sourcePortType;
    }

    public String getSourcePorts() {
        return sourcePorts;
    }

    public void setSourcePorts(String sourcePorts) {
        this.sourcePorts = sourcePorts;
    }

    public String getSourceSingleIP() {
        return sourceSingleIP;
    }

    public void setSourceSingleIP(String sourceSingleIP) {
        this.sourceSingleIP = sourceSingleIP;
    }

    public boolean isTcpFlagACK() {
        return tcpFlagACK;
    }

    public void setTcpFlagACK(boolean tcpFlagACK) {
        this.tcpFlagACK = tcpFlagACK;
    }

    public boolean isTcpFlagFIN() {
        return tcpFlagFIN;
    }

    public void setTcpFlagFIN(boolean tcpFlagFIN) {
        this.tcpFlagFIN = tcpFlagFIN;
    }

    public boolean isTcpFlagPSH() {
        return tcpFlagPSH;
    }

    public void setTcpFlagPSH(boolean tcpFlagPSH) {
        this.tcpFlagPSH = tcpFlagPSH;
    }

    public boolean isTcpFlagRST() {
        return tcpFlagRST;
    }

    public void setTcpFlagRST(boolean tcpFlagRST) {
        this.tcpFlagRST = tcpFlagRST;
    }

    public boolean isTcpFlagSYN() {
        return tcpFlagSYN;
    }

    public void setTcpFlagSYN(boolean tcpFlagSYN) {
        this.tcpFlagSYN = tcpFlagSYN;
    }

    public boolean isTcpFlagURG() {
        return tcpFlagURG;
    }

    public void setTcpFlagURG(boolean tcpFlagURG) {
        this.tcpFlagURG = tcpFlagURG;
    }

    public boolean isTcpNot() {
        return tcpNot;
    }

    public void setTcpNot(boolean tcpNot) {
        this.tcpNot = tcpNot;
    }

    /**
     * Builds a fresh array of every field declared in this class, in declaration order, boxing the
     * booleans and the int ID, for equals and hashCode to share. A field added to the class but
     * not listed here is ignored by both, so two rules that differ only in that field would
     * compare equal. The order affects only hash values, because both sides always use the same
     * list.
     */
    private Object[] fields() {
        return new Object[] {action, anyFlags, description, destinationIP, destinationIPListID, destinationIPMask, destinationIPNot, destinationIPRangeFrom, destinationIPRangeTo, destinationIPType, destinationMAC, destinationMACListID, destinationMACNot, destinationMACType, destinationPortListID, destinationPortNot, destinationPortType, destinationPorts, destinationSingleIP, disabledLog, frameNot, frameNumber, frameType, ID, icmpCode, icmpNot, icmpType, name, packetDirection, priority, protocolNot, protocolNumber, protocolType, raiseAlert, scheduleID, sourceIP, sourceIPListID, sourceIPMask, sourceIPNot, sourceIPRangeFrom, sourceIPRangeTo, sourceIPType, sourceMAC, sourceMACListID, sourceMACNot, sourceMACType, sourcePortListID, sourcePortNot, sourcePortType, sourcePorts, sourceSingleIP, tcpFlagACK, tcpFlagFIN, tcpFlagPSH, tcpFlagRST, tcpFlagSYN, tcpFlagURG, tcpNot};
    }

    /**
     * Holds the object that a comparison on this instance is running against, or null when none
     * is; equals reads it to cut off a nested call that arrives while the outer one is still
     * running.
     */
    private Object __equalsCalc = null;

    /**
     * Compares by content: the result is true when obj is this same instance or when every field
     * value matches. synchronized serializes calls on this instance, so one call does not see the
     * __equalsCalc marker set by another.
     */
    public synchronized boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException; subclass instances pass this test.
        if (!(obj instanceof FirewallRuleTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A nested call that reaches this point while an outer comparison on this object is
        // running answers true only for the very object being compared. It does not start the
        // comparison again, which would recurse without end.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        FirewallRuleTransport other = (FirewallRuleTransport) obj;
        // deepEquals matches position by position: Strings and boxed numbers by value, enum
        // constants by identity, and null only with null. For example, two rules alike except that
        // one has description null and the other an empty string are not equal, while two rules
        // with the same name and destinationIPListID 5 held in separate Integer objects are equal.
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        // The marker is cleared before returning, so the next independent equals call on this
        // instance does a full comparison.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True while a hash of this instance is being computed, so a nested call made during that work
     * can be detected.
     */
    private boolean __hashCodeCalc = false;

    /**
     * Hashes the same fields() snapshot that equals compares, so rules equal by content get equal
     * hash codes. Every setter can change the result, so a rule used as a HashMap key or HashSet
     * member must not be modified while it is stored, or lookups will miss it.
     */
    public synchronized int hashCode() {
        // A nested call made while a hash is running returns 0 instead of recursing, and that 0
        // becomes a constant contribution to the outer result.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // deepHashCode starts at 1, and for each element it multiplies the running value by 31 and
        // adds that element's hash, using 0 for null. For a two-element list {a, b} the result is
        // 31 * (31 + hash(a)) + hash(b), so the hash depends on field order as well as on the
        // values.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * One descriptor is shared by all instances and by every serializer made below. It is declared
     * above the static block because static initializers run in text order, so the block finds it
     * already built.
     */
    private static final TypeDesc typeDesc = new TypeDesc(FirewallRuleTransport.class, true);

    static {
        // Namespace for this type's own XML name and for the enum element types; the XSD types
        // come from the Axis Constants class.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        // Names the XML type. The last argument of each addElement call below is true for every
        // reference-typed field and false for every primitive one.
        typeDesc.setXmlType(new QName(ns, "FirewallRuleTransport"));
        // One registration per property, in the same order as the fields, each pairing the
        // property name with its XML type. Enum-typed properties use a QName in ns that carries
        // the enum class name.
        AxisUtilities.addElement(typeDesc, "action", new QName(ns, "EnumFirewallRuleAction"), true);
        AxisUtilities.addElement(typeDesc, "anyFlags", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationIP", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationIPListID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "destinationIPMask", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationIPNot", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "destinationIPRangeFrom", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationIPRangeTo", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationIPType", new QName(ns, "EnumFirewallRuleIPType"), true);
        AxisUtilities.addElement(typeDesc, "destinationMAC", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationMACListID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "destinationMACNot", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "destinationMACType", new QName(ns, "EnumMACType"), true);
        AxisUtilities.addElement(typeDesc, "destinationPortListID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "destinationPortNot", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "destinationPortType", new QName(ns, "EnumPortType"), true);
        AxisUtilities.addElement(typeDesc, "destinationPorts", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationSingleIP", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "disabledLog", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "frameNot", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "frameNumber", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "frameType", new QName(ns, "EnumFirewallRuleFrameType"), true);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "icmpCode", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "icmpNot", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "icmpType", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "packetDirection", new QName(ns, "EnumDirection"), true);
        AxisUtilities.addElement(typeDesc, "priority", new QName(ns, "EnumFirewallRulePriority"), true);
        AxisUtilities.addElement(typeDesc, "protocolNot", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "protocolNumber", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "protocolType", new QName(ns, "EnumFirewallRuleProtocolType"), true);
        AxisUtilities.addElement(typeDesc, "raiseAlert", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "scheduleID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "sourceIP", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourceIPListID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "sourceIPMask", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourceIPNot", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "sourceIPRangeFrom", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourceIPRangeTo", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourceIPType", new QName(ns, "EnumFirewallRuleIPType"), true);
        AxisUtilities.addElement(typeDesc, "sourceMAC", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourceMACListID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "sourceMACNot", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "sourceMACType", new QName(ns, "EnumMACType"), true);
        AxisUtilities.addElement(typeDesc, "sourcePortListID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "sourcePortNot", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "sourcePortType", new QName(ns, "EnumPortType"), true);
        AxisUtilities.addElement(typeDesc, "sourcePorts", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourceSingleIP", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "tcpFlagACK", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "tcpFlagFIN", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "tcpFlagPSH", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "tcpFlagRST", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "tcpFlagSYN", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "tcpFlagURG", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "tcpNot", Constants.XSD_BOOLEAN, false);
    }

    /**
     * Returns the shared descriptor itself rather than a copy, so callers see the elements
     * registered in the static block.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Axis can call this static factory by reflection. mechType is not used, and each call builds
     * a new BeanSerializer for the given Java class and XML type, bound to the shared typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Counterpart of getSerializer: mechType is likewise unused, and the returned BeanDeserializer
     * uses typeDesc to map each incoming element to its setter.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
