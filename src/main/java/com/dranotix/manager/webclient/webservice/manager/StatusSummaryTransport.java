/*
 * Pairs two alert counts with a nested HostStatusSummaryTransport and carries them between Java
 * and SOAP XML through Apache Axis. It uses a static TypeDesc and the Axis bean serializer and
 * deserializer. Unlike the classes here that extend TransportObject, it implements Serializable
 * directly.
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
 * Alert counts and the computer status summary.
 */
public class StatusSummaryTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private int alertErrorNum;
    private int alertWarningNum;
    /**
     * Mapped to the custom type HostStatusSummaryTransport in the service namespace. Equality and
     * hashing reach into it through its own equals and hashCode.
     */
    private HostStatusSummaryTransport hostStatusSummary;

    public StatusSummaryTransport() {
    }

    public int getAlertErrorNum() {
        return alertErrorNum;
    }

    public void setAlertErrorNum(int alertErrorNum) {
        this.alertErrorNum = alertErrorNum;
    }

    public int getAlertWarningNum() {
        return alertWarningNum;
    }

    public void setAlertWarningNum(int alertWarningNum) {
        this.alertWarningNum = alertWarningNum;
    }

    public HostStatusSummaryTransport getHostStatusSummary() {
        return hostStatusSummary;
    }

    public void setHostStatusSummary(HostStatusSummaryTransport hostStatusSummary) {
        this.hostStatusSummary = hostStatusSummary;
    }

    /**
     * Example: alertErrorNum 1, alertWarningNum 2 and a null hostStatusSummary hash to
     * 31*(31*(31*1+1)+2)+0 = 30814. An Integer hashes to its value and null hashes to 0.
     */
    private Object[] fields() {
        return new Object[] {alertErrorNum, alertWarningNum, hostStatusSummary};
    }

    private Object __equalsCalc = null;

    /**
     * The __equalsCalc guard matters here because hostStatusSummary is itself a bean whose equals
     * runs inside this one. A nested call back to this instance answers by identity.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof StatusSummaryTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        StatusSummaryTransport other = (StatusSummaryTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // Returns 0 on re-entry, for example if the nested summary's hashCode leads back here.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(StatusSummaryTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "StatusSummaryTransport"));
        AxisUtilities.addElement(typeDesc, "alertErrorNum", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "alertWarningNum", Constants.XSD_INT, false);
        // Only the nested summary passes true. The two counts are primitives and pass false.
        AxisUtilities.addElement(typeDesc, "hostStatusSummary", new QName(ns, "HostStatusSummaryTransport"), true);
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
