/*
 * Wraps the log inspection events returned by one query together with a flag telling whether the
 * list was cut short. Equality and hashing go through Arrays.deepEquals and deepHashCode on
 * fields(). Those descend into the event array and call each event's own equals and hashCode. Two
 * lists are therefore equal only when they hold equal events in the same order and have the same
 * flag.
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
 * Log inspection events of one query, and whether the row limit cut the list.
 */
public class LogInspectionEventListTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * May be null or empty; deepEquals treats two null arrays as equal but a null array and an
     * empty one as different.
     */
    private LogInspectionEventTransport[] logInspectionEvents;
    /**
     * Defaults to false; it is set only through the setter or when Axis fills the bean.
     */
    private boolean truncated;

    public LogInspectionEventListTransport() {
    }

    public LogInspectionEventTransport[] getLogInspectionEvents() {
        return logInspectionEvents;
    }

    public void setLogInspectionEvents(LogInspectionEventTransport[] logInspectionEvents) {
        this.logInspectionEvents = logInspectionEvents;
    }

    public boolean isTruncated() {
        return truncated;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    private Object[] fields() {
        return new Object[] {logInspectionEvents, truncated};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof LogInspectionEventListTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        LogInspectionEventListTransport other = (LogInspectionEventListTransport) obj;
        // While this list's lock is held, each pair of events is compared by that event's
        // synchronized equals, which takes the event's own lock.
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
        // The array counts as one element whose hash comes from its events in order, so reordering
        // the events changes the list's hash.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(LogInspectionEventListTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "LogInspectionEventListTransport"));
        // The element is described with the event's XML type rather than an array type; it is a
        // reference, so its last argument is true.
        AxisUtilities.addElement(typeDesc, "logInspectionEvents", new QName(ns, "LogInspectionEventTransport"), true);
        AxisUtilities.addElement(typeDesc, "truncated", Constants.XSD_BOOLEAN, false);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        // Shares typeDesc with getSerializer, so both directions use the same element names.
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
