/*
 * Defines a fixed set of string-valued constants as singleton instances for exchange through Axis.
 * Each instance adds itself to a static map as it is built. fromValue, fromString and readResolve
 * all map a string back to that registered instance, so values obtained through them can be
 * compared by reference. The static Axis hooks supply an enum serializer, an enum deserializer and
 * a TypeDesc carrying the XML type name.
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
 * Axis enumeration EnumCloudObjectType. Written by AxisEnumWriter.
 */
public class EnumCloudObjectType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This must be declared above AMAZON_VM and VCLOUD_VM. Static fields initialize top to bottom,
     * so placed below them the map would still be null when their constructors call put, and class
     * initialization would fail.
     */
    private static final Map<String, EnumCloudObjectType> _table_ = new HashMap<String, EnumCloudObjectType>();

    private final String _value_;

    protected EnumCloudObjectType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _AMAZON_VM = "AMAZON_VM";
    public static final String _VCLOUD_VM = "VCLOUD_VM";

    public static final EnumCloudObjectType AMAZON_VM = new EnumCloudObjectType(_AMAZON_VM);
    public static final EnumCloudObjectType VCLOUD_VM = new EnumCloudObjectType(_VCLOUD_VM);

    public String getValue() {
        return _value_;
    }

    /**
     * The lookup is exact and case-sensitive. fromValue("VCLOUD_VM") returns VCLOUD_VM, while
     * "vcloud_vm", null or any unregistered string throws IllegalArgumentException whose message
     * is that input.
     */
    public static EnumCloudObjectType fromValue(String value) throws IllegalArgumentException {
        EnumCloudObjectType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumCloudObjectType fromString(String value) throws IllegalArgumentException {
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
     * Swaps a deserialized copy for the registered instance with the same value, so the
     * reference-based equals still matches the constants.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumCloudObjectType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumCloudObjectType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
