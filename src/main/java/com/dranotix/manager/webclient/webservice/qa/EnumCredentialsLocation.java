/*
 * Implements a fixed set of credential locations, DSM and HOST, as an Axis enumeration. Each
 * constant registers itself by its string in a static map when it is constructed. fromValue and
 * fromString look constants up in that map, and readResolve maps a deserialized copy back to the
 * registered instance, so every in-process value of a given string is one object. That
 * single-instance rule is what lets equals compare by identity and hashCode derive from the
 * string. Axis gets an enum serializer, an enum deserializer and a TypeDesc naming the XML type.
 */
package com.dranotix.manager.webclient.webservice.qa;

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
 * Axis enumeration EnumCredentialsLocation. Written by AxisEnumWriter.
 */
public class EnumCredentialsLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Static fields initialize in the order they appear, so this map must be declared above the
     * constants. If it were moved below DSM and HOST, their constructors would call put on a null
     * map.
     */
    private static final Map<String, EnumCredentialsLocation> _table_ = new HashMap<String, EnumCredentialsLocation>();

    private final String _value_;

    protected EnumCredentialsLocation(String value) {
        _value_ = value;
        // Registration happens in the constructor. A second instance built with the same string
        // would replace the first in the map.
        _table_.put(_value_, this);
    }

    public static final String _DSM = "DSM";
    public static final String _HOST = "HOST";

    public static final EnumCredentialsLocation DSM = new EnumCredentialsLocation(_DSM);
    public static final EnumCredentialsLocation HOST = new EnumCredentialsLocation(_HOST);

    public String getValue() {
        return _value_;
    }

    public static EnumCredentialsLocation fromValue(String value) throws IllegalArgumentException {
        // An unknown string, or null, finds nothing in the map and raises IllegalArgumentException
        // with that value as the message.
        EnumCredentialsLocation enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumCredentialsLocation fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity comparison works because fromValue and readResolve hand back only the instances
     * registered in the map.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    public int hashCode() {
        // Hashing the string keeps hashCode consistent with identity equals, since each string
        // maps to a single registered instance.
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    /**
     * Java deserialization would otherwise produce a fresh object that is not == to DSM or HOST.
     * Resolving by value restores the registered one.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumCredentialsLocation.class);

    static {
        typeDesc.setXmlType(new QName("http://qa.webservice.webclient.manager.dranotix.com", "EnumCredentialsLocation"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
