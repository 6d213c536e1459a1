/*
 * Represents the possible outcomes of a comparison as registered singleton instances keyed by
 * their exact strings, for use over Axis. Building each public constant stores it in the static
 * lookup map. Text is turned back into an instance only through that map, whether by fromValue, by
 * fromString or by readResolve after Java deserialization, which is why equals can compare
 * references. The static hooks hand Axis an enum serializer, an enum deserializer and a TypeDesc
 * naming the XML type.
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
 * Axis enumeration EnumCompareResults. Written by AxisEnumWriter.
 */
public class EnumCompareResults implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The registry lives only in the class, is not serialized, and is filled only by the
     * constructor. Its position above the four instance constants keeps it initialized before
     * their constructors run.
     */
    private static final Map<String, EnumCompareResults> _table_ = new HashMap<String, EnumCompareResults>();

    private final String _value_;

    /**
     * A second instance built with an existing value replaces the earlier map entry. After that,
     * the earlier object no longer equals what fromValue returns for that string.
     */
    protected EnumCompareResults(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _LESS_THAN = "LESS_THAN";
    public static final String _EQUAL_TO = "EQUAL_TO";
    public static final String _GREATER_THAN = "GREATER_THAN";
    /**
     * The spelling of this literal is the accepted key. fromValue("INCOMPATIBLE") throws, and only
     * "INCOMPATABLE" resolves.
     */
    public static final String _INCOMPATABLE = "INCOMPATABLE";

    public static final EnumCompareResults LESS_THAN = new EnumCompareResults(_LESS_THAN);
    public static final EnumCompareResults EQUAL_TO = new EnumCompareResults(_EQUAL_TO);
    public static final EnumCompareResults GREATER_THAN = new EnumCompareResults(_GREATER_THAN);
    public static final EnumCompareResults INCOMPATABLE = new EnumCompareResults(_INCOMPATABLE);

    public String getValue() {
        return _value_;
    }

    public static EnumCompareResults fromValue(String value) throws IllegalArgumentException {
        EnumCompareResults enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumCompareResults fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Hashing the value string stays consistent with reference equality, because equal objects are
     * the same object and so share their string.
     */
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
     * mechType is ignored, and a new serializer bound to the given Java and XML types is returned
     * on each call. The text written for an instance is its value string, the same key fromValue
     * expects back.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumCompareResults.class);

    static {
        // Runs after typeDesc is initialized, because static initializers execute in textual
        // order.
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumCompareResults"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
