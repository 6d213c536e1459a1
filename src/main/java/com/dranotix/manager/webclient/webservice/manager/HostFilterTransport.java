/*
 * Carries a computer filter as an Apache Axis SOAP bean: three nullable integer IDs plus an
 * EnumHostFilterType value, with plain getters and setters. equals and hashCode both work from one
 * ordered field array, and each uses a per-instance flag to guard against re-entry. A static
 * TypeDesc maps each field to an XML element and type. The static factory methods hand that
 * descriptor to Axis bean serializers and deserializers.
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
 * Selects computers: all, by group, by security profile or one computer.
 */
public class HostFilterTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer hostGroupID;
    private Integer hostID;
    private Integer securityProfileID;
    private EnumHostFilterType type;

    public HostFilterTransport() {
    }

    public Integer getHostGroupID() {
        return hostGroupID;
    }

    public void setHostGroupID(Integer hostGroupID) {
        this.hostGroupID = hostGroupID;
    }

    public Integer getHostID() {
        return hostID;
    }

    public void setHostID(Integer hostID) {
        this.hostID = hostID;
    }

    public Integer getSecurityProfileID() {
        return securityProfileID;
    }

    public void setSecurityProfileID(Integer securityProfileID) {
        this.securityProfileID = securityProfileID;
    }

    public EnumHostFilterType getType() {
        return type;
    }

    public void setType(EnumHostFilterType type) {
        this.type = type;
    }

    /**
     * Fixed field order shared by equals and hashCode. A new field must be added here, and as an
     * element in the static block, to take part in comparison and in the XML mapping.
     */
    private Object[] fields() {
        return new Object[] {hostGroupID, hostID, securityProfileID, type};
    }

    /**
     * Set to the other object for the length of one comparison. A call that loops back into this
     * equals then returns an identity check instead of recursing.
     */
    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof HostFilterTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        HostFilterTransport other = (HostFilterTransport) obj;
        // deepEquals treats two null entries as equal. So two filters that each have hostID 5 and
        // every other field null are equal.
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
        // Worked example: fields {null, 5, null, null} hash as 1*31+0=31, then 31*31+5=966, then
        // 966*31+0=29946, then 29946*31+0=928326. A re-entrant call made meanwhile gets 0.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(HostFilterTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "HostFilterTransport"));
        AxisUtilities.addElement(typeDesc, "hostGroupID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "hostID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "securityProfileID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "type", new QName(ns, "EnumHostFilterType"), true);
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
