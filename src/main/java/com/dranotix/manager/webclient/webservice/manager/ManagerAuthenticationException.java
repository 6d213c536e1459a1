/*
 * Gives this manager fault its own SOAP type name while adding no fields. The TypeDesc below
 * registers no elements, so any data comes from ManagerException and AxisFault.
 */
package com.dranotix.manager.webclient.webservice.manager;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * The session ID or the credentials are not valid.
 */
public class ManagerAuthenticationException extends ManagerException {

    private static final long serialVersionUID = 1L;

    /**
     * The public no-argument constructor lets bean deserialization create the instance before
     * filling it.
     */
    public ManagerAuthenticationException() {
    }

    /**
     * The true flag lets Axis fall back to superclass type descriptions; only the qualified XML
     * name set below is specific to this class.
     */
    private static final TypeDesc typeDesc = new TypeDesc(ManagerAuthenticationException.class, true);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "ManagerAuthenticationException"));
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
