/*
 * Represents how a firewall rule's IP address is specified, as one of five singleton objects each
 * holding a string such as "RANGE", for exchange over Apache Axis SOAP. The constructor adds each
 * constant to a static map, and fromValue and fromString turn text back into those objects.
 * readResolve does the same after Java deserialization, so identity equality holds. The static
 * factories and type description supply Axis with its serializer, deserializer and XML type name.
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
 * Axis enumeration EnumFirewallRuleIPType. Written by AxisEnumWriter.
 */
public class EnumFirewallRuleIPType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Declared ahead of the constants on purpose; if it were initialized later, it would still be
     * null when the first constructor runs.
     */
    private static final Map<String, EnumFirewallRuleIPType> _table_ = new HashMap<String, EnumFirewallRuleIPType>();

    private final String _value_;

    protected EnumFirewallRuleIPType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _ANY = "ANY";
    public static final String _MASKED_IP = "MASKED_IP";
    public static final String _RANGE = "RANGE";
    public static final String _DEFINED_LIST = "DEFINED_LIST";
    public static final String _SINGLE_IP = "SINGLE_IP";

    public static final EnumFirewallRuleIPType ANY = new EnumFirewallRuleIPType(_ANY);
    public static final EnumFirewallRuleIPType MASKED_IP = new EnumFirewallRuleIPType(_MASKED_IP);
    public static final EnumFirewallRuleIPType RANGE = new EnumFirewallRuleIPType(_RANGE);
    public static final EnumFirewallRuleIPType DEFINED_LIST = new EnumFirewallRuleIPType(_DEFINED_LIST);
    public static final EnumFirewallRuleIPType SINGLE_IP = new EnumFirewallRuleIPType(_SINGLE_IP);

    public String getValue() {
        return _value_;
    }

    /**
     * "SINGLE_IP" returns SINGLE_IP, while "Single_IP", "" or null has no entry and raises
     * IllegalArgumentException with that text as the message.
     */
    public static EnumFirewallRuleIPType fromValue(String value) throws IllegalArgumentException {
        EnumFirewallRuleIPType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumFirewallRuleIPType fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Hashes the wrapped string, so each constant has a fixed hash that agrees with identity-based
     * equals.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    /**
     * mechType is ignored; each call builds a new Axis enum serializer for the given Java class
     * and XML type.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumFirewallRuleIPType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumFirewallRuleIPType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
