/*
 * Carries one log inspection decoder across the web service: its content and description text,
 * identifiers, issue time, minimum agent and manager versions and an authoritative flag. fields()
 * lists every value in a fixed order and feeds both equals and hashCode. A static TypeDesc gives
 * the XML type and one element per property to the Axis bean serializer and deserializer
 * factories. A property must be added to fields() and the element list together with its
 * accessors, to keep equality and the mapping in step.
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
 * A log inspection decoder.
 */
public class LogInspectionDecoderTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    private boolean authoritative;
    private String content;
    private String description;
    /**
     * A primitive int, so an unset ID reads as 0 rather than null and is described below as a
     * non-nillable xsd:int.
     */
    private int ID;
    private String identifier;
    private Calendar issued;
    /**
     * Versions are kept as plain Strings; nothing here parses or compares them.
     */
    private String minAgentVersion;
    private String minManagerVersion;
    private String name;
    private String TBUID;

    public LogInspectionDecoderTransport() {
    }

    public boolean isAuthoritative() {
        return authoritative;
    }

    public void setAuthoritative(boolean authoritative) {
        this.authoritative = authoritative;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Returns the stored Calendar itself, so changing it changes this decoder's equality and hash
     * code.
     */
    public Calendar getIssued() {
        return issued;
    }

    public void setIssued(Calendar issued) {
        this.issued = issued;
    }

    public String getMinAgentVersion() {
        return minAgentVersion;
    }

    public void setMinAgentVersion(String minAgentVersion) {
        this.minAgentVersion = minAgentVersion;
    }

    public String getMinManagerVersion() {
        return minManagerVersion;
    }

    public void setMinManagerVersion(String minManagerVersion) {
        this.minManagerVersion = minManagerVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTBUID() {
        return TBUID;
    }

    public void setTBUID(String TBUID) {
        this.TBUID = TBUID;
    }

    private Object[] fields() {
        // Zero-based positions run from authoritative at 0 to TBUID at 9. Two decoders that differ
        // only in name become unequal at position 8, and their hashes almost surely differ too.
        return new Object[] {authoritative, content, description, ID, identifier, issued, minAgentVersion, minManagerVersion, name, TBUID};
    }

    private Object __equalsCalc = null;

    /**
     * Locks this instance only, so its guard field is not shared between threads. Non-decoders and
     * null give false, and the same object gives true before any field is read.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof LogInspectionDecoderTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The guard holds the argument under comparison; a re-entrant call with that argument
        // returns true instead of recursing.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        LogInspectionDecoderTransport other = (LogInspectionDecoderTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // Re-entrant hashing of this instance yields 0; otherwise the result is deepHashCode over
        // all ten values.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * One description shared by every serializer and deserializer the factories create.
     */
    private static final TypeDesc typeDesc = new TypeDesc(LogInspectionDecoderTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "LogInspectionDecoderTransport"));
        // The last argument is false for the primitive authoritative and ID properties and true
        // for the nullable String and Calendar ones.
        AxisUtilities.addElement(typeDesc, "authoritative", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "content", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "identifier", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "issued", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "minAgentVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "minManagerVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "TBUID", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is not used; a new BeanSerializer is made per call from the shared typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        // Uses the same typeDesc as getSerializer, so reading and writing agree on element names
        // and types.
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
