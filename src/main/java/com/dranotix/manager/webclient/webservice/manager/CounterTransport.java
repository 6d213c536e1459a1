/*
 * Holds one row of a dashboard counter: a current and a previous value, a share of the total,
 * preformatted strings and label text. It is the base of the counter subtypes, which call its
 * equals and hashCode for these seven fields and then compare their own. Apache Axis maps it to
 * XML through the static type description and the bean serializer and deserializer from its
 * factory methods.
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
 * One row of a dashboard counter.
 */
public class CounterTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String description;
    private float percentOfTotal;
    private String percentOfTotalString;
    private long previousValue;
    private String text;
    private long value;
    private String valueString;

    public CounterTransport() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getPercentOfTotal() {
        return percentOfTotal;
    }

    public void setPercentOfTotal(float percentOfTotal) {
        this.percentOfTotal = percentOfTotal;
    }

    public String getPercentOfTotalString() {
        return percentOfTotalString;
    }

    public void setPercentOfTotalString(String percentOfTotalString) {
        this.percentOfTotalString = percentOfTotalString;
    }

    public long getPreviousValue() {
        return previousValue;
    }

    public void setPreviousValue(long previousValue) {
        this.previousValue = previousValue;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    private Object[] fields() {
        // deepEquals pairs elements by position and deepHashCode weights them by position, so both
        // sides always use this same order.
        return new Object[] {description, percentOfTotal, percentOfTotalString, previousValue, text, value, valueString};
    }

    private Object __equalsCalc = null;

    /**
     * Accepts any subtype instance but compares only these seven fields, which is what lets
     * subclasses call it as the first half of their own check.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof CounterTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A nested comparison reached while this one runs ends here: true if it is against the
        // same object, false otherwise.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        CounterTransport other = (CounterTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * The flag makes a nested hash of this object return 0 instead of recursing; it is cleared
     * before the method returns.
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

    private static final TypeDesc typeDesc = new TypeDesc(CounterTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "CounterTransport"));
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        // percentOfTotal and percentOfTotalString are separate fields that nothing here keeps
        // consistent, so a sender must set both; the same holds for value and valueString.
        AxisUtilities.addElement(typeDesc, "percentOfTotal", Constants.XSD_FLOAT, false);
        AxisUtilities.addElement(typeDesc, "percentOfTotalString", Constants.XSD_STRING, true);
        // previousValue and value are primitive longs mapped to xsd:long with the false flag, and
        // they default to 0 when unset.
        AxisUtilities.addElement(typeDesc, "previousValue", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "text", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "value", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "valueString", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Each call builds a new serializer; mechType is not used, and the field list comes from
     * typeDesc rather than from the arguments.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
