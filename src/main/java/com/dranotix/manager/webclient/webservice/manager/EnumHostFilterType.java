/*
 * Enumerates six ways of choosing which hosts a request covers, such as ALL_HOSTS or
 * SPECIFIC_HOST, as singleton objects wrapping their names for Apache Axis SOAP. Each constant
 * adds itself to a static map on construction. fromValue, fromString and readResolve resolve names
 * through it, returning the same object for a given name, so equals can compare references. Axis
 * reads the serializer, deserializer and XML type via the static factories and type description.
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
 * Axis enumeration EnumHostFilterType. Written by AxisEnumWriter.
 */
public class EnumHostFilterType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Has to be initialized before the constants below, which write into it from their
     * constructors.
     */
    private static final Map<String, EnumHostFilterType> _table_ = new HashMap<String, EnumHostFilterType>();

    private final String _value_;

    protected EnumHostFilterType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _ALL_HOSTS = "ALL_HOSTS";
    public static final String _HOSTS_IN_GROUP = "HOSTS_IN_GROUP";
    public static final String _HOSTS_USING_SECURITY_PROFILE = "HOSTS_USING_SECURITY_PROFILE";
    /**
     * Its text is distinct from "HOSTS_IN_GROUP", so the two resolve to different objects.
     */
    public static final String _HOSTS_IN_GROUP_AND_ALL_SUBGROUPS = "HOSTS_IN_GROUP_AND_ALL_SUBGROUPS";
    public static final String _SPECIFIC_HOST = "SPECIFIC_HOST";
    public static final String _MY_HOSTS = "MY_HOSTS";

    public static final EnumHostFilterType ALL_HOSTS = new EnumHostFilterType(_ALL_HOSTS);
    public static final EnumHostFilterType HOSTS_IN_GROUP = new EnumHostFilterType(_HOSTS_IN_GROUP);
    public static final EnumHostFilterType HOSTS_USING_SECURITY_PROFILE = new EnumHostFilterType(_HOSTS_USING_SECURITY_PROFILE);
    public static final EnumHostFilterType HOSTS_IN_GROUP_AND_ALL_SUBGROUPS = new EnumHostFilterType(_HOSTS_IN_GROUP_AND_ALL_SUBGROUPS);
    public static final EnumHostFilterType SPECIFIC_HOST = new EnumHostFilterType(_SPECIFIC_HOST);
    public static final EnumHostFilterType MY_HOSTS = new EnumHostFilterType(_MY_HOSTS);

    public String getValue() {
        return _value_;
    }

    /**
     * fromValue("MY_HOSTS") returns MY_HOSTS, while "ALL" or null has no entry and throws
     * IllegalArgumentException with that text.
     */
    public static EnumHostFilterType fromValue(String value) throws IllegalArgumentException {
        EnumHostFilterType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumHostFilterType fromString(String value) throws IllegalArgumentException {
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
     * Swaps a deserialized copy for the map's instance; an unknown value throws
     * IllegalArgumentException.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumHostFilterType.class);

    static {
        // Runs in source order after the constants, registering the XML type name in the service
        // namespace.
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumHostFilterType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
