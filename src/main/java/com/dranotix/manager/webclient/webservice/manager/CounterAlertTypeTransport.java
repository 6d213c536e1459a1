/*
 * Adds alert-type figures to the dashboard counter row: average time open, percent open and
 * severity. Equality and hashing run in two layers. CounterTransport compares and hashes the
 * inherited fields, and this class covers its own three through its private fields(). The type
 * description lists only the three new elements.
 */
package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.util.AxisUtilities;

import java.util.Arrays;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * A counter row for one alert type.
 */
public class CounterAlertTypeTransport extends CounterTransport {

    private static final long serialVersionUID = 1L;

    private long averageTimeOpen;
    private float percentOpen;
    private int severity;

    public CounterAlertTypeTransport() {
    }

    public long getAverageTimeOpen() {
        return averageTimeOpen;
    }

    public void setAverageTimeOpen(long averageTimeOpen) {
        this.averageTimeOpen = averageTimeOpen;
    }

    public float getPercentOpen() {
        return percentOpen;
    }

    public void setPercentOpen(float percentOpen) {
        this.percentOpen = percentOpen;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    private Object[] fields() {
        // Holds only this class's fields; the inherited ones are covered by super.equals and
        // super.hashCode, because each class's fields() is private and sees only its own.
        return new Object[] {averageTimeOpen, percentOpen, severity};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof CounterAlertTypeTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        CounterAlertTypeTransport other = (CounterAlertTypeTransport) obj;
        // super.equals runs first, so a difference in an inherited field returns false before
        // these fields are compared. percentOpen is boxed to Float, whose equals compares bit
        // patterns: NaN equals NaN, while 0.0f and -0.0f differ.
        boolean _equals = super.equals(obj) && Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // int addition wraps on overflow, so the combined result can be negative.
        int _hashCode = super.hashCode() + Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * The true argument lets Axis look in parent classes' type descriptions for fields not listed
     * here, which covers the inherited CounterTransport properties.
     */
    private static final TypeDesc typeDesc = new TypeDesc(CounterAlertTypeTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "CounterAlertTypeTransport"));
        // All three elements are primitives, so each takes the false flag; averageTimeOpen maps to
        // xsd:long, percentOpen to xsd:float, and severity to xsd:int.
        AxisUtilities.addElement(typeDesc, "averageTimeOpen", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "percentOpen", Constants.XSD_FLOAT, false);
        AxisUtilities.addElement(typeDesc, "severity", Constants.XSD_INT, false);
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
