/*
 * Carries one security update's applied state, content summary, detect-only flag, download and
 * release times, ID and name between Java and SOAP XML through Apache Axis. A static TypeDesc is
 * filled once at class load and maps each property to an element name and type. The serializer and
 * deserializer factories hand that one descriptor to Axis's bean serializers. equals and hashCode
 * both work over the array built by fields(), so a property counts toward them only if it is
 * listed there.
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
 * A security update (rule update package).
 */
public class SecurityUpdateTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    private EnumSecurityUpdateAppliedState appliedState;
    private String contentSummary;
    private boolean detectOnly;
    private Calendar downloaded;
    private int ID;
    private String name;
    private Calendar released;

    public SecurityUpdateTransport() {
    }

    public EnumSecurityUpdateAppliedState getAppliedState() {
        return appliedState;
    }

    public void setAppliedState(EnumSecurityUpdateAppliedState appliedState) {
        this.appliedState = appliedState;
    }

    public String getContentSummary() {
        return contentSummary;
    }

    public void setContentSummary(String contentSummary) {
        this.contentSummary = contentSummary;
    }

    public boolean isDetectOnly() {
        return detectOnly;
    }

    public void setDetectOnly(boolean detectOnly) {
        this.detectOnly = detectOnly;
    }

    public Calendar getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(Calendar downloaded) {
        this.downloaded = downloaded;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Calendar getReleased() {
        return released;
    }

    public void setReleased(Calendar released) {
        this.released = released;
    }

    /**
     * Packs every property into one array, boxing detectOnly to Boolean and ID to Integer. The
     * order here sets the hash value but does not change the equality result.
     */
    private Object[] fields() {
        return new Object[] {appliedState, contentSummary, detectOnly, downloaded, ID, name, released};
    }

    /**
     * Remembers the object being compared while equals runs. If a chain of nested equals calls
     * comes back to this instance, it stops at an identity test instead of recursing.
     */
    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof SecurityUpdateTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        SecurityUpdateTransport other = (SecurityUpdateTransport) obj;
        // Compares position by position with each element's equals, so a null Calendar matches
        // only another null.
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * Returns 0 when called again while its own hash is still being computed. Otherwise it returns
     * the array hash, which stays the same only while the properties are unchanged.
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

    private static final TypeDesc typeDesc = new TypeDesc(SecurityUpdateTransport.class, true);

    static {
        // This block must stay after the typeDesc declaration, because static initializers run in
        // textual order. The final addElement argument is true for each reference-typed property
        // and false for the primitives detectOnly and ID.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "SecurityUpdateTransport"));
        AxisUtilities.addElement(typeDesc, "appliedState", new QName(ns, "EnumSecurityUpdateAppliedState"), true);
        AxisUtilities.addElement(typeDesc, "contentSummary", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "detectOnly", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "downloaded", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "released", Constants.XSD_DATETIME, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Ignores mechType. Each call builds a new BeanSerializer over the shared static typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
