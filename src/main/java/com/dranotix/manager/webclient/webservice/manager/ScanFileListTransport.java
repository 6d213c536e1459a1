/*
 * Carries a named list of files for scans, with its ID, description and items text, as an Axis
 * bean in the service namespace. When the class loads, the static block registers the four
 * properties on a single TypeDesc. The factory methods give that TypeDesc to Axis's bean
 * serializer and deserializer. Equality and hashing use the values packed by fields(), protected
 * against re-entry by per-instance guard fields.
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
 * A named list of files for anti-malware scans.
 */
public class ScanFileListTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    private String description;
    /**
     * Primitive, so it defaults to 0 and never serializes as null.
     */
    private int ID;
    private String items;
    private String name;

    public ScanFileListTransport() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private Object[] fields() {
        return new Object[] {description, ID, items, name};
    }

    private Object __equalsCalc = null;

    /**
     * Synchronized because __equalsCalc is instance state. Concurrent equals calls on one bean
     * would otherwise see each other's guard value and take the identity shortcut.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof ScanFileListTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        ScanFileListTransport other = (ScanFileListTransport) obj;
        // Element by element, null equals null, and ID is compared as a boxed Integer by value, so
        // two separately built beans with identical values are equal.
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
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * Built once and shared by every serializer and deserializer this class creates, so its
     * contents must not change after the static block runs.
     */
    private static final TypeDesc typeDesc = new TypeDesc(ScanFileListTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "ScanFileListTransport"));
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "items", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Like getSerializer, this ignores mechType and uses the static typeDesc, so both directions
     * use the same property-to-element mapping.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
