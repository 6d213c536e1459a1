/*
 * Holds three template kinds, CUSTOM_XML, SIGNATURE and START_END_PATTERNS, as single instances
 * keyed by their text. The constructor registers each one in a static map. fromString delegates to
 * fromValue, which reads that map, and readResolve routes deserialized objects through the same
 * call. getSerializer, getDeserializer and getTypeDesc expose the class to Axis with the XML type
 * name set in the static block.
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
 * Axis enumeration EnumDPIRuleTemplateType. Written by AxisEnumWriter.
 */
public class EnumDPIRuleTemplateType implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, EnumDPIRuleTemplateType> _table_ = new HashMap<String, EnumDPIRuleTemplateType>();

    private final String _value_;

    /**
     * Protected rather than private, so code in this package or a subclass can call it and thereby
     * add entries to the shared map.
     */
    protected EnumDPIRuleTemplateType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _CUSTOM_XML = "CUSTOM_XML";
    public static final String _SIGNATURE = "SIGNATURE";
    public static final String _START_END_PATTERNS = "START_END_PATTERNS";

    public static final EnumDPIRuleTemplateType CUSTOM_XML = new EnumDPIRuleTemplateType(_CUSTOM_XML);
    public static final EnumDPIRuleTemplateType SIGNATURE = new EnumDPIRuleTemplateType(_SIGNATURE);
    public static final EnumDPIRuleTemplateType START_END_PATTERNS = new EnumDPIRuleTemplateType(_START_END_PATTERNS);

    public String getValue() {
        return _value_;
    }

    public static EnumDPIRuleTemplateType fromValue(String value) throws IllegalArgumentException {
        EnumDPIRuleTemplateType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    /**
     * Same result and exceptions as fromValue; for example, fromString("SIGNATURE") returns
     * SIGNATURE.
     */
    public static EnumDPIRuleTemplateType fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Compares references only, so two instances built through the constructor with the same text
     * would not be equal.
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

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    /**
     * Created before the static block below runs. That block relies on the textual order of static
     * initialization to set its XML type.
     */
    private static final TypeDesc typeDesc = new TypeDesc(EnumDPIRuleTemplateType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumDPIRuleTemplateType"));
    }

    /**
     * Hands out the shared descriptor itself, so changes made through it affect every caller.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
