/*
 * Signals the session-limit case as its own ManagerException subtype. It holds no state, and its
 * static TypeDesc supplies only the XML type name, set once when the class loads.
 */
package com.dranotix.manager.webclient.webservice.manager;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * The user already holds the most sessions allowed.
 */
public class ManagerMaxSessionsException extends ManagerException {

    private static final long serialVersionUID = 1L;

    /**
     * Bean deserialization needs this public constructor with no arguments.
     */
    public ManagerMaxSessionsException() {
    }

    private static final TypeDesc typeDesc = new TypeDesc(ManagerMaxSessionsException.class, true);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "ManagerMaxSessionsException"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * A fresh deserializer per call, bound to the caller's Java and XML types and this class's
     * typeDesc; mechType plays no part.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
