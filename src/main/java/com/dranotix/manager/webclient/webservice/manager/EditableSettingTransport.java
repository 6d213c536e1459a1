/*
 * Holds one setting as a key, a unit and a string value, in a JavaBean that Apache Axis serializes
 * through the TypeDesc built in the static block. equals and hashCode both work from the
 * three-element array returned by fields(), and a per-instance flag guards each against reentry.
 * The stored-setting subclass builds on both methods.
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
 * A setting value to write, with its key and unit.
 */
public class EditableSettingTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private EnumEditableSettingKey settingKey;
    private EnumEditableSettingUnit settingUnit;
    /**
     * Kept as text whatever the unit is, with no parsing here and no check against the unit.
     */
    private String settingValue;

    public EditableSettingTransport() {
    }

    public EnumEditableSettingKey getSettingKey() {
        return settingKey;
    }

    public void setSettingKey(EnumEditableSettingKey settingKey) {
        this.settingKey = settingKey;
    }

    public EnumEditableSettingUnit getSettingUnit() {
        return settingUnit;
    }

    public void setSettingUnit(EnumEditableSettingUnit settingUnit) {
        this.settingUnit = settingUnit;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    /**
     * The order is key, unit, value, and the hash depends on that order.
     */
    private Object[] fields() {
        return new Object[] {settingKey, settingUnit, settingValue};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof EditableSettingTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A reentrant call compares by identity with the object already being compared.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        EditableSettingTransport other = (EditableSettingTransport) obj;
        // Values are compared as text. For example, two instances with the same key and unit but
        // the values "5" and "05" are unequal.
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
        // With all three fields null the result is 29791: starting from 1, the running value
        // becomes 31, then 961, then 29791, because each null adds 0.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(EditableSettingTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "EditableSettingTransport"));
        AxisUtilities.addElement(typeDesc, "settingKey", new QName(ns, "EnumEditableSettingKey"), true);
        AxisUtilities.addElement(typeDesc, "settingUnit", new QName(ns, "EnumEditableSettingUnit"), true);
        // All three flags are true, since every property here is a reference type.
        AxisUtilities.addElement(typeDesc, "settingValue", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Ignores mechType and returns a new BeanSerializer for the shared typeDesc on each call.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
