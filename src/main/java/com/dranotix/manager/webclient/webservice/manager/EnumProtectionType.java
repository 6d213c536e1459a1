/*
 * Models the protection kinds NONE, AGENT and APPLIANCE as one object per XML string, in the
 * enumeration pattern Apache Axis expects. The constructor adds each object to a static map keyed
 * by its string. fromValue reads that map, fromString is an alias for it, and readResolve uses it
 * to collapse deserialized copies back onto the constants. The TypeDesc set up at class load names
 * the XML type for Axis.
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
 * Axis enumeration EnumProtectionType. Written by AxisEnumWriter.
 */
public class EnumProtectionType implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, EnumProtectionType> _table_ = new HashMap<String, EnumProtectionType>();

    private final String _value_;

    /**
     * Protected rather than private, so a subclass could add more values; those would register in
     * this same table and become reachable through fromValue.
     */
    protected EnumProtectionType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _NONE = "NONE";
    public static final String _AGENT = "AGENT";
    public static final String _APPLIANCE = "APPLIANCE";

    public static final EnumProtectionType NONE = new EnumProtectionType(_NONE);
    public static final EnumProtectionType AGENT = new EnumProtectionType(_AGENT);
    public static final EnumProtectionType APPLIANCE = new EnumProtectionType(_APPLIANCE);

    public String getValue() {
        return _value_;
    }

    public static EnumProtectionType fromValue(String value) throws IllegalArgumentException {
        // HashMap.get returns null both for an unregistered string and for a null argument, so
        // both cases throw below.
        EnumProtectionType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumProtectionType fromString(String value) throws IllegalArgumentException {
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

    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumProtectionType.class);

    static {
        // Depends on typeDesc being declared above it, since static code runs in source order.
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumProtectionType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
