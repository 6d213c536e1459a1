/*
 * Models the two recommendation states OFF and ONGOING as shared singleton objects that Apache
 * Axis exchanges as XML enumeration strings. Their constructor records each one in a static table.
 * fromValue looks strings up there, fromString forwards to it, and readResolve uses it to return
 * the registered object after deserialization. With exactly one object per string, equals can
 * compare references.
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
 * Axis enumeration EnumSecurityProfileRecommendationState. Written by AxisEnumWriter.
 */
public class EnumSecurityProfileRecommendationState implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Declared ahead of OFF and ONGOING so that it already exists when their constructors put into
     * it during class initialization.
     */
    private static final Map<String, EnumSecurityProfileRecommendationState> _table_ = new HashMap<String, EnumSecurityProfileRecommendationState>();

    private final String _value_;

    protected EnumSecurityProfileRecommendationState(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _OFF = "OFF";
    public static final String _ONGOING = "ONGOING";

    public static final EnumSecurityProfileRecommendationState OFF = new EnumSecurityProfileRecommendationState(_OFF);
    public static final EnumSecurityProfileRecommendationState ONGOING = new EnumSecurityProfileRecommendationState(_ONGOING);

    public String getValue() {
        return _value_;
    }

    public static EnumSecurityProfileRecommendationState fromValue(String value) throws IllegalArgumentException {
        EnumSecurityProfileRecommendationState enumeration = _table_.get(value);
        if (enumeration == null) {
            // Any string other than "OFF" or "ONGOING", including null or a different letter case,
            // ends up here.
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumSecurityProfileRecommendationState fromString(String value) throws IllegalArgumentException {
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
     * Needed because Java deserialization creates a new object without calling the constructor;
     * without this, a round-tripped ONGOING would fail == and equals against the constant.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    /**
     * Hands Axis a new EnumDeserializer built from the supplied Java class and XML type.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumSecurityProfileRecommendationState.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumSecurityProfileRecommendationState"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
