/*
 * Holds the settings of one log inspection rule as a SOAP bean. Values move only through the
 * getters and setters, and fields() lists every field in one fixed order for equals and hashCode.
 * A static TypeDesc, filled once at class load, gives each property its element name and XML
 * schema type. The factory methods at the end build new Axis bean serializers and deserializers
 * over that one shared description.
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
 * A log inspection rule.
 */
public class LogInspectionRuleTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    /**
     * The int and boolean fields start at 0 and false and are boxed by fields(), so a never-set
     * value compares equal to one explicitly set to 0 or false.
     */
    private int alertMinSeverity;
    private boolean authoritative;
    private String content;
    private String description;
    private String files;
    private int ID;
    private String identifier;
    private boolean ignoreRecommendations;
    /**
     * Stored and returned as the same Calendar object. Equality goes through Calendar.equals,
     * which also compares time zone and other calendar settings, so one instant held in two zones
     * makes two rules unequal.
     */
    private Calendar issued;
    private String minAgentVersion;
    private String minManagerVersion;
    private String name;
    private boolean raiseAlert;
    private String TBUID;

    public LogInspectionRuleTransport() {
    }

    public int getAlertMinSeverity() {
        return alertMinSeverity;
    }

    public void setAlertMinSeverity(int alertMinSeverity) {
        this.alertMinSeverity = alertMinSeverity;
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

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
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

    public boolean isIgnoreRecommendations() {
        return ignoreRecommendations;
    }

    public void setIgnoreRecommendations(boolean ignoreRecommendations) {
        this.ignoreRecommendations = ignoreRecommendations;
    }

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

    public boolean isRaiseAlert() {
        return raiseAlert;
    }

    public void setRaiseAlert(boolean raiseAlert) {
        this.raiseAlert = raiseAlert;
    }

    public String getTBUID() {
        return TBUID;
    }

    public void setTBUID(String TBUID) {
        this.TBUID = TBUID;
    }

    /**
     * A new field must be added here, or equals and hashCode ignore it, and to the static block
     * below, or it is not described for XML. Both sides of equals use this same list, so its order
     * only affects the hash value.
     */
    private Object[] fields() {
        return new Object[] {alertMinSeverity, authoritative, content, description, files, ID, identifier, ignoreRecommendations, issued, minAgentVersion, minManagerVersion, name, raiseAlert, TBUID};
    }

    /**
     * Non-null only while equals is running on this instance, when it holds the object being
     * compared.
     */
    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof LogInspectionRuleTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Because the method is synchronized, re-entry can only come from the same thread during a
        // comparison; it then answers by identity with the object in progress instead of
        // recursing.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        LogInspectionRuleTransport other = (LogInspectionRuleTransport) obj;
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
        // deepHashCode starts at 1 and, for each entry, takes 31 times the running result plus the
        // entry's hash, with null counting 0. raiseAlert is the next-to-last entry, so switching
        // it from false (1237) to true (1231) lowers the hash by 6 times 31, exactly 186.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(LogInspectionRuleTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "LogInspectionRuleTransport"));
        // The last argument is false for exactly the int and boolean properties and true for every
        // String and Calendar one. Element names must match the bean property names, and getID and
        // getTBUID keep all capitals because names starting with two capitals are not
        // decapitalized.
        AxisUtilities.addElement(typeDesc, "alertMinSeverity", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "authoritative", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "content", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "files", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "identifier", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "ignoreRecommendations", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "issued", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "minAgentVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "minManagerVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "raiseAlert", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "TBUID", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Each call builds a new serializer over the shared typeDesc; mechType is ignored, and the
     * Java and XML types are taken from the caller.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
