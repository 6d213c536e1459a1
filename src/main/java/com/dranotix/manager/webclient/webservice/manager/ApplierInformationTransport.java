/*
 * Axis bean reporting how many items applying a security update would add, delete and update, for
 * each kind of rule, decoder, application type and port list, plus a text summary. Every count is
 * a plain int, and detailedSummary is the one reference field. All nineteen fields feed equals and
 * hashCode through fields(), and the static TypeDesc maps each field to an XML element for the
 * bean serializer and deserializer.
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
 * What applying a security update would add, delete and update.
 */
public class ApplierInformationTransport implements Serializable {

    /**
     * Pinned to 1 so that Java serialization of this Serializable bean does not compute the ID
     * from the class's shape, which changes whenever a field is added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Counts start at 0 and, as primitives, can never be null; nothing here limits them to
     * non-negative values.
     */
    private int applicationTypesAdded;
    private int applicationTypesDeleted;
    private int applicationTypesUpdated;
    /**
     * Fields beginning with DPI keep their capitals in the property name, because JavaBeans does
     * not decapitalize a name whose first two letters are capitals; getDPIRulesAdded gives
     * DPIRulesAdded, which matches its element name.
     */
    private int DPIRulesAdded;
    /**
     * Kept separate from DPIRulesAdded; nothing in this class derives one from the other or checks
     * how the two relate.
     */
    private int DPIRulesAddedAndAssigned;
    private int DPIRulesDeleted;
    private int DPIRulesUpdated;
    /**
     * The only field that can be null, and the only one registered with true as the last argument.
     */
    private String detailedSummary;
    private int integrityMonitoringRulesAdded;
    private int integrityMonitoringRulesDeleted;
    private int integrityMonitoringRulesUpdated;
    private int logInspectionDecodersAdded;
    private int logInspectionDecodersDeleted;
    private int logInspectionDecodersUpdated;
    private int logInspectionRulesAdded;
    private int logInspectionRulesDeleted;
    private int logInspectionRulesUpdated;
    private int portListsAdded;
    private int portListsUpdated;

    /**
     * Axis's bean deserializer uses this no-argument constructor to create an instance before it
     * sets the properties.
     */
    public ApplierInformationTransport() {
    }

    public int getApplicationTypesAdded() {
        return applicationTypesAdded;
    }

    public void setApplicationTypesAdded(int applicationTypesAdded) {
        this.applicationTypesAdded = applicationTypesAdded;
    }

    public int getApplicationTypesDeleted() {
        return applicationTypesDeleted;
    }

    public void setApplicationTypesDeleted(int applicationTypesDeleted) {
        this.applicationTypesDeleted = applicationTypesDeleted;
    }

    public int getApplicationTypesUpdated() {
        return applicationTypesUpdated;
    }

    public void setApplicationTypesUpdated(int applicationTypesUpdated) {
        this.applicationTypesUpdated = applicationTypesUpdated;
    }

    public int getDPIRulesAdded() {
        return DPIRulesAdded;
    }

    public void setDPIRulesAdded(int DPIRulesAdded) {
        this.DPIRulesAdded = DPIRulesAdded;
    }

    public int getDPIRulesAddedAndAssigned() {
        return DPIRulesAddedAndAssigned;
    }

    public void setDPIRulesAddedAndAssigned(int DPIRulesAddedAndAssigned) {
        this.DPIRulesAddedAndAssigned = DPIRulesAddedAndAssigned;
    }

    public int getDPIRulesDeleted() {
        return DPIRulesDeleted;
    }

    public void setDPIRulesDeleted(int DPIRulesDeleted) {
        this.DPIRulesDeleted = DPIRulesDeleted;
    }

    public int getDPIRulesUpdated() {
        return DPIRulesUpdated;
    }

    public void setDPIRulesUpdated(int DPIRulesUpdated) {
        this.DPIRulesUpdated = DPIRulesUpdated;
    }

    public String getDetailedSummary() {
        return detailedSummary;
    }

    public void setDetailedSummary(String detailedSummary) {
        this.detailedSummary = detailedSummary;
    }

    public int getIntegrityMonitoringRulesAdded() {
        return integrityMonitoringRulesAdded;
    }

    public void setIntegrityMonitoringRulesAdded(int integrityMonitoringRulesAdded) {
        this.integrityMonitoringRulesAdded = integrityMonitoringRulesAdded;
    }

    public int getIntegrityMonitoringRulesDeleted() {
        return integrityMonitoringRulesDeleted;
    }

    public void setIntegrityMonitoringRulesDeleted(int integrityMonitoringRulesDeleted) {
        this.integrityMonitoringRulesDeleted = integrityMonitoringRulesDeleted;
    }

    public int getIntegrityMonitoringRulesUpdated() {
        return integrityMonitoringRulesUpdated;
    }

    public void setIntegrityMonitoringRulesUpdated(int integrityMonitoringRulesUpdated) {
        this.integrityMonitoringRulesUpdated = integrityMonitoringRulesUpdated;
    }

