/*
 * Holds one protection status as a SOAP bean: per-feature status strings, a fingerprint, version
 * and state description, two timestamps, a component array and two enum-typed values. Unlike the
 * other transport beans here, it implements Serializable directly rather than extending
 * TransportObject. equals and hashCode compare the fifteen fields() entries deeply. The static
 * TypeDesc maps each property to an element and points the array and enum properties at XML types
 * in the same namespace.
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
 * The state of one agent or appliance protecting a computer.
 */
public class ProtectionStatusTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String antiMalwareStatus;
    /**
     * The setter keeps, and the getter hands out, the caller's own array, so later changes to its
     * elements are seen by equals, hashCode and serialization of this object.
     */
    private ComponentInfoTransport[] componentInfoTransports;
    private String dpiStatus;
    private String fingerprint;
    private String firewallStatus;
    private String integrityMonitoringStatus;
    /**
     * Both timestamps are kept as given. Calendar.equals also compares time zone and calendar
     * settings, so the same instant held in two zones makes two statuses unequal.
     */
    private Calendar lastSuccessfulCommunication;
    private Calendar lastSuccessfulUpdate;
    private String logInspectionStatus;
    private EnumProtectionType protectionType;
    private EnumState state;
    private String stateDescription;
    private String status;
    private String version;
    private String webReputationStatus;

    public ProtectionStatusTransport() {
    }

    public String getAntiMalwareStatus() {
        return antiMalwareStatus;
    }

    public void setAntiMalwareStatus(String antiMalwareStatus) {
        this.antiMalwareStatus = antiMalwareStatus;
    }

    public ComponentInfoTransport[] getComponentInfoTransports() {
        return componentInfoTransports;
    }

    public void setComponentInfoTransports(ComponentInfoTransport[] componentInfoTransports) {
        this.componentInfoTransports = componentInfoTransports;
    }

    public String getDpiStatus() {
        return dpiStatus;
    }

    public void setDpiStatus(String dpiStatus) {
        this.dpiStatus = dpiStatus;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public String getFirewallStatus() {
        return firewallStatus;
    }

    public void setFirewallStatus(String firewallStatus) {
        this.firewallStatus = firewallStatus;
    }

    public String getIntegrityMonitoringStatus() {
        return integrityMonitoringStatus;
    }

    public void setIntegrityMonitoringStatus(String integrityMonitoringStatus) {
        this.integrityMonitoringStatus = integrityMonitoringStatus;
    }

    public Calendar getLastSuccessfulCommunication() {
        return lastSuccessfulCommunication;
    }

    public void setLastSuccessfulCommunication(Calendar lastSuccessfulCommunication) {
        this.lastSuccessfulCommunication = lastSuccessfulCommunication;
    }

    public Calendar getLastSuccessfulUpdate() {
        return lastSuccessfulUpdate;
    }

    public void setLastSuccessfulUpdate(Calendar lastSuccessfulUpdate) {
        this.lastSuccessfulUpdate = lastSuccessfulUpdate;
    }

    public String getLogInspectionStatus() {
        return logInspectionStatus;
    }

    public void setLogInspectionStatus(String logInspectionStatus) {
        this.logInspectionStatus = logInspectionStatus;
    }

    public EnumProtectionType getProtectionType() {
        return protectionType;
    }

    public void setProtectionType(EnumProtectionType protectionType) {
        this.protectionType = protectionType;
    }

    public EnumState getState() {
        return state;
    }

    public void setState(EnumState state) {
        this.state = state;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    public void setStateDescription(String stateDescription) {
        this.stateDescription = stateDescription;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWebReputationStatus() {
        return webReputationStatus;
    }

    public void setWebReputationStatus(String webReputationStatus) {
        this.webReputationStatus = webReputationStatus;
    }

    /**
     * Since componentInfoTransports is an array, Arrays.deepEquals and deepHashCode descend into
     * it. Different arrays with equal elements in the same order compare equal, while a null array
     * and an empty one do not, contributing 0 and 1 to the hash.
     */
    private Object[] fields() {
        return new Object[] {antiMalwareStatus, componentInfoTransports, dpiStatus, fingerprint, firewallStatus, integrityMonitoringStatus, lastSuccessfulCommunication, lastSuccessfulUpdate, logInspectionStatus, protectionType, state, stateDescription, status, version, webReputationStatus};
    }

    /**
     * Null except while equals runs on this instance, when it holds the object being compared.
     */
    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof ProtectionStatusTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Descending into the component array calls each element's equals. If that ever reaches
        // back to this instance on the same thread, the call answers by identity with the object
        // in progress instead of recursing.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        ProtectionStatusTransport other = (ProtectionStatusTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // A nested hashCode on this instance while deepHashCode is running, for example through a
        // component element, yields 0 rather than recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // With only version set, every other entry adds 0, so the result is 31 to the fifteenth
        // power (wrapped to int) plus version's hash times 31, since version is the next-to-last
        // entry.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * Filled by the static block right after this initializer, before any factory method can run,
     * and shared by all serializers and deserializers.
     */
    private static final TypeDesc typeDesc = new TypeDesc(ProtectionStatusTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "ProtectionStatusTransport"));
        AxisUtilities.addElement(typeDesc, "antiMalwareStatus", Constants.XSD_STRING, true);
        // The array property is declared with its element type's XML name in this namespace rather
        // than an array type.
        AxisUtilities.addElement(typeDesc, "componentInfoTransports", new QName(ns, "ComponentInfoTransport"), true);
        AxisUtilities.addElement(typeDesc, "dpiStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "fingerprint", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "firewallStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "integrityMonitoringStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "lastSuccessfulCommunication", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "lastSuccessfulUpdate", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "logInspectionStatus", Constants.XSD_STRING, true);
        // Both enum-typed properties use XML types from the same namespace. Every element in this
        // block passes true as the last argument, as none of these fields is primitive.
        AxisUtilities.addElement(typeDesc, "protectionType", new QName(ns, "EnumProtectionType"), true);
        AxisUtilities.addElement(typeDesc, "state", new QName(ns, "EnumState"), true);
        AxisUtilities.addElement(typeDesc, "stateDescription", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "status", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "version", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "webReputationStatus", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Each call builds a new deserializer that fills a fresh bean property by property from the
     * typeDesc mapping; mechType is ignored.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
