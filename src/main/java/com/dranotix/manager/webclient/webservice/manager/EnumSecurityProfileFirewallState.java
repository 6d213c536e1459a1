/*
 * Defines the firewall setting values ON, OFF and INHERITED as singleton objects that Apache Axis
 * serializes as XML enumeration strings. Each instance registers itself in a static string map
 * while the constants are built. Lookups by string in fromValue, fromString and readResolve all
 * end in that map. The static type descriptor ties the class to its XML type name.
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
 * Axis enumeration EnumSecurityProfileFirewallState. Written by AxisEnumWriter.
 */
public class EnumSecurityProfileFirewallState implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, EnumSecurityProfileFirewallState> _table_ = new HashMap<String, EnumSecurityProfileFirewallState>();

    private final String _value_;

    /**
     * Registering in the constructor means any instance created, including one from a subclass,
     * becomes the answer to fromValue for its string, replacing an earlier one with the same
     * string.
     */
    protected EnumSecurityProfileFirewallState(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _ON = "ON";
    public static final String _OFF = "OFF";
    public static final String _INHERITED = "INHERITED";

    public static final EnumSecurityProfileFirewallState ON = new EnumSecurityProfileFirewallState(_ON);
    public static final EnumSecurityProfileFirewallState OFF = new EnumSecurityProfileFirewallState(_OFF);
    public static final EnumSecurityProfileFirewallState INHERITED = new EnumSecurityProfileFirewallState(_INHERITED);

    public String getValue() {
        return _value_;
    }

    public static EnumSecurityProfileFirewallState fromValue(String value) throws IllegalArgumentException {
        EnumSecurityProfileFirewallState enumeration = _table_.get(value);
        // Unknown input, such as "ENABLED" or null, raises IllegalArgumentException with the input
        // as its message rather than returning null.
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumSecurityProfileFirewallState fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Reference comparison is correct only while each string has exactly one instance, which the
     * table and readResolve together preserve.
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

    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumSecurityProfileFirewallState.class);

    static {
        // The QName namespace plus the class name form the XML type that getTypeDesc reports to
        // Axis.
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumSecurityProfileFirewallState"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
