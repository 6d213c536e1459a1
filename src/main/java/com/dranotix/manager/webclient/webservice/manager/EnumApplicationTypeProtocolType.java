/*
 * Models a closed set of protocol values as a type-safe enumeration class that Apache Axis maps to
 * an XML enumeration. Each constant adds itself to a static lookup table from its constructor.
 * fromValue and fromString look values up in that table, and readResolve swaps a deserialized copy
 * for the registered constant, so identity equality keeps working.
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
 * Axis enumeration EnumApplicationTypeProtocolType. Written by AxisEnumWriter.
 */
public class EnumApplicationTypeProtocolType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Declared before the constants so that it already exists when their constructors add to it.
     * Moved below them, it would make class initialization fail with a NullPointerException.
     */
    private static final Map<String, EnumApplicationTypeProtocolType> _table_ = new HashMap<String, EnumApplicationTypeProtocolType>();

    private final String _value_;

    protected EnumApplicationTypeProtocolType(String value) {
        _value_ = value;
        // A second instance with the same string replaces the earlier entry, so fromValue returns
        // the newer one.
        _table_.put(_value_, this);
    }

    public static final String _TCP = "TCP";
    public static final String _UDP = "UDP";
    public static final String _ICMP = "ICMP";
    public static final String _TCP_UDP = "TCP_UDP";

    public static final EnumApplicationTypeProtocolType TCP = new EnumApplicationTypeProtocolType(_TCP);
    public static final EnumApplicationTypeProtocolType UDP = new EnumApplicationTypeProtocolType(_UDP);
    public static final EnumApplicationTypeProtocolType ICMP = new EnumApplicationTypeProtocolType(_ICMP);
    public static final EnumApplicationTypeProtocolType TCP_UDP = new EnumApplicationTypeProtocolType(_TCP_UDP);

    public String getValue() {
        return _value_;
    }

    /**
     * Matching is exact and case-sensitive: "tcp" or null throws an IllegalArgumentException whose
     * message is the given value.
     */
    public static EnumApplicationTypeProtocolType fromValue(String value) throws IllegalArgumentException {
        EnumApplicationTypeProtocolType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumApplicationTypeProtocolType fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity is enough here because fromValue and readResolve hand out the registered instances.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Hashes the string value, which stays consistent with identity equality because each
     * registered constant has its own value.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    /**
     * Java deserialization creates a fresh object, and this replaces it with the registered
     * constant so that == and equals still hold.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    /**
     * Ignores mechType and returns a new EnumSerializer for the given Java and XML types on each
     * call.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumApplicationTypeProtocolType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumApplicationTypeProtocolType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
