/*
 * Implements the credential types CAPI, PEM and PKCS12 as an Axis enumeration in the same
 * table-backed pattern. Construction adds each constant to a static string map. fromValue and
 * fromString read that map, and readResolve swaps a deserialized object for its registered
 * instance. Because of this, equality can be by reference and the hash can come from the string.
 * The static block gives Axis the QA-namespace XML name, and the two factories supply enum
 * serializers.
 */
package com.dranotix.manager.webclient.webservice.qa;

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
 * Axis enumeration EnumCredentialsType. Written by AxisEnumWriter.
 */
public class EnumCredentialsType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Must stay declared above CAPI, PEM and PKCS12. Statics initialize top to bottom, and the
     * constructors below put into this map.
     */
    private static final Map<String, EnumCredentialsType> _table_ = new HashMap<String, EnumCredentialsType>();

    private final String _value_;

    protected EnumCredentialsType(String value) {
        _value_ = value;
        // Each instance registers under its own string. Building another instance with an existing
        // string would overwrite that entry.
        _table_.put(_value_, this);
    }

    public static final String _CAPI = "CAPI";
    public static final String _PEM = "PEM";
    public static final String _PKCS12 = "PKCS12";

    public static final EnumCredentialsType CAPI = new EnumCredentialsType(_CAPI);
    public static final EnumCredentialsType PEM = new EnumCredentialsType(_PEM);
    public static final EnumCredentialsType PKCS12 = new EnumCredentialsType(_PKCS12);

    public String getValue() {
        return _value_;
    }

    public static EnumCredentialsType fromValue(String value) throws IllegalArgumentException {
        // For example, "PEM" returns PEM, while "pem", an unknown string or null throws
        // IllegalArgumentException, because the lookup is exact and case-sensitive.
        EnumCredentialsType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumCredentialsType fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Reference equality relies on there being one instance per string, which the lookup methods
     * and readResolve preserve.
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
     * Replaces the object created by Java deserialization with the registered constant, so ==
     * comparisons still hold after a round trip.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    /**
     * The serializer and deserializer ignore mechType and are built fresh on each call for the
     * given Java and XML types.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumCredentialsType.class);

    static {
        typeDesc.setXmlType(new QName("http://qa.webservice.webclient.manager.dranotix.com", "EnumCredentialsType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
