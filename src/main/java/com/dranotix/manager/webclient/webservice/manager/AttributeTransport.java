/*
 * Carries one named attribute with its raw value and a display-ready friendly value, as a bean
 * that Apache Axis converts to and from XML. Callers fill the three strings through the setters.
 * equals and hashCode both read them through the one array built by fields(). The static block
 * describes each string as an XML element, and the two factory methods hand that description to
 * the BeanSerializer and BeanDeserializer they return.
 */
package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.util.AxisUtilities;

import java.io.Serializable;
import java.util.Arrays;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * One attribute of an integrity monitoring entity.
 */
public class AttributeTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String friendlyValue;
    private String name;
    private String value;

    public AttributeTransport() {
    }

    public String getFriendlyValue() {
        return friendlyValue;
    }

    public void setFriendlyValue(String friendlyValue) {
        this.friendlyValue = friendlyValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Fixed field order shared by equals and hashCode; a field added to the class but not to this
     * array is ignored by both.
     */
    private Object[] fields() {
        return new Object[] {friendlyValue, name, value};
    }

    /**
     * Holds the object being compared while a comparison runs, so a nested call reached during it
     * returns at once instead of recursing; it is set back to null before equals returns.
     */
    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof AttributeTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        AttributeTransport other = (AttributeTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True only while a hash is being computed, so a reentrant call returns 0. With all three
     * fields null, deepHashCode gives ((1*31+0)*31+0)*31+0 = 29791.
     */
    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(AttributeTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "AttributeTransport"));
        AxisUtilities.addElement(typeDesc, "friendlyValue", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "value", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is not read; each call builds a new serializer bound to the shared static typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
