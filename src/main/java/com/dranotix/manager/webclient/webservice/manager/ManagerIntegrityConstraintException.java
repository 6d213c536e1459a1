/*
 * A field-free ManagerException subtype. Its TypeDesc names its own XML type but lists no
 * elements, so the type itself is what tells this fault apart, both in code and in XML.
 */
package com.dranotix.manager.webclient.webservice.manager;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * The change would break a database integrity constraint (e.g. the item is still in use).
 */
public class ManagerIntegrityConstraintException extends ManagerException {

    private static final long serialVersionUID = 1L;

    /**
     * Public and argument-free so bean-style deserialization can create the object before setting
     * properties.
     */
    public ManagerIntegrityConstraintException() {
    }

    private static final TypeDesc typeDesc = new TypeDesc(ManagerIntegrityConstraintException.class, true);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "ManagerIntegrityConstraintException"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * A fresh serializer per call, bound to this class's typeDesc; mechType is ignored.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
