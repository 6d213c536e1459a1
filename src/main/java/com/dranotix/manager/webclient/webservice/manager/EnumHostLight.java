/*
 * Encodes a host status light, GREEN, YELLOW, RED or GREY, as four singleton objects wrapping
 * their names for Apache Axis SOAP. The constructor records each one in a static map. fromValue,
 * fromString and readResolve look names up there, so each colour has a single object and equals
 * compares references. The class stores only names and defines no ranking between colours.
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
 * Axis enumeration EnumHostLight. Written by AxisEnumWriter.
 */
public class EnumHostLight implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Declared above the four constants so it is ready when they are constructed.
     */
    private static final Map<String, EnumHostLight> _table_ = new HashMap<String, EnumHostLight>();

    private final String _value_;

    protected EnumHostLight(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _GREEN = "GREEN";
    public static final String _YELLOW = "YELLOW";
    public static final String _RED = "RED";
    public static final String _GREY = "GREY";

    public static final EnumHostLight GREEN = new EnumHostLight(_GREEN);
    public static final EnumHostLight YELLOW = new EnumHostLight(_YELLOW);
    public static final EnumHostLight RED = new EnumHostLight(_RED);
    public static final EnumHostLight GREY = new EnumHostLight(_GREY);

    public String getValue() {
        return _value_;
    }

    /**
     * fromValue("GREY") returns GREY, while "GRAY", "grey" or null throws
     * IllegalArgumentException.
     */
    public static EnumHostLight fromValue(String value) throws IllegalArgumentException {
        EnumHostLight enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumHostLight fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Compares references, which is consistent with hashCode since each name has exactly one
     * registered object.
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
     * Replaces the deserialization result with the registered constant so == checks on colours
     * keep working.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumHostLight.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumHostLight"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
