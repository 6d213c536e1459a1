/*
 * Models a closed set of three string values as one shared instance each: ALL_PATTERNS_FOUND,
 * ANY_PATTERNS_FOUND and NO_PATTERNS_FOUND. Constructing an instance records it in a static map
 * keyed by its text. fromValue and fromString look text up in that map, and readResolve sends
 * deserialized copies through the same lookup so identity comparison keeps working. The static
 * serializer, deserializer and type descriptor members connect the class to Axis under its XML
 * type name.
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
 * Axis enumeration EnumDPIRuleIf. Written by AxisEnumWriter.
 */
public class EnumDPIRuleIf implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Must be declared before the instance constants below. Static fields initialize in textual
     * order, so moving it after them would leave it null when the constructor calls put, and class
     * initialization would fail.
     */
    private static final Map<String, EnumDPIRuleIf> _table_ = new HashMap<String, EnumDPIRuleIf>();

    private final String _value_;

    /**
     * Registers every instance it creates. A second instance with the same text replaces the first
     * in the map, so lookups return the later one.
     */
    protected EnumDPIRuleIf(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _ALL_PATTERNS_FOUND = "ALL_PATTERNS_FOUND";
    public static final String _ANY_PATTERNS_FOUND = "ANY_PATTERNS_FOUND";
    public static final String _NO_PATTERNS_FOUND = "NO_PATTERNS_FOUND";

    public static final EnumDPIRuleIf ALL_PATTERNS_FOUND = new EnumDPIRuleIf(_ALL_PATTERNS_FOUND);
    public static final EnumDPIRuleIf ANY_PATTERNS_FOUND = new EnumDPIRuleIf(_ANY_PATTERNS_FOUND);
    public static final EnumDPIRuleIf NO_PATTERNS_FOUND = new EnumDPIRuleIf(_NO_PATTERNS_FOUND);

    public String getValue() {
        return _value_;
    }

    public static EnumDPIRuleIf fromValue(String value) throws IllegalArgumentException {
        // Lookup is exact and case-sensitive: "ANY_PATTERNS_FOUND" returns ANY_PATTERNS_FOUND,
        // while "any_patterns_found" or null finds no entry and throws.
        EnumDPIRuleIf enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumDPIRuleIf fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity is enough because each registered value has one instance and readResolve maps
     * copies back to it.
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

    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    /**
     * mechType is not used; every call builds a new serializer for the given Java and XML types.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumDPIRuleIf.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumDPIRuleIf"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
