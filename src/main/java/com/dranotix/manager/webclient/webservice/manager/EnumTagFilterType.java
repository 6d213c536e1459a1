/*
 * Defines three tag filter values as shared singleton objects that Axis maps to and from the XML
 * type EnumTagFilterType. The constructor fills a static map keyed by string, and fromValue,
 * fromString and readResolve read that map back, so each string has exactly one instance.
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
 * Axis enumeration EnumTagFilterType. Written by AxisEnumWriter.
 */
public class EnumTagFilterType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Must be initialized before ALL, UNTAGGED and TAGS, whose constructors write into it; the
     * declaration order provides that.
     */
    private static final Map<String, EnumTagFilterType> _table_ = new HashMap<String, EnumTagFilterType>();

    private final String _value_;

    protected EnumTagFilterType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _ALL = "ALL";
    public static final String _UNTAGGED = "UNTAGGED";
    public static final String _TAGS = "TAGS";

    public static final EnumTagFilterType ALL = new EnumTagFilterType(_ALL);
    public static final EnumTagFilterType UNTAGGED = new EnumTagFilterType(_UNTAGGED);
    public static final EnumTagFilterType TAGS = new EnumTagFilterType(_TAGS);

    public String getValue() {
        return _value_;
    }

    /**
     * Returns the registered instance, for example fromValue("TAGS") gives TAGS; an unlisted,
     * differently cased or null string throws IllegalArgumentException.
     */
    public static EnumTagFilterType fromValue(String value) throws IllegalArgumentException {
        EnumTagFilterType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumTagFilterType fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Derived from the string, so it stays stable across deserialization; for ALL it is 65 * 961 +
     * 76 * 31 + 76 = 64897.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    /**
     * Returns the canonical instance in place of the deserialized copy, which keeps the
     * identity-based equals correct.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumTagFilterType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumTagFilterType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
