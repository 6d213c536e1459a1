/*
 * Holds three filter kinds, HOSTS_IN_EXT_GROUP, HOSTS_IN_EXT_GROUP_AND_ALL_SUBGROUPS and
 * SPECIFIC_EXT_HOST, each as a single instance keyed by its text. The constructor records each
 * instance in a static map. fromValue and fromString return the recorded instance or throw, and
 * readResolve sends deserialized objects through that lookup. Axis uses the static serializer and
 * deserializer factories and the TypeDesc for the XML mapping.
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
 * Axis enumeration EnumExternalFilterType. Written by AxisEnumWriter.
 */
public class EnumExternalFilterType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Keys are whole strings, with no prefix matching. HOSTS_IN_EXT_GROUP and
     * HOSTS_IN_EXT_GROUP_AND_ALL_SUBGROUPS each have their own entry.
     */
    private static final Map<String, EnumExternalFilterType> _table_ = new HashMap<String, EnumExternalFilterType>();

    private final String _value_;

    protected EnumExternalFilterType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _HOSTS_IN_EXT_GROUP = "HOSTS_IN_EXT_GROUP";
    public static final String _HOSTS_IN_EXT_GROUP_AND_ALL_SUBGROUPS = "HOSTS_IN_EXT_GROUP_AND_ALL_SUBGROUPS";
    public static final String _SPECIFIC_EXT_HOST = "SPECIFIC_EXT_HOST";

    public static final EnumExternalFilterType HOSTS_IN_EXT_GROUP = new EnumExternalFilterType(_HOSTS_IN_EXT_GROUP);
    public static final EnumExternalFilterType HOSTS_IN_EXT_GROUP_AND_ALL_SUBGROUPS = new EnumExternalFilterType(_HOSTS_IN_EXT_GROUP_AND_ALL_SUBGROUPS);
    public static final EnumExternalFilterType SPECIFIC_EXT_HOST = new EnumExternalFilterType(_SPECIFIC_EXT_HOST);

    public String getValue() {
        return _value_;
    }

    /**
     * Exact match only: "HOSTS_IN_EXT_GROUP" resolves, while "HOSTS_IN_EXT_GROUP_AND_SUBGROUPS"
     * has no entry and throws IllegalArgumentException.
     */
    public static EnumExternalFilterType fromValue(String value) throws IllegalArgumentException {
        EnumExternalFilterType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumExternalFilterType fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Hashes the text returned by toString, so equal objects always have equal hashes.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    /**
     * Only _value_ travels in the stream. This returns the registered instance for it, so ==
     * checks against the constants remain valid.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumExternalFilterType.class);

    static {
        // Runs once during class initialization, after typeDesc has been created above.
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumExternalFilterType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
