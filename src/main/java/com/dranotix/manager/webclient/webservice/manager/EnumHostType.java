/*
 * Classifies a host as STANDARD, ESX, VM or APPLIANCE using four singleton objects that wrap those
 * names for Apache Axis SOAP transfer. Constants register in a static map when created. fromValue,
 * fromString and readResolve resolve text through that map, so those paths return only the four
 * registered objects and equality is by reference. Static factories and a type description supply
 * Axis with the serializer, deserializer and XML type name.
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
 * Axis enumeration EnumHostType. Written by AxisEnumWriter.
 */
public class EnumHostType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Source order matters: it must be initialized before the constant fields call the
     * constructor.
     */
    private static final Map<String, EnumHostType> _table_ = new HashMap<String, EnumHostType>();

    private final String _value_;

    protected EnumHostType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _STANDARD = "STANDARD";
    public static final String _ESX = "ESX";
    public static final String _VM = "VM";
    public static final String _APPLIANCE = "APPLIANCE";

    public static final EnumHostType STANDARD = new EnumHostType(_STANDARD);
    public static final EnumHostType ESX = new EnumHostType(_ESX);
    public static final EnumHostType VM = new EnumHostType(_VM);
    public static final EnumHostType APPLIANCE = new EnumHostType(_APPLIANCE);

    public String getValue() {
        return _value_;
    }

    /**
     * fromValue("ESX") returns ESX, while "esx", "VM " with a trailing space, or null throws
     * IllegalArgumentException.
     */
    public static EnumHostType fromValue(String value) throws IllegalArgumentException {
        EnumHostType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumHostType fromString(String value) throws IllegalArgumentException {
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
     * Returns the registered instance for the stored value, keeping identity equality after Java
     * deserialization.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    /**
     * Ignores mechType and builds a new Axis enum deserializer on every call.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumHostType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumHostType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
