/*
 * Wraps the only job type, UPDATE, in a singleton object that Apache Axis can send and receive
 * over SOAP. The constructor registers it in a static map, and fromValue, fromString and
 * readResolve resolve text through that map. So there is a single UPDATE object and equals
 * compares references.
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
 * Axis enumeration EnumJobType. Written by AxisEnumWriter.
 */
public class EnumJobType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds one entry; it is declared before UPDATE so the constructor can write into it.
     */
    private static final Map<String, EnumJobType> _table_ = new HashMap<String, EnumJobType>();

    private final String _value_;

    protected EnumJobType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _UPDATE = "UPDATE";

    public static final EnumJobType UPDATE = new EnumJobType(_UPDATE);

    public String getValue() {
        return _value_;
    }

    /**
     * Only the exact text "UPDATE" succeeds; anything else, including null, throws
     * IllegalArgumentException.
     */
    public static EnumJobType fromValue(String value) throws IllegalArgumentException {
        EnumJobType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumJobType fromString(String value) throws IllegalArgumentException {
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
     * Returns the registered UPDATE rather than the deserialized copy, so identity equality holds.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    /**
     * mechType is unused; each call creates a new Axis enum serializer.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumJobType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumJobType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
