/*
 * Defines three host detail levels, LOW, MEDIUM and HIGH, as singleton objects wrapping their
 * names for Apache Axis SOAP calls. Constants enter a static lookup map as they are created, and
 * fromValue, fromString and readResolve all return entries from that map, so reference equality is
 * enough. The static factories and type description give Axis its serializer, deserializer and XML
 * type name.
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
 * Axis enumeration EnumHostDetailLevel. Written by AxisEnumWriter.
 */
public class EnumHostDetailLevel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Must precede the constant fields in source order, or the constructor would find it null.
     */
    private static final Map<String, EnumHostDetailLevel> _table_ = new HashMap<String, EnumHostDetailLevel>();

    private final String _value_;

    protected EnumHostDetailLevel(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _LOW = "LOW";
    public static final String _MEDIUM = "MEDIUM";
    public static final String _HIGH = "HIGH";

    public static final EnumHostDetailLevel LOW = new EnumHostDetailLevel(_LOW);
    public static final EnumHostDetailLevel MEDIUM = new EnumHostDetailLevel(_MEDIUM);
    public static final EnumHostDetailLevel HIGH = new EnumHostDetailLevel(_HIGH);

    public String getValue() {
        return _value_;
    }

    /**
     * Only the three exact names match: fromValue("MEDIUM") returns MEDIUM, while "Medium" or null
     * throws IllegalArgumentException.
     */
    public static EnumHostDetailLevel fromValue(String value) throws IllegalArgumentException {
        EnumHostDetailLevel enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumHostDetailLevel fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Uses the value string's hash, which matches equals because only one registered object exists
     * per name.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    /**
     * Returns the registered constant, so deserialized copies do not break identity equality.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumHostDetailLevel.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumHostDetailLevel"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
