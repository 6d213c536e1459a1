/*
 * Holds the events returned by one query plus a truncated flag, mapped to SOAP XML by Apache Axis
 * through a static TypeDesc and the bean serializer factories. The event array is compared and
 * hashed element by element. Two lists therefore match only when they hold equal events in the
 * same order.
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
 * System events of one query, and whether the row limit cut the list.
 */
public class SystemEventListTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * May be null or empty. Null and an empty array are distinct under equals, and their hash
     * entries are 0 and 1.
     */
    private SystemEventTransport[] systemEvents;
    private boolean truncated;

    public SystemEventListTransport() {
    }

    public SystemEventTransport[] getSystemEvents() {
        return systemEvents;
    }

    public void setSystemEvents(SystemEventTransport[] systemEvents) {
        this.systemEvents = systemEvents;
    }

    public boolean isTruncated() {
        return truncated;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    /**
     * Example: a null systemEvents with truncated true hashes to 31*(31*1+0)+1231 = 2192.
     */
    private Object[] fields() {
        return new Object[] {systemEvents, truncated};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof SystemEventListTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        SystemEventListTransport other = (SystemEventListTransport) obj;
        // deepEquals sees the nested array and compares it entry by entry with
        // SystemEventTransport.equals, not by reference.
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
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(SystemEventListTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "SystemEventListTransport"));
        // The array is mapped with its element's type, the SystemEventTransport QName, and passes
        // true. The primitive truncated passes false.
        AxisUtilities.addElement(typeDesc, "systemEvents", new QName(ns, "SystemEventTransport"), true);
        AxisUtilities.addElement(typeDesc, "truncated", Constants.XSD_BOOLEAN, false);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        // mechType is ignored. Each call returns a new serializer over the shared descriptor.
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
