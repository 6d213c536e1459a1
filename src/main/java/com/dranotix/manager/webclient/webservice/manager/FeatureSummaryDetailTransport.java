/*
 * Bundles per-feature counters for Axis: a name, a protected computer count, and current and
 * previous totals of detected, prevented and all events. Setters store values as given and nothing
 * links them, so totalEventNum is not checked against detected plus prevented, and negative counts
 * are accepted. equals and hashCode share the boxed field array from fields() and use synchronized
 * re-entry flags. The static TypeDesc lists one element per field for the bean serializer and
 * deserializer.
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
 * Protected computers and event counts of one protection feature.
 */
public class FeatureSummaryDetailTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive counters default to 0, so an unset count and a count of zero look the same to
     * callers, to equals and when serialized.
     */
    private long detectedEventNum;
    private String featureName;
    private long preventedEventNum;
    private long previousDetectedEventNum;
    private long previousPreventedEventNum;
    private long previousTotalEventNum;
    private int protectedComputerNum;
    private long totalEventNum;

    public FeatureSummaryDetailTransport() {
    }

    public long getDetectedEventNum() {
        return detectedEventNum;
    }

    public void setDetectedEventNum(long detectedEventNum) {
        this.detectedEventNum = detectedEventNum;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public long getPreventedEventNum() {
        return preventedEventNum;
    }

    public void setPreventedEventNum(long preventedEventNum) {
        this.preventedEventNum = preventedEventNum;
    }

    public long getPreviousDetectedEventNum() {
        return previousDetectedEventNum;
    }

    public void setPreviousDetectedEventNum(long previousDetectedEventNum) {
        this.previousDetectedEventNum = previousDetectedEventNum;
    }

    public long getPreviousPreventedEventNum() {
        return previousPreventedEventNum;
    }

    public void setPreviousPreventedEventNum(long previousPreventedEventNum) {
        this.previousPreventedEventNum = previousPreventedEventNum;
    }

    public long getPreviousTotalEventNum() {
        return previousTotalEventNum;
    }

    public void setPreviousTotalEventNum(long previousTotalEventNum) {
        this.previousTotalEventNum = previousTotalEventNum;
    }

    public int getProtectedComputerNum() {
        return protectedComputerNum;
    }

    public void setProtectedComputerNum(int protectedComputerNum) {
        this.protectedComputerNum = protectedComputerNum;
    }

    public long getTotalEventNum() {
        return totalEventNum;
    }

    public void setTotalEventNum(long totalEventNum) {
        this.totalEventNum = totalEventNum;
    }

    /**
     * Autoboxes each primitive, so equals compares Long and Integer objects by value;
     * protectedComputerNum becomes an Integer while the counters become Long.
     */
    private Object[] fields() {
        return new Object[] {detectedEventNum, featureName, preventedEventNum, previousDetectedEventNum, previousPreventedEventNum, previousTotalEventNum, protectedComputerNum, totalEventNum};
    }

    /**
     * Points at the object under comparison during equals; a re-entrant call for that same object
     * answers true at once, which stops endless recursion through cyclic references.
     */
    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof FeatureSummaryDetailTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        FeatureSummaryDetailTransport other = (FeatureSummaryDetailTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * A nested hashCode call on the same object while one is running returns 0 instead of
     * recursing.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Long fields hash as (int)(v ^ (v >>> 32)), so a counter of 5 contributes 5 and a null
        // featureName contributes 0 to the 31-based combination.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(FeatureSummaryDetailTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "FeatureSummaryDetailTransport"));
        // Elements for primitive fields pass false as the last flag, and only featureName, the one
        // reference field, passes true; element names match the property names so the bean
        // serializer can pair them.
        AxisUtilities.addElement(typeDesc, "detectedEventNum", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "featureName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "preventedEventNum", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "previousDetectedEventNum", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "previousPreventedEventNum", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "previousTotalEventNum", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "protectedComputerNum", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "totalEventNum", Constants.XSD_LONG, false);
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
