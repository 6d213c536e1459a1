/*
 * Holds four setting identifiers, ACTIVE_SESSIONS_ALLOWED, AGENT_COMMUNICATIONS, SESSION_TIMEOUT
 * and WHOIS_IP, exposed both as string constants and as shared instances. The constructor files
 * each instance under its text in a static map. fromValue and fromString resolve text through that
 * map, and readResolve maps deserialized objects back to the registered ones. Axis serialization
 * is wired through the static factories and the type descriptor carrying the XML name.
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
 * Axis enumeration EnumEditableSettingKey. Written by AxisEnumWriter.
 */
public class EnumEditableSettingKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, EnumEditableSettingKey> _table_ = new HashMap<String, EnumEditableSettingKey>();

    private final String _value_;

    protected EnumEditableSettingKey(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    /**
     * These strings are compile-time constants, so they can be used wherever a constant String is
     * required, such as case labels in a switch on getValue().
     */
    public static final String _ACTIVE_SESSIONS_ALLOWED = "ACTIVE_SESSIONS_ALLOWED";
    public static final String _AGENT_COMMUNICATIONS = "AGENT_COMMUNICATIONS";
    public static final String _SESSION_TIMEOUT = "SESSION_TIMEOUT";
    public static final String _WHOIS_IP = "WHOIS_IP";

    /**
     * Each constant's text must be unique, because a repeated string would overwrite the earlier
     * entry in _table_.
     */
    public static final EnumEditableSettingKey ACTIVE_SESSIONS_ALLOWED = new EnumEditableSettingKey(_ACTIVE_SESSIONS_ALLOWED);
    public static final EnumEditableSettingKey AGENT_COMMUNICATIONS = new EnumEditableSettingKey(_AGENT_COMMUNICATIONS);
    public static final EnumEditableSettingKey SESSION_TIMEOUT = new EnumEditableSettingKey(_SESSION_TIMEOUT);
    public static final EnumEditableSettingKey WHOIS_IP = new EnumEditableSettingKey(_WHOIS_IP);

    public String getValue() {
        return _value_;
    }

    /**
     * Text must match a key exactly: "SESSION_TIMEOUT" resolves, while "session_timeout" or a
     * value with surrounding spaces throws.
     */
    public static EnumEditableSettingKey fromValue(String value) throws IllegalArgumentException {
        EnumEditableSettingKey enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumEditableSettingKey fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Returns the same text as getValue, so string concatenation and logging show the wire value.
     */
    public String toString() {
        return _value_;
    }

    /**
     * When the stored text is not registered, this throws IllegalArgumentException, an unchecked
     * exception, rather than an ObjectStreamException.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumEditableSettingKey.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumEditableSettingKey"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
