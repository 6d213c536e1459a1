/*
 * Maps the three XML enumeration strings ANY, MAC and DEFINED_LIST to one shared instance each,
 * for use with Apache Axis SOAP encoding. Each protected constructor call registers its instance
 * in a static table keyed by string. fromValue, fromString and readResolve all resolve strings
 * through that table, so comparing references is enough to compare values. The static serializer,
 * deserializer and type-description accessors tie the class to its XML type name for Axis.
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
 * Axis enumeration EnumMACType. Written by AxisEnumWriter.
 */
public class EnumMACType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Must be declared above the constants, because static initializers run in text order; moved
     * below them, it would still be null when their constructors call put.
     */
    private static final Map<String, EnumMACType> _table_ = new HashMap<String, EnumMACType>();

    private final String _value_;

    protected EnumMACType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _ANY = "ANY";
    public static final String _MAC = "MAC";
    public static final String _DEFINED_LIST = "DEFINED_LIST";

    public static final EnumMACType ANY = new EnumMACType(_ANY);
    public static final EnumMACType MAC = new EnumMACType(_MAC);
    public static final EnumMACType DEFINED_LIST = new EnumMACType(_DEFINED_LIST);

    public String getValue() {
        return _value_;
    }

    public static EnumMACType fromValue(String value) throws IllegalArgumentException {
        EnumMACType enumeration = _table_.get(value);
        if (enumeration == null) {
            // Lookup is exact and case-sensitive: "MAC" returns MAC, while "mac" or null finds
            // nothing and lands here.
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumMACType fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(Object obj) {
        // Identity is enough because each value string is bound to one instance, and readResolve
        // below keeps deserialized copies from breaking that.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumMACType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumMACType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
