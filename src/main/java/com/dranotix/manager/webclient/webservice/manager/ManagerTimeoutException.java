/*
 * A stateless ManagerException subtype. The static block sets the XML type name on its TypeDesc
 * once at class load, and the factory methods reuse that description for every serializer and
 * deserializer they build.
 */
package com.dranotix.manager.webclient.webservice.manager;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * The session or an agent did not answer in time.
 */
public class ManagerTimeoutException extends ManagerException {

    private static final long serialVersionUID = 1L;

    /**
     * Kept public and argument-free for bean-style deserialization.
     */
    public ManagerTimeoutException() {
    }

    private static final TypeDesc typeDesc = new TypeDesc(ManagerTimeoutException.class, true);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "ManagerTimeoutException"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is ignored; javaType and xmlType come from the caller.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
