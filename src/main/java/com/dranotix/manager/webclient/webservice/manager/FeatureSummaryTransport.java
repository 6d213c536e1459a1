/*
 * Wraps an array of per-feature detail beans and a computer total for Axis. Axis reads and writes
 * it through a BeanSerializer and BeanDeserializer driven by the static TypeDesc. The setter keeps
 * the caller's array reference, so later changes to that array show up in this bean, including its
 * equality and hash.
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
 * The summary of every protection feature.
 */
public class FeatureSummaryTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private FeatureSummaryDetailTransport[] featureSummaryDetails;
    private int totalComputerNum;

    public FeatureSummaryTransport() {
    }

    public FeatureSummaryDetailTransport[] getFeatureSummaryDetails() {
        return featureSummaryDetails;
    }

    public void setFeatureSummaryDetails(FeatureSummaryDetailTransport[] featureSummaryDetails) {
        this.featureSummaryDetails = featureSummaryDetails;
    }

    public int getTotalComputerNum() {
        return totalComputerNum;
    }

    public void setTotalComputerNum(int totalComputerNum) {
        this.totalComputerNum = totalComputerNum;
    }

    /**
     * Arrays.deepEquals descends into the details array, so two beans holding distinct arrays
     * whose details are equal element by element compare equal, where plain array equals would say
     * false.
     */
    private Object[] fields() {
        return new Object[] {featureSummaryDetails, totalComputerNum};
    }

    /**
     * Records the object being compared, so a comparison that loops back to the same pair ends
     * with true instead of overflowing the stack.
     */
    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof FeatureSummaryTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        FeatureSummaryTransport other = (FeatureSummaryTransport) obj;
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
        // A null details array hashes as 0 and an empty one as 1, so null and empty give different
        // hashes and also compare unequal.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(FeatureSummaryTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "FeatureSummaryTransport"));
        // The array element is described by the detail bean's XML type and may be null;
        // totalComputerNum is a primitive and passes false.
        AxisUtilities.addElement(typeDesc, "featureSummaryDetails", new QName(ns, "FeatureSummaryDetailTransport"), true);
        AxisUtilities.addElement(typeDesc, "totalComputerNum", Constants.XSD_INT, false);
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
