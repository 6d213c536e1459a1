/*
 * Holds four counts of computers for one job (complete, error, pending and unable) as a
 * Serializable bean that Axis maps to the JobProgressTransport XML type through a static TypeDesc.
 * equals and hashCode both work from fields(), so the four counts alone decide equality. The
 * serializer and deserializer factories share that one TypeDesc.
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
 * How many computers completed, are pending, were unable to or failed a job.
 */
public class JobProgressTransport implements Serializable {

    /**
     * Fixed version for Java serialization, so the stream version is not computed from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each count is an int that starts at 0. Nothing here checks that a count is non-negative or
     * that the counts add up to any total.
     */
    private int complete;
    private int error;
    private int pending;
    private int unable;

    public JobProgressTransport() {
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getPending() {
        return pending;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public int getUnable() {
        return unable;
    }

    public void setUnable(int unable) {
        this.unable = unable;
    }

    private Object[] fields() {
        // Each boxed Integer hashes to its own value. For complete=3, error=0, pending=1 and
        // unable=0, deepHashCode runs 1, 34, 1054, 32675 and ends at 1012925.
        return new Object[] {complete, error, pending, unable};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof JobProgressTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A re-entrant comparison with the same argument answers true instead of recursing; the
        // guard is cleared again after deepEquals.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        JobProgressTransport other = (JobProgressTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // A re-entrant call on this instance contributes 0 rather than recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(JobProgressTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "JobProgressTransport"));
        // Each count is an xsd:int element whose last argument is false, as for every primitive
        // property in these types.
        AxisUtilities.addElement(typeDesc, "complete", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "error", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "pending", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "unable", Constants.XSD_INT, false);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is ignored; a new serializer is built on each call around the shared typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
