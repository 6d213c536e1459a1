/*
 * Holds five origin values, UNKNOWN, AGENT, GUESTAGENT, APPLIANCEAGENT and MANAGER, each modelled
 * as one registered instance with its text. Instances add themselves to a static map as they are
 * built. fromValue and fromString read that map, readResolve reuses it after deserialization, and
 * Axis finds serialization support through the static factories and the type descriptor. UNKNOWN
 * is an ordinary registered value: unrecognised text is rejected with an exception, not mapped to
 * it.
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
 * Axis enumeration EnumEventOrigin. Written by AxisEnumWriter.
 */
public class EnumEventOrigin implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Written only from the constructor, which runs for these constants during class
     * initialization.
     */
    private static final Map<String, EnumEventOrigin> _table_ = new HashMap<String, EnumEventOrigin>();

    private final String _value_;

    protected EnumEventOrigin(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _UNKNOWN = "UNKNOWN";
    public static final String _AGENT = "AGENT";
    public static final String _GUESTAGENT = "GUESTAGENT";
    public static final String _APPLIANCEAGENT = "APPLIANCEAGENT";
    public static final String _MANAGER = "MANAGER";

    public static final EnumEventOrigin UNKNOWN = new EnumEventOrigin(_UNKNOWN);
    public static final EnumEventOrigin AGENT = new EnumEventOrigin(_AGENT);
    public static final EnumEventOrigin GUESTAGENT = new EnumEventOrigin(_GUESTAGENT);
    public static final EnumEventOrigin APPLIANCEAGENT = new EnumEventOrigin(_APPLIANCEAGENT);
    public static final EnumEventOrigin MANAGER = new EnumEventOrigin(_MANAGER);

    public String getValue() {
        return _value_;
    }

    /**
     * Example: fromValue("AGENT") returns AGENT, while "Agent" is rejected rather than falling
     * back to UNKNOWN.
     */
    public static EnumEventOrigin fromValue(String value) throws IllegalArgumentException {
        EnumEventOrigin enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumEventOrigin fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Any object that is not this very instance compares unequal, including null.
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
     * Both factories ignore mechType and construct a fresh object on each call from the given Java
     * and XML types.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    /**
     * Static initializers run in order, so this exists before the block below sets its XML type.
     */
    private static final TypeDesc typeDesc = new TypeDesc(EnumEventOrigin.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumEventOrigin"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
