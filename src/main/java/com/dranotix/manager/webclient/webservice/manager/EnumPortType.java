/*
 * Represents the port-match choices ANY, PORTS and DEFINED_LIST as fixed singleton objects for
 * Axis SOAP encoding. The constructors fill the static table during class initialization, and
 * fromValue then reads it; fromString and readResolve both call fromValue. getSerializer and
 * getDeserializer hand Axis its enum serializer pair, and getTypeDesc exposes the XML type name
 * set in the static block.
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
 * Axis enumeration EnumPortType. Written by AxisEnumWriter.
 */
public class EnumPortType implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, EnumPortType> _table_ = new HashMap<String, EnumPortType>();

    /**
     * Also what toString and getValue return; it is fixed at construction.
     */
    private final String _value_;

    protected EnumPortType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _ANY = "ANY";
    public static final String _PORTS = "PORTS";
    public static final String _DEFINED_LIST = "DEFINED_LIST";

    public static final EnumPortType ANY = new EnumPortType(_ANY);
    public static final EnumPortType PORTS = new EnumPortType(_PORTS);
    public static final EnumPortType DEFINED_LIST = new EnumPortType(_DEFINED_LIST);

    public String getValue() {
        return _value_;
    }

    /**
     * Example: fromValue("PORTS") returns PORTS, while fromValue("ports") throws
     * IllegalArgumentException with the rejected string as its message.
     */
    public static EnumPortType fromValue(String value) throws IllegalArgumentException {
        EnumPortType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumPortType fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Derived from the value string, so it agrees with the identity-based equals: with one
     * instance per string, equal objects always share a hash.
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

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        // javaType and xmlType pass straight through, and a new serializer is built on every call.
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumPortType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumPortType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
