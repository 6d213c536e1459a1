/*
 * Models six time filter choices as singleton objects exchanged with Axis under the XML type
 * EnumTimeFilterType. Each constant's constructor records it in a static string-keyed map. The
 * lookup methods and readResolve resolve strings through that map, which lets equals compare by
 * identity. The class only names the choices and computes no time ranges itself.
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
 * Axis enumeration EnumTimeFilterType. Written by AxisEnumWriter.
 */
public class EnumTimeFilterType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Initialized ahead of the six instances because static initializers run in textual order and
     * each constructor puts into this map.
     */
    private static final Map<String, EnumTimeFilterType> _table_ = new HashMap<String, EnumTimeFilterType>();

    private final String _value_;

    protected EnumTimeFilterType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _LAST_HOUR = "LAST_HOUR";
    public static final String _LAST_24_HOURS = "LAST_24_HOURS";
    public static final String _LAST_7_DAYS = "LAST_7_DAYS";
    public static final String _CUSTOM_RANGE = "CUSTOM_RANGE";
    public static final String _SPECIFIC_TIME = "SPECIFIC_TIME";
    public static final String _PREVIOUS_MONTH = "PREVIOUS_MONTH";

    public static final EnumTimeFilterType LAST_HOUR = new EnumTimeFilterType(_LAST_HOUR);
    public static final EnumTimeFilterType LAST_24_HOURS = new EnumTimeFilterType(_LAST_24_HOURS);
    public static final EnumTimeFilterType LAST_7_DAYS = new EnumTimeFilterType(_LAST_7_DAYS);
    public static final EnumTimeFilterType CUSTOM_RANGE = new EnumTimeFilterType(_CUSTOM_RANGE);
    public static final EnumTimeFilterType SPECIFIC_TIME = new EnumTimeFilterType(_SPECIFIC_TIME);
    public static final EnumTimeFilterType PREVIOUS_MONTH = new EnumTimeFilterType(_PREVIOUS_MONTH);

    public String getValue() {
        return _value_;
    }

    /**
     * Matches the exact string: fromValue("LAST_7_DAYS") returns LAST_7_DAYS, but "Last_7_Days" or
     * null throws IllegalArgumentException with the value as its message.
     */
    public static EnumTimeFilterType fromValue(String value) throws IllegalArgumentException {
        EnumTimeFilterType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumTimeFilterType fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity comparison works because every path that produces an instance returns the one
     * registered for its string.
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
     * Java deserialization would otherwise create a second object for the same string, which
     * equals would then treat as different.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    /**
     * Axis' enum deserializer rebuilds values through fromString, so that method's exact matching
     * decides which incoming strings are accepted.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumTimeFilterType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumTimeFilterType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
