/*
 * Carries one host's status as an Axis bean. It holds appliance and ESX server identifiers and
 * names, a lock flag, a status string per protection module, two timestamps and an array of
 * per-protection statuses. Axis writes and reads each property as an XML element described by the
 * static typeDesc, obtaining serializers through the static factory methods. equals and hashCode
 * walk the array from fields(), descending into the nested protection array element by element.
 * Both are synchronized and use per-instance marker fields, so a comparison or hash in progress on
 * one instance is kept from other threads.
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
 * The status of a computer and of each agent or appliance protecting it.
 */
public class HostStatusTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * applianceID and esxServerID are Integer rather than int so they can be absent as null. They
     * are registered with true, like every other reference-typed property here.
     */
    private Integer applianceID;
    private String applianceName;
    private Integer esxServerID;
    private String esxServerName;
    private String esxServerVersion;
    /**
     * locked is primitive, so it defaults to false and is never null. It is the only property of
     * this class registered with false as the last addElement argument.
     */
    private boolean locked;
    private String overallAntiMalwareStatus;
    private String overallDpiStatus;
    private String overallFirewallStatus;
    private String overallIntegrityMonitoringStatus;
    /**
     * Calendar.equals also compares time zone and leniency settings. So two timestamps for the
     * same instant in different zones make whole transports unequal.
     */
    private Calendar overallLastSuccessfulCommunication;
    private Calendar overallLastSuccessfulUpdate;
    private String overallLogInspectionStatus;
    private String overallStatus;
    private String overallWebReputationStatus;
    /**
     * For equals and hashCode, a null array and an empty array are different values: deepHashCode
     * gives 0 for a null element and 1 for an empty array. Order also matters, because elements
     * are compared position by position.
     */
    private ProtectionStatusTransport[] protectionStatusTransports;

    public HostStatusTransport() {
    }

    public Integer getApplianceID() {
        return applianceID;
    }

    public void setApplianceID(Integer applianceID) {
        this.applianceID = applianceID;
    }

    public String getApplianceName() {
        return applianceName;
    }

    public void setApplianceName(String applianceName) {
        this.applianceName = applianceName;
    }

    public Integer getEsxServerID() {
        return esxServerID;
    }

    public void setEsxServerID(Integer esxServerID) {
        this.esxServerID = esxServerID;
    }

    public String getEsxServerName() {
        return esxServerName;
    }

    public void setEsxServerName(String esxServerName) {
        this.esxServerName = esxServerName;
    }

    public String getEsxServerVersion() {
        return esxServerVersion;
    }

    public void setEsxServerVersion(String esxServerVersion) {
        this.esxServerVersion = esxServerVersion;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getOverallAntiMalwareStatus() {
        return overallAntiMalwareStatus;
    }

    public void setOverallAntiMalwareStatus(String overallAntiMalwareStatus) {
        this.overallAntiMalwareStatus = overallAntiMalwareStatus;
    }

    public String getOverallDpiStatus() {
        return overallDpiStatus;
    }

    public void setOverallDpiStatus(String overallDpiStatus) {
        this.overallDpiStatus = overallDpiStatus;
    }

    public String getOverallFirewallStatus() {
        return overallFirewallStatus;
    }

    public void setOverallFirewallStatus(String overallFirewallStatus) {
        this.overallFirewallStatus = overallFirewallStatus;
    }

    public String getOverallIntegrityMonitoringStatus() {
        return overallIntegrityMonitoringStatus;
    }

    public void setOverallIntegrityMonitoringStatus(String overallIntegrityMonitoringStatus) {
        this.overallIntegrityMonitoringStatus = overallIntegrityMonitoringStatus;
    }

    public Calendar getOverallLastSuccessfulCommunication() {
        return overallLastSuccessfulCommunication;
    }

    public void setOverallLastSuccessfulCommunication(Calendar overallLastSuccessfulCommunication) {
        this.overallLastSuccessfulCommunication = overallLastSuccessfulCommunication;
    }

    public Calendar getOverallLastSuccessfulUpdate() {
        return overallLastSuccessfulUpdate;
    }

    public void setOverallLastSuccessfulUpdate(Calendar overallLastSuccessfulUpdate) {
        this.overallLastSuccessfulUpdate = overallLastSuccessfulUpdate;
    }

    public String getOverallLogInspectionStatus() {
        return overallLogInspectionStatus;
    }

    public void setOverallLogInspectionStatus(String overallLogInspectionStatus) {
        this.overallLogInspectionStatus = overallLogInspectionStatus;
    }

    public String getOverallStatus() {
        return overallStatus;
    }

    public void setOverallStatus(String overallStatus) {
        this.overallStatus = overallStatus;
    }

    public String getOverallWebReputationStatus() {
        return overallWebReputationStatus;
    }

    public void setOverallWebReputationStatus(String overallWebReputationStatus) {
        this.overallWebReputationStatus = overallWebReputationStatus;
    }

    public ProtectionStatusTransport[] getProtectionStatusTransports() {
        return protectionStatusTransports;
    }

    /**
     * Stores the caller's array reference as is. Later edits to that array therefore change what
     * the getter returns and what equals and hashCode compute.
     */
    public void setProtectionStatusTransports(ProtectionStatusTransport[] protectionStatusTransports) {
        this.protectionStatusTransports = protectionStatusTransports;
    }

    /**
     * Returns the sixteen property values in declaration order, with locked boxed to Boolean. The
     * protection array stays nested, so deepEquals and deepHashCode call each
     * ProtectionStatusTransport's own equals and hashCode.
     */
    private Object[] fields() {
        return new Object[] {applianceID, applianceName, esxServerID, esxServerName, esxServerVersion, locked, overallAntiMalwareStatus, overallDpiStatus, overallFirewallStatus, overallIntegrityMonitoringStatus, overallLastSuccessfulCommunication, overallLastSuccessfulUpdate, overallLogInspectionStatus, overallStatus, overallWebReputationStatus, protectionStatusTransports};
    }

    /**
     * Holds the argument of the comparison currently running on this instance, or null when none
     * is. It is shared only between the steps of equals.
     */
    private Object __equalsCalc = null;

    /**
     * Rejects null and other types before the identity shortcut. While a comparison with obj runs,
     * a nested call back into this equals returns true for that same obj and false for any other.
     * This stops endless recursion if the nested protection objects lead back here.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof HostStatusTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        // The marker must be set before deepEquals and cleared after it, or the re-entrancy check
        // would see a stale value on the next call.
        __equalsCalc = obj;
        HostStatusTransport other = (HostStatusTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * The flag makes a nested call return 0 while the hash is being computed, so a reference cycle
     * back to this object adds 0 instead of recursing forever.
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

    private static final TypeDesc typeDesc = new TypeDesc(HostStatusTransport.class, true);

    static {
        // typeDesc is constructed first because static initializers run top to bottom. The
        // protection array is registered with the QName of its element type in the same namespace,
        // and the two Calendar fields map to xsd:dateTime.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "HostStatusTransport"));
        AxisUtilities.addElement(typeDesc, "applianceID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "applianceName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "esxServerID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "esxServerName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "esxServerVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "locked", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "overallAntiMalwareStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallDpiStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallFirewallStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallIntegrityMonitoringStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallLastSuccessfulCommunication", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "overallLastSuccessfulUpdate", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "overallLogInspectionStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallWebReputationStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "protectionStatusTransports", new QName(ns, "ProtectionStatusTransport"), true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Ignores mechType and returns a new bean serializer driven by the shared typeDesc on every
     * call.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Like getSerializer, this builds a fresh deserializer each call. It fills a new bean through
     * its setters according to typeDesc.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
