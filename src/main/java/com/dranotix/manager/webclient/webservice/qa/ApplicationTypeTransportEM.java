/*
 * Extends the application type transport with two string fields, engine XML and virtual port name,
 * for the QA web service. It also hands Axis the type description plus the bean serializer and
 * deserializer that map those fields to XML. equals and hashCode combine the parent's result with
 * the two new fields. Both are synchronized and use per-instance flags, so a re-entrant call on
 * the same object returns at once instead of recursing.
 */
package com.dranotix.manager.webclient.webservice.qa;

import com.dranotix.commoncore.util.AxisUtilities;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeTransport;

import java.util.Arrays;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * An application type with the engine XML and virtual port name that only the QA service exposes.
 */
public class ApplicationTypeTransportEM extends ApplicationTypeTransport {

    private static final long serialVersionUID = 1L;

    private String engineXML;
    private String virtualPortName;

    public ApplicationTypeTransportEM() {
    }

    public String getEngineXML() {
        return engineXML;
    }

    public void setEngineXML(String engineXML) {
        this.engineXML = engineXML;
    }

    public String getVirtualPortName() {
        return virtualPortName;
    }

    public void setVirtualPortName(String virtualPortName) {
        this.virtualPortName = virtualPortName;
    }

    /**
     * equals and hashCode both read the fields from this one array, in the same order, so the two
     * stay consistent when a field is added.
     */
    private Object[] fields() {
        return new Object[] {engineXML, virtualPortName};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof ApplicationTypeTransportEM)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // While a comparison on this object is already in progress, a re-entrant call compares by
        // identity with the object in progress rather than recursing again. __equalsCalc is
        // cleared afterwards so that the next call does a full comparison.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        ApplicationTypeTransportEM other = (ApplicationTypeTransportEM) obj;
        boolean _equals = super.equals(obj) && Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // A re-entrant call contributes 0, which stops a cycle from recursing forever. The flag is
        // reset once the sum is computed.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // The hash is the parent's hash plus the deep hash of the two fields. For example, both
        // fields null gives the parent's hash plus 961, because each null element contributes 0 to
        // 31*(31*1+0)+0.
        int _hashCode = super.hashCode() + Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(ApplicationTypeTransportEM.class, true);

    static {
        String ns = "http://qa.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "ApplicationTypeTransportEM"));
        // Both new elements are declared as xsd:string under the QA namespace that the static
        // block sets as this type's XML name.
        AxisUtilities.addElement(typeDesc, "engineXML", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "virtualPortName", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is ignored. Each call builds a new BeanSerializer over the shared typeDesc, and
     * getDeserializer does the same with a BeanDeserializer.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
