/*
 * Root of the manager fault hierarchy, built on AxisFault. The subclasses add only their own XML
 * type names. This class supplies writeDetails, which puts the fault object itself into the detail
 * section, along with the shared pattern of a static TypeDesc plus serializer and deserializer
 * factories.
 */
package com.dranotix.manager.webclient.webservice.manager;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.SerializationContext;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * A SOAP fault of the manager API. The fault reason carries the message for the caller.
 */
public class ManagerException extends AxisFault {

    private static final long serialVersionUID = 1L;

    public ManagerException() {
    }

    /**
     * Writes the exception data to the fault details.
     */
    public void writeDetails(QName qname, SerializationContext context) throws IOException {
        // Passes this object as the value and null for attributes, so the detail gets one element
        // named qname holding the fault itself, written by whatever serializer the context finds
        // for it.
        context.serialize(qname, null, this);
    }

    /**
     * The true flag lets Axis consult superclass descriptions when this one lacks an entry.
     */
    private static final TypeDesc typeDesc = new TypeDesc(ManagerException.class, true);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "ManagerException"));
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