    public int getLogInspectionDecodersAdded() {
        return logInspectionDecodersAdded;
    }

    public void setLogInspectionDecodersAdded(int logInspectionDecodersAdded) {
        this.logInspectionDecodersAdded = logInspectionDecodersAdded;
    }

    public int getLogInspectionDecodersDeleted() {
        return logInspectionDecodersDeleted;
    }

    public void setLogInspectionDecodersDeleted(int logInspectionDecodersDeleted) {
        this.logInspectionDecodersDeleted = logInspectionDecodersDeleted;
    }

    public int getLogInspectionDecodersUpdated() {
        return logInspectionDecodersUpdated;
    }

    public void setLogInspectionDecodersUpdated(int logInspectionDecodersUpdated) {
        this.logInspectionDecodersUpdated = logInspectionDecodersUpdated;
    }

    public int getLogInspectionRulesAdded() {
        return logInspectionRulesAdded;
    }

    public void setLogInspectionRulesAdded(int logInspectionRulesAdded) {
        this.logInspectionRulesAdded = logInspectionRulesAdded;
    }

    public int getLogInspectionRulesDeleted() {
        return logInspectionRulesDeleted;
    }

    public void setLogInspectionRulesDeleted(int logInspectionRulesDeleted) {
        this.logInspectionRulesDeleted = logInspectionRulesDeleted;
    }

    public int getLogInspectionRulesUpdated() {
        return logInspectionRulesUpdated;
    }

    public void setLogInspectionRulesUpdated(int logInspectionRulesUpdated) {
        this.logInspectionRulesUpdated = logInspectionRulesUpdated;
    }

    public int getPortListsAdded() {
        return portListsAdded;
    }

    public void setPortListsAdded(int portListsAdded) {
        this.portListsAdded = portListsAdded;
    }

    public int getPortListsUpdated() {
        return portListsUpdated;
    }

    public void setPortListsUpdated(int portListsUpdated) {
        this.portListsUpdated = portListsUpdated;
    }

    /**
     * Nineteen values in declaration order; the ints are boxed to Integer so that Arrays can
     * compare and hash them by value.
     */
    private Object[] fields() {
        return new Object[] {applicationTypesAdded, applicationTypesDeleted, applicationTypesUpdated, DPIRulesAdded, DPIRulesAddedAndAssigned, DPIRulesDeleted, DPIRulesUpdated, detailedSummary, integrityMonitoringRulesAdded, integrityMonitoringRulesDeleted, integrityMonitoringRulesUpdated, logInspectionDecodersAdded, logInspectionDecodersDeleted, logInspectionDecodersUpdated, logInspectionRulesAdded, logInspectionRulesDeleted, logInspectionRulesUpdated, portListsAdded, portListsUpdated};
    }

    /**
     * Non-null only inside equals, where it holds the object being compared.
     */
    private Object __equalsCalc = null;

    /**
     * Synchronized on this instance, so a call from a second thread waits instead of seeing the
     * guard set by the first.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof ApplierInformationTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A re-entrant call by the same thread finds the guard set and answers by identity with
        // the object under comparison instead of comparing again.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        // Set before comparing, so that any re-entry during deepEquals hits the check above.
        __equalsCalc = obj;
        ApplierInformationTransport other = (ApplierInformationTransport) obj;
        // deepEquals walks both arrays in step, so two instances with all-zero counts and null
        // summaries compare equal.
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            // On re-entry the hash is 0 instead of coming from a recursive call.
            return 0;
        }
        __hashCodeCalc = true;
        // portListsUpdated is the last element, so raising it from 0 to 1 adds exactly 1 to the
        // hash, while a change to the first element is multiplied by 31 eighteen times.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * Built once when the class loads; every serializer and deserializer this class hands out
     * shares it.
     */
    private static final TypeDesc typeDesc = new TypeDesc(ApplierInformationTransport.class, true);

    static {
        // The XML type lives in the service's namespace under the class's simple name.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "ApplierInformationTransport"));
        // The last argument is false for all eighteen int fields.
        AxisUtilities.addElement(typeDesc, "applicationTypesAdded", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "applicationTypesDeleted", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "applicationTypesUpdated", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "DPIRulesAdded", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "DPIRulesAddedAndAssigned", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "DPIRulesDeleted", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "DPIRulesUpdated", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "detailedSummary", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "integrityMonitoringRulesAdded", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "integrityMonitoringRulesDeleted", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "integrityMonitoringRulesUpdated", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "logInspectionDecodersAdded", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "logInspectionDecodersDeleted", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "logInspectionDecodersUpdated", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "logInspectionRulesAdded", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "logInspectionRulesDeleted", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "logInspectionRulesUpdated", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "portListsAdded", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "portListsUpdated", Constants.XSD_INT, false);
    }

    /**
     * Returns the shared TypeDesc, which the static block has completed by the time the class is
     * loaded.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is not consulted; each call returns a new BeanSerializer bound to typeDesc and to
     * the given Java and XML types.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Mirrors getSerializer, returning a new BeanDeserializer on each call.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
