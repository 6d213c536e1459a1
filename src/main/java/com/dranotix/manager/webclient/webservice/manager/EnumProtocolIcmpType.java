/*
 * Gives each of five ICMP message kinds a single shared object that Apache Axis can exchange as an
 * XML enumeration string. Constructing a constant registers it in the static table. fromValue
 * consults that table, and fromString and readResolve reach it through fromValue. Because no two
 * registered instances share a string, equals compares references and hashCode follows the string,
 * while getTypeDesc supplies the XML type name set once at class initialization.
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
 * Axis enumeration EnumProtocolIcmpType. Written by AxisEnumWriter.
 */
public class EnumProtocolIcmpType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled while the five constants below are created during class initialization; its
     * declaration has to stay above them, or those constructor calls would find it null.
     */
    private static final Map<String, EnumProtocolIcmpType> _table_ = new HashMap<String, EnumProtocolIcmpType>();

    private final String _value_;

    protected EnumProtocolIcmpType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _ICMP_ECHO = "ICMP_ECHO";
    public static final String _ICMP_TIMESTAMP = "ICMP_TIMESTAMP";
    public static final String _ICMP_INFORMATION = "ICMP_INFORMATION";
    public static final String _ICMP_ADDRESS_MASK = "ICMP_ADDRESS_MASK";
    public static final String _ICMP_MOBILE_REGISTRATION = "ICMP_MOBILE_REGISTRATION";

    /**
     * Each line both creates a constant and, through the constructor, makes its string accepted by
     * fromValue; a value added here can be parsed with no further change.
     */
    public static final EnumProtocolIcmpType ICMP_ECHO = new EnumProtocolIcmpType(_ICMP_ECHO);
    public static final EnumProtocolIcmpType ICMP_TIMESTAMP = new EnumProtocolIcmpType(_ICMP_TIMESTAMP);
    public static final EnumProtocolIcmpType ICMP_INFORMATION = new EnumProtocolIcmpType(_ICMP_INFORMATION);
    public static final EnumProtocolIcmpType ICMP_ADDRESS_MASK = new EnumProtocolIcmpType(_ICMP_ADDRESS_MASK);
    public static final EnumProtocolIcmpType ICMP_MOBILE_REGISTRATION = new EnumProtocolIcmpType(_ICMP_MOBILE_REGISTRATION);

    public String getValue() {
        return _value_;
    }

    public static EnumProtocolIcmpType fromValue(String value) throws IllegalArgumentException {
        EnumProtocolIcmpType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    /**
     * Same result and same exception as fromValue; for example, fromString("ICMP_ECHO") returns
     * ICMP_ECHO and fromString("ECHO") throws.
     */
    public static EnumProtocolIcmpType fromString(String value) throws IllegalArgumentException {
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
     * Returns the registered constant in place of the freshly deserialized object, so == and
     * equals keep working after a round trip.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumProtocolIcmpType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumProtocolIcmpType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
