/*
 * Axis bean for an alert's date, type and severity, serialized through a static TypeDesc that
 * names each property's XML element and type. equals and hashCode compare the four fields in
 * fields() order and carry a re-entry guard. getSerializer and getDeserializer hand the shared
 * TypeDesc to Axis's bean serializer and deserializer.
 */
package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.util.AxisUtilities;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * A current alert: its type and target, severity and date.
 */
public class AlertStatusTransport implements Serializable {

    /**
     * Fixed so that Java serialization does not derive the ID from the class's shape.
     */
    private static final long serialVersionUID = 1L;

    private Calendar alertDate;
    private String alertType;
    private Integer severity;
    private String severityText;

    public AlertStatusTransport() {
    }

    public Calendar getAlertDate() {
        return alertDate;
    }

    public void setAlertDate(Calendar alertDate) {
        this.alertDate = alertDate;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public Integer getSeverity() {
        return severity;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public String getSeverityText() {
        return severityText;
    }

    public void setSeverityText(String severityText) {
        this.severityText = severityText;
    }

    /**
     * The single list of state that equals and hashCode use; a new field must be added here, to
     * the TypeDesc, and as a getter and setter.
     */
    private Object[] fields() {
        return new Object[] {alertDate, alertType, severity, severityText};
    }

    /**
     * Holds the object being compared while deepEquals runs, so a re-entrant call on this object,
     * as through a cycle of objects, answers by identity instead of recursing.
     */
    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof AlertStatusTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        AlertStatusTransport other = (AlertStatusTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // A re-entrant call made while the hash is being computed returns 0 rather than recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // With every field null, each element adds 0, so the hash is 31 to the fourth power,
        // 923521.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(AlertStatusTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "AlertStatusTransport"));
        // The last argument is true for every field here, and each of them is a reference type
        // that can be null.
        AxisUtilities.addElement(typeDesc, "alertDate", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "alertType", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "severity", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "severityText", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is ignored; each call builds a new serializer over the shared typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
