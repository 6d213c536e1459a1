/*
 * Carries a filter value for Axis as a bean with two external ID strings and a filter type. A
 * static TypeDesc, whose elements match the bean properties, describes the bean to Axis. equals
 * and hashCode compare the three fields through one shared array from fields(), and each guards
 * itself with a flag against re-entering on cyclic object graphs.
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
 * Selects computers by their external ID or their group's external ID.
 */
public class ExternalFilterTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hostExternalID;
    private String hostGroupExternalID;
    private EnumExternalFilterType type;

    public ExternalFilterTransport() {
    }

    public String getHostExternalID() {
        return hostExternalID;
    }

    public void setHostExternalID(String hostExternalID) {
        this.hostExternalID = hostExternalID;
    }

    public String getHostGroupExternalID() {
        return hostGroupExternalID;
    }

    public void setHostGroupExternalID(String hostGroupExternalID) {
        this.hostGroupExternalID = hostGroupExternalID;
    }

    public EnumExternalFilterType getType() {
        return type;
    }

    public void setType(EnumExternalFilterType type) {
        this.type = type;
    }

    /**
     * Single list used by both equals and hashCode; a new field must be added here and to the
     * static block, or equality and the XML form will ignore it.
     */
    private Object[] fields() {
        return new Object[] {hostExternalID, hostGroupExternalID, type};
    }

    /**
     * Holds the object currently being compared; a nested call back into equals with that same
     * object returns true instead of recursing forever, and any other object returns false.
     */
    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof ExternalFilterTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        ExternalFilterTransport other = (ExternalFilterTransport) obj;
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
        // Null fields hash as 0, so with all three fields null the result is 31 * (31 * (31 * 1 +
        // 0) + 0) + 0 = 29791.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(ExternalFilterTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "ExternalFilterTransport"));
        // All three elements pass true as the last flag, matching fields that may hold null.
        AxisUtilities.addElement(typeDesc, "hostExternalID", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "hostGroupExternalID", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "type", new QName(ns, "EnumExternalFilterType"), true);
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
