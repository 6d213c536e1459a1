/*
 * Carries a time filter as an Axis SOAP bean: a range start, a range end and a specific time, all
 * Calendar, plus an EnumTimeFilterType. The shared TypeDesc maps the three Calendar fields to
 * xsd:dateTime elements and the type to the enum's own QName, and the static factory methods build
 * bean serializers and deserializers over it. Nothing here ties which Calendar fields are set to
 * the chosen type. equals and hashCode weigh all four fields whatever the type.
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
 * Selects events by time: a relative period, a custom range or a specific time.
 */
public class TimeFilterTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private Calendar rangeFrom;
    private Calendar rangeTo;
    private Calendar specificTime;
    private EnumTimeFilterType type;

    public TimeFilterTransport() {
    }

    public Calendar getRangeFrom() {
        return rangeFrom;
    }

    public void setRangeFrom(Calendar rangeFrom) {
        this.rangeFrom = rangeFrom;
    }

    public Calendar getRangeTo() {
        return rangeTo;
    }

    public void setRangeTo(Calendar rangeTo) {
        this.rangeTo = rangeTo;
    }

    public Calendar getSpecificTime() {
        return specificTime;
    }

    public void setSpecificTime(Calendar specificTime) {
        this.specificTime = specificTime;
    }

    public EnumTimeFilterType getType() {
        return type;
    }

    public void setType(EnumTimeFilterType type) {
        this.type = type;
    }

    private Object[] fields() {
        // Calendar values compare with Calendar.equals, which also weighs the time zone and other
        // calendar settings, so filters naming the same instant in different zones are not equal.
        return new Object[] {rangeFrom, rangeTo, specificTime, type};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof TimeFilterTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // This is set only while this instance's own comparison runs, so a nested call returns
        // whether obj is the object already being compared.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        TimeFilterTransport other = (TimeFilterTransport) obj;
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
        // With every field null the result is 31 to the fourth power, 923521; a set Calendar adds
        // its own hash, which follows its time and settings.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * Declared before the static block, so it already exists when the block adds elements to this
     * one shared instance.
     */
    private static final TypeDesc typeDesc = new TypeDesc(TimeFilterTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "TimeFilterTransport"));
        AxisUtilities.addElement(typeDesc, "rangeFrom", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "rangeTo", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "specificTime", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "type", new QName(ns, "EnumTimeFilterType"), true);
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
