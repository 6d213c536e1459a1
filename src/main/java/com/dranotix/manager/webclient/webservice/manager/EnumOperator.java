/*
 * Holds the comparison operators GREATER_THAN, LESS_THAN and EQUAL as single shared instances that
 * Apache Axis can write and read as XML enumeration strings. Constructing an instance stores it in
 * the static lookup table under its string. Every path from string to instance (fromValue,
 * fromString, readResolve) goes through that table. Equality is reference identity, and hashCode
 * is taken from the string.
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
 * Axis enumeration EnumOperator. Written by AxisEnumWriter.
 */
public class EnumOperator implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, EnumOperator> _table_ = new HashMap<String, EnumOperator>();

    private final String _value_;

    protected EnumOperator(String value) {
        _value_ = value;
        // Registration happens as each constant is built; a second instance with the same string
        // would replace the first in the table, and fromValue would then return the newer one.
        _table_.put(_value_, this);
    }

    public static final String _GREATER_THAN = "GREATER_THAN";
    public static final String _LESS_THAN = "LESS_THAN";
    public static final String _EQUAL = "EQUAL";

    public static final EnumOperator GREATER_THAN = new EnumOperator(_GREATER_THAN);
    public static final EnumOperator LESS_THAN = new EnumOperator(_LESS_THAN);
    public static final EnumOperator EQUAL = new EnumOperator(_EQUAL);

    public String getValue() {
        return _value_;
    }

    public static EnumOperator fromValue(String value) throws IllegalArgumentException {
        EnumOperator enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumOperator fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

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
     * Java deserialization builds a fresh object without running the constructor, and swapping it
     * for the registered constant keeps identity-based equals correct. An unknown stored string
     * makes this throw IllegalArgumentException.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumOperator.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumOperator"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
