/*
 * Carries four host counts as a bean that Axis writes to and reads from XML, using the type
 * description built in the static block. equals and hashCode both work over the boxed counts
 * returned by fields(), so two summaries with the same four numbers are equal and hash alike.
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
 * How many computers are critical, in warning, online and unmanaged.
 */
public class HostStatusSummaryTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private int criticalHosts;
    private int onlineHosts;
    private int unmanageHosts;
    private int warningHosts;

    public HostStatusSummaryTransport() {
    }

    public int getCriticalHosts() {
        return criticalHosts;
    }

    public void setCriticalHosts(int criticalHosts) {
        this.criticalHosts = criticalHosts;
    }

    public int getOnlineHosts() {
        return onlineHosts;
    }

    public void setOnlineHosts(int onlineHosts) {
        this.onlineHosts = onlineHosts;
    }

    public int getUnmanageHosts() {
        return unmanageHosts;
    }

    public void setUnmanageHosts(int unmanageHosts) {
        this.unmanageHosts = unmanageHosts;
    }

    public int getWarningHosts() {
        return warningHosts;
    }

    public void setWarningHosts(int warningHosts) {
        this.warningHosts = warningHosts;
    }

    /**
     * Boxes the four int counts into one array in a fixed order. equals and hashCode both read
     * this array, so a count left out here would be ignored by both.
     */
    private Object[] fields() {
        return new Object[] {criticalHosts, onlineHosts, unmanageHosts, warningHosts};
    }

    /**
     * Holds the argument of the comparison now running, or null when none is. A re-entrant equals
     * call with that same argument returns true instead of recursing again.
     */
    private Object __equalsCalc = null;

    /**
     * The instanceof test comes first, so null and other types return false. Synchronizing on this
     * keeps another thread from seeing the in-progress marker and getting a short-circuited
     * answer.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof HostStatusSummaryTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        HostStatusSummaryTransport other = (HostStatusSummaryTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * Arrays.deepHashCode starts at 1 and folds each element as 31*h plus its hash. Counts 1, 2,
     * 3, 4 give ((((31+1)*31+2)*31+3)*31+4) = 955331, and all zeros give 31^4 = 923521. A nested
     * call while the flag is set returns 0.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(HostStatusSummaryTransport.class, true);

    static {
        // Static initializers run in source order, so typeDesc already exists here. Each count
        // maps to xsd:int, and the last argument is false, as it is for every primitive property
        // in these beans.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "HostStatusSummaryTransport"));
        AxisUtilities.addElement(typeDesc, "criticalHosts", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "onlineHosts", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "unmanageHosts", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "warningHosts", Constants.XSD_INT, false);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType and the other arguments only pass through. Each call builds a fresh serializer
     * bound to the shared typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
