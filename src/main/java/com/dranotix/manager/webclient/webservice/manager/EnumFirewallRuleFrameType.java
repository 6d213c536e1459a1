/*
 * Models the frame-type field of a firewall rule as a fixed set of seven singleton objects, each
 * wrapping one string such as "ARP", so values can travel through Apache Axis SOAP calls. Every
 * constant registers itself in a shared lookup map as it is built. fromValue and readResolve then
 * map text back to those same objects, which lets equality be plain identity. The static
 * serializer and deserializer factories and the type description tie the class to its XML type
 * name.
 */
package com.dranotix.manager.webclient.webservice.manager;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.EnumDeserializer;
import org.apache.axis.encoding.ser.EnumSerializer;

/**
 * Axis enumeration EnumFirewallRuleFrameType. Written by AxisEnumWriter.
 */
public class EnumFirewallRuleFrameType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Must be declared before the constants because static fields initialize top to bottom. Placed
     * after them, the constructors would call put on a null map and class loading would fail.
     */
    private static final Map<String, EnumFirewallRuleFrameType> _table_ = new HashMap<String, EnumFirewallRuleFrameType>();

    private final String _value_;

    protected EnumFirewallRuleFrameType(String value) {
        _value_ = value;
        // Registering here makes each constant findable by fromValue as soon as it exists. A
        // second object built with the same text would replace the earlier map entry.
        _table_.put(_value_, this);
    }

    public static final String _ANY = "ANY";
    public static final String _IP = "IP";
    public static final String _ARP = "ARP";
    public static final String _REVARP = "REVARP";
    public static final String _IPV4 = "IPV4";
    public static final String _IPV6 = "IPV6";
    public static final String _OTHER = "OTHER";

    public static final EnumFirewallRuleFrameType ANY = new EnumFirewallRuleFrameType(_ANY);
    public static final EnumFirewallRuleFrameType IP = new EnumFirewallRuleFrameType(_IP);
    public static final EnumFirewallRuleFrameType ARP = new EnumFirewallRuleFrameType(_ARP);
    public static final EnumFirewallRuleFrameType REVARP = new EnumFirewallRuleFrameType(_REVARP);
    public static final EnumFirewallRuleFrameType IPV4 = new EnumFirewallRuleFrameType(_IPV4);
    public static final EnumFirewallRuleFrameType IPV6 = new EnumFirewallRuleFrameType(_IPV6);
    public static final EnumFirewallRuleFrameType OTHER = new EnumFirewallRuleFrameType(_OTHER);

    public String getValue() {
        return _value_;
    }

    /**
     * Lookup is exact and case-sensitive: "IPV6" returns IPV6, while "ipv6", an unknown word or
     * null finds no entry and throws IllegalArgumentException carrying the given text.
     */
    public static EnumFirewallRuleFrameType fromValue(String value) throws IllegalArgumentException {
        EnumFirewallRuleFrameType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumFirewallRuleFrameType fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity is enough because fromValue and readResolve hand out only the registered objects.
     * hashCode stays consistent since equal objects share one value string.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    /**
     * Java deserialization calls this to swap the freshly read copy for the registered constant,
     * keeping == comparisons valid. An unknown stored value throws IllegalArgumentException.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumFirewallRuleFrameType.class);

    static {
        // Binds the class to its XML type name in the service namespace for Axis type mapping.
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumFirewallRuleFrameType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
