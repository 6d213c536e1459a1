/*
 * Carries one agent installer package's fingerprint, ID, import and release times, name, notes,
 * platform and version between Java and SOAP XML through Apache Axis. The static block registers
 * each property's element name and XSD type in one shared TypeDesc. The serializer and
 * deserializer factories pass that descriptor to Axis's bean serializers. fields() feeds both
 * equals and hashCode, so a new property must be added there as well as to the mapping.
 */
package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.util.AxisUtilities;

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
 * An agent installer package.
 */
public class SoftwareTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    private String fingerprint;
    /**
     * A primitive, so an instance never given an ID holds 0, and that 0 takes part in equality
     * like any other value.
     */
    private int ID;
    private Calendar imported;
    private String name;
    private String notes;
    private String platform;
    private Calendar released;
    private String version;

    public SoftwareTransport() {
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public Calendar getImported() {
        return imported;
    }

    public void setImported(Calendar imported) {
        this.imported = imported;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Calendar getReleased() {
        return released;
    }

    public void setReleased(Calendar released) {
        this.released = released;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Eight entries, matching the eight declared properties. ID is the only primitive and is boxed
     * to Integer.
     */
    private Object[] fields() {
        return new Object[] {fingerprint, ID, imported, name, notes, platform, released, version};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof SoftwareTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Reached only by a nested call made while this instance is already comparing, and it
        // answers by identity with the object held in __equalsCalc. Example: if equals(b) leads
        // back to this.equals(b), the inner call returns true because b is that object.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        SoftwareTransport other = (SoftwareTransport) obj;
        // Two instances that are alike except for notes, null in one and "x" in the other, differ
        // at the fifth entry, so the result is false.
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        // Set before hashing so that a nested call back into this object yields 0. It is cleared
        // afterwards so the next top-level call computes the full hash.
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(SoftwareTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        // Every addElement call here passes true except the one for ID, the only primitive
        // property.
        typeDesc.setXmlType(new QName(ns, "SoftwareTransport"));
        AxisUtilities.addElement(typeDesc, "fingerprint", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "imported", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "notes", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "platform", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "released", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "version", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Each call builds a fresh BeanDeserializer, and mechType is unused. Only the static typeDesc
     * is shared.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
