/*
 * Holds three scope values, HOST, PROFILE and SYSTEM, as shared instances identified by their
 * text. Construction registers each one in a static map. fromValue and its alias fromString return
 * the registered instance or throw, and readResolve applies the same lookup during deserialization
 * so == holds. The class reaches Axis through its static serializer and deserializer factories and
 * a TypeDesc with its XML type name.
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
 * Axis enumeration EnumEditableSettingStoredScope. Written by AxisEnumWriter.
 */
public class EnumEditableSettingStoredScope implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Belongs to this class alone. The "HOST" key here is independent of the "HOST" entry in
     * EnumEditableSettingUnit, so the same text resolves to a different object in each class.
     */
    private static final Map<String, EnumEditableSettingStoredScope> _table_ = new HashMap<String, EnumEditableSettingStoredScope>();

    private final String _value_;

    protected EnumEditableSettingStoredScope(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _HOST = "HOST";
    public static final String _PROFILE = "PROFILE";
    public static final String _SYSTEM = "SYSTEM";

    /**
     * These depend on _table_ being initialized first, since static initializers run from top to
     * bottom.
     */
    public static final EnumEditableSettingStoredScope HOST = new EnumEditableSettingStoredScope(_HOST);
    public static final EnumEditableSettingStoredScope PROFILE = new EnumEditableSettingStoredScope(_PROFILE);
    public static final EnumEditableSettingStoredScope SYSTEM = new EnumEditableSettingStoredScope(_SYSTEM);

    public String getValue() {
        return _value_;
    }

    /**
     * fromValue("SYSTEM") returns SYSTEM. For null the HashMap returns no entry, and an
     * IllegalArgumentException with a null message is thrown.
     */
    public static EnumEditableSettingStoredScope fromValue(String value) throws IllegalArgumentException {
        EnumEditableSettingStoredScope enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumEditableSettingStoredScope fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Matches by reference, which gives value equality as long as every instance comes from the
     * constants or from readResolve.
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
     * The Axis factories take mechType but do not use it, and each call builds a new serializer
     * object.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumEditableSettingStoredScope.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumEditableSettingStoredScope"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
