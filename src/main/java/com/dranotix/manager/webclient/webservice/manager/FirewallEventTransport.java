/*
 * Holds one firewall event record for Axis. Addresses, ports, MACs and protocol are strings,
 * flags, sizes and counts are nullable Integers, and start and end times are Calendars. A driver
 * time, an event ID and a rank are stored as primitives. Axis reads and writes it through a
 * BeanSerializer and BeanDeserializer built on the static TypeDesc, which lists one XML element
 * per field in the same order as fields(). equals and hashCode both run over that array with
 * synchronized re-entry flags, so every field takes part in value equality.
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
 * One firewall (packet) event.
 */
public class FirewallEventTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Reference fields start as null while the three primitive fields start at 0, so a missing
     * driverTime, firewallEventID or rank cannot be told apart from an explicit zero.
     */
    private String action;
    private String data;
    /**
     * Integer rather than int, so null marks an absent value and stays distinct from 0 in equals
     * and hashCode.
     */
    private Integer dataFlags;
    private Integer dataIndex;
    private String destinationIP;
    private String destinationMAC;
    /**
     * Ports are kept as strings, so "80" and "080" differ for equality.
     */
    private String destinationPort;
    private String direction;
    /**
     * A plain long with no unit or conversion applied here; this class never relates it to
     * startTime or endTime.
     */
    private long driverTime;
    /**
     * Calendar.equals also compares time zone and other settings, so the same instant held in two
     * zones makes two events unequal.
     */
    private Calendar endTime;
    private EnumEventOrigin eventOrigin;
    private long firewallEventID;
    private Integer flags;
    private String flow;
    private String frameType;
    private Integer hostID;
    private String hostName;
    private String iface;
    private String note;
    private Integer packetSize;
    private String protocol;
    /**
     * A primitive int, unlike the nullable Integer counts around it, so it is always present when
     * serialized and is 0 when unset.
     */
    private int rank;
    private String reason;
    private Integer repeatCount;
    private String sourceIP;
    private String sourceMAC;
    private String sourcePort;
    private Calendar startTime;
    private Integer status;
    private String tags;

    public FirewallEventTransport() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getDataFlags() {
        return dataFlags;
    }

    public void setDataFlags(Integer dataFlags) {
        this.dataFlags = dataFlags;
    }

    public Integer getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(Integer dataIndex) {
        this.dataIndex = dataIndex;
    }

    public String getDestinationIP() {
        return destinationIP;
    }

    public void setDestinationIP(String destinationIP) {
        this.destinationIP = destinationIP;
    }

    public String getDestinationMAC() {
        return destinationMAC;
    }

    public void setDestinationMAC(String destinationMAC) {
        this.destinationMAC = destinationMAC;
    }

    public String getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(String destinationPort) {
        this.destinationPort = destinationPort;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public long getDriverTime() {
        return driverTime;
    }

    public void setDriverTime(long driverTime) {
        this.driverTime = driverTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    /**
     * Stores the caller's Calendar itself; mutating it later changes this event's equality and
     * hash, which matters if the event sits in a hash-based collection.
     */
    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public EnumEventOrigin getEventOrigin() {
        return eventOrigin;
    }

    public void setEventOrigin(EnumEventOrigin eventOrigin) {
        this.eventOrigin = eventOrigin;
    }

    public long getFirewallEventID() {
        return firewallEventID;
    }

    public void setFirewallEventID(long firewallEventID) {
        this.firewallEventID = firewallEventID;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public Integer getHostID() {
        return hostID;
    }

    public void setHostID(Integer hostID) {
        this.hostID = hostID;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getIface() {
        return iface;
    }

    public void setIface(String iface) {
        this.iface = iface;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getPacketSize() {
        return packetSize;
    }

    public void setPacketSize(Integer packetSize) {
        this.packetSize = packetSize;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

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

    public Integer getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(Integer repeatCount) {
        this.repeatCount = repeatCount;
    }

    public String getSourceIP() {
        return sourceIP;
    }

    public void setSourceIP(String sourceIP) {
        this.sourceIP = sourceIP;
    }

    public String getSourceMAC() {
        return sourceMAC;
    }

    public void setSourceMAC(String sourceMAC) {
        this.sourceMAC = sourceMAC;
    }

    public String getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(String sourcePort) {
        this.sourcePort = sourcePort;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    /**
     * Same shared-reference rule as setEndTime: no copy is made.
     */
    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    private Object[] fields() {
        // All thirty fields appear here in declaration order; a field left out would be ignored by
        // both equals and hashCode.
        return new Object[] {action, data, dataFlags, dataIndex, destinationIP, destinationMAC, destinationPort, direction, driverTime, endTime, eventOrigin, firewallEventID, flags, flow, frameType, hostID, hostName, iface, note, packetSize, protocol, rank, reason, repeatCount, sourceIP, sourceMAC, sourcePort, startTime, status, tags};
    }

    /**
     * Holds the event being compared while deepEquals runs, so a re-entrant equals on the same
     * pair returns true rather than recursing.
     */
    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof FirewallEventTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        FirewallEventTransport other = (FirewallEventTransport) obj;
        // Boxes the primitives into Long and Integer and compares every slot with equals, with
        // nulls matching only nulls.
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // Returns 0 when hashCode is re-entered on this object mid-computation, which ends
        // recursion on a cyclic graph.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Null slots add 0; a long such as firewallEventID = 7 adds 7, since Long hashes as
        // (int)(v ^ (v >>> 32)).
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(FirewallEventTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "FirewallEventTransport"));
        AxisUtilities.addElement(typeDesc, "action", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "data", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "dataFlags", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "dataIndex", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "destinationIP", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationMAC", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "destinationPort", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "direction", Constants.XSD_STRING, true);
        // Only driverTime, firewallEventID and rank, the primitive fields, pass false as the last
        // flag; every other element passes true and may be null.
        AxisUtilities.addElement(typeDesc, "driverTime", Constants.XSD_LONG, false);
        // Times use xsd:dateTime and map to the Calendar fields.
        AxisUtilities.addElement(typeDesc, "endTime", Constants.XSD_DATETIME, true);
        // Typed by EnumEventOrigin's XML name in the same namespace rather than by a built-in XSD
        // type.
        AxisUtilities.addElement(typeDesc, "eventOrigin", new QName(ns, "EnumEventOrigin"), true);
        AxisUtilities.addElement(typeDesc, "firewallEventID", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "flags", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "flow", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "frameType", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "hostID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "hostName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "iface", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "note", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "packetSize", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "protocol", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "rank", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "reason", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "repeatCount", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "sourceIP", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourceMAC", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "sourcePort", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "startTime", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "status", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "tags", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * The serializer and the deserializer receive the same static TypeDesc, so the element list
     * above governs reading and writing alike.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Incoming elements are matched to properties by the names listed in the static block, so
     * renaming a getter and setter pair without renaming its element would leave that value unset.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
