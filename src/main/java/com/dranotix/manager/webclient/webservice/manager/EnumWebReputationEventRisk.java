/*
 * Holds five web reputation risk levels as singleton objects that Axis serializes under the XML
 * type EnumWebReputationEventRisk. Instances register in a static map when built. fromValue and
 * fromString look strings up there, and readResolve does the same after Java deserialization, so
 * one object stands for each string. The constants carry no ordering or severity value, only their
 * strings.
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
 * Axis enumeration EnumWebReputationEventRisk. Written by AxisEnumWriter.
 */
public class EnumWebReputationEventRisk implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Placed above the constant instances on purpose: their constructors add to it during class
     * initialization and need it already created.
     */
    private static final Map<String, EnumWebReputationEventRisk> _table_ = new HashMap<String, EnumWebReputationEventRisk>();

    private final String _value_;

    protected EnumWebReputationEventRisk(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _SUSPICIOUS = "SUSPICIOUS";
    public static final String _HIGHLYSUSPICIOUS = "HIGHLYSUSPICIOUS";
    public static final String _DANGEROUS = "DANGEROUS";
    public static final String _UNTESTED = "UNTESTED";
    public static final String _BLOCKEDBYADMINISTRATOR = "BLOCKEDBYADMINISTRATOR";

    public static final EnumWebReputationEventRisk SUSPICIOUS = new EnumWebReputationEventRisk(_SUSPICIOUS);
    public static final EnumWebReputationEventRisk HIGHLYSUSPICIOUS = new EnumWebReputationEventRisk(_HIGHLYSUSPICIOUS);
    public static final EnumWebReputationEventRisk DANGEROUS = new EnumWebReputationEventRisk(_DANGEROUS);
    public static final EnumWebReputationEventRisk UNTESTED = new EnumWebReputationEventRisk(_UNTESTED);
    public static final EnumWebReputationEventRisk BLOCKEDBYADMINISTRATOR = new EnumWebReputationEventRisk(_BLOCKEDBYADMINISTRATOR);

    public String getValue() {
        return _value_;
    }

    /**
     * Case-sensitive exact lookup: "HIGHLYSUSPICIOUS" resolves, while "HIGHLY_SUSPICIOUS" or null
     * throws IllegalArgumentException.
     */
    public static EnumWebReputationEventRisk fromValue(String value) throws IllegalArgumentException {
        EnumWebReputationEventRisk enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumWebReputationEventRisk fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Consistent with identity equals, since the single instance per string always yields the same
     * string hash.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    /**
     * Returns the registered instance so identity equality survives a serialization round trip; an
     * unregistered string surfaces as IllegalArgumentException, not as an ObjectStreamException.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    /**
     * Axis' enum serializer writes the value obtained through getValue, which here is the plain
     * constant string.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumWebReputationEventRisk.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumWebReputationEventRisk"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
