/*
 * Describes an entity by a key, a type and an array of attribute beans, in a form Apache Axis can
 * serialize. equals and hashCode pass the fields through Arrays.deepEquals and deepHashCode, so
 * the attributes array is compared by its contents rather than by reference.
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
 * The state of a monitored entity in an integrity event.
 */
public class EntityTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private AttributeTransport[] attributes;
    private String key;
    private String type;

    public EntityTransport() {
    }

    /**
     * Returns the stored array itself, so changes made through it alter this object's equality and
     * hash.
     */
    public AttributeTransport[] getAttributes() {
        return attributes;
    }

    /**
     * Keeps the caller's array reference as it is given.
     */
    public void setAttributes(AttributeTransport[] attributes) {
        this.attributes = attributes;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private Object[] fields() {
        return new Object[] {attributes, key, type};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof EntityTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        EntityTransport other = (EntityTransport) obj;
        // Because the array sits inside fields(), deepEquals walks it element by element, calling
        // AttributeTransport.equals. Two null arrays match, but a null array and an empty one do
        // not.
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // The nested array contributes its own deepHashCode, so an empty array adds 1 where a null
        // one adds 0.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(EntityTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "EntityTransport"));
        // Registered with the AttributeTransport XML type, even though the Java property is an
        // array of them.
        AxisUtilities.addElement(typeDesc, "attributes", new QName(ns, "AttributeTransport"), true);
        AxisUtilities.addElement(typeDesc, "key", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "type", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
