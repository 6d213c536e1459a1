/*
 * Represents a fixed set of state values as singleton objects, one per string constant, that Axis
 * maps to and from the XML type EnumState. Each instance registers itself in a shared lookup map
 * as it is built. fromValue, fromString and readResolve all resolve a string back to that
 * registered instance, so every live value for a given string is the same object and identity
 * comparison is enough.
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
 * Axis enumeration EnumState. Written by AxisEnumWriter.
 */
public class EnumState implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Declared before the instances so it exists when their constructors run; moving it below them
     * would make each constructor hit a null map during class initialization.
     */
    private static final Map<String, EnumState> _table_ = new HashMap<String, EnumState>();

    private final String _value_;

    /**
     * Registers the new instance under its string; a second instance with an existing string would
     * replace the earlier map entry.
     */
    protected EnumState(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _NEUTRAL = "NEUTRAL";
    public static final String _VM_STOPPED = "VM_STOPPED";
    public static final String _VM_PAUSED = "VM_PAUSED";
    public static final String _STANDBY = "STANDBY";
    public static final String _UNKNOWN = "UNKNOWN";
    public static final String _NONE = "NONE";
    public static final String _INSTALLED = "INSTALLED";
    public static final String _HAS_DSM_CERT = "HAS_DSM_CERT";
    public static final String _ACTIVATED = "ACTIVATED";
    public static final String _OTHER_DSM_AGENT = "OTHER_DSM_AGENT";
    public static final String _OFFLINE = "OFFLINE";

    public static final EnumState NEUTRAL = new EnumState(_NEUTRAL);
    public static final EnumState VM_STOPPED = new EnumState(_VM_STOPPED);
    public static final EnumState VM_PAUSED = new EnumState(_VM_PAUSED);
    public static final EnumState STANDBY = new EnumState(_STANDBY);
    public static final EnumState UNKNOWN = new EnumState(_UNKNOWN);
    public static final EnumState NONE = new EnumState(_NONE);
    public static final EnumState INSTALLED = new EnumState(_INSTALLED);
    public static final EnumState HAS_DSM_CERT = new EnumState(_HAS_DSM_CERT);
    public static final EnumState ACTIVATED = new EnumState(_ACTIVATED);
    public static final EnumState OTHER_DSM_AGENT = new EnumState(_OTHER_DSM_AGENT);
    public static final EnumState OFFLINE = new EnumState(_OFFLINE);

    public String getValue() {
        return _value_;
    }

    /**
     * Lookup is exact and case-sensitive: fromValue("OFFLINE") returns OFFLINE, while "offline",
     * null or any unlisted string throws IllegalArgumentException.
     */
    public static EnumState fromValue(String value) throws IllegalArgumentException {
        EnumState enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumState fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity is enough because construction, lookup and deserialization all hand out the
     * registered instance for each string.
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
     * Swaps a deserialized copy for the registered instance so identity equality still holds; an
     * unknown stored string throws IllegalArgumentException.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumState.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumState"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
