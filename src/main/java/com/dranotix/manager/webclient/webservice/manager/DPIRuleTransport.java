/*
 * Carries one DPI rule's settings as a JavaBean that Apache Axis can turn to and from XML. Plain
 * getters and setters hold the properties, and fields() gathers them into one array. equals and
 * hashCode both compare or hash that array, so the two methods stay consistent. A static block
 * fills a shared TypeDesc with one element per property, each naming an XSD type or a type in the
 * service namespace. The getSerializer and getDeserializer factories pass that same TypeDesc to
 * Axis bean serializers.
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
 * A DPI rule.
 */
public class DPIRuleTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    /**
     * A wrapper Integer, so it can be null, unlike the primitive ID, which reads 0 until it is
     * set.
     */
    private Integer applicationTypeID;
    private boolean authoritative;
    private String cveNumbers;
    /**
     * Boxed to Double in fields(), so equality goes through Double.equals: NaN equals NaN, while
     * 0.0 and -0.0 are unequal.
     */
    private double cvssScore;
    private String description;
    private boolean detectOnly;
    private boolean disableEvent;
    private boolean eventOnPacketDrop;
    private boolean eventOnPacketModify;
    private int ID;
    private String identifier;
    private boolean ignoreRecommendations;
    private boolean includePacketData;
    /**
     * Compared with Calendar.equals, so two values for the same instant but in different time
     * zones are unequal.
     */
    private Calendar issued;
    private String msNumbers;
    private String name;
    private EnumDPIRuleAction patternAction;
    private boolean patternCaseSensitive;
    private String patternEnd;
    private EnumDPIRuleIf patternIf;
    private String patternPatterns;
    private String patternStart;
    private EnumDPIRulePriority priority;
    private boolean raiseAlert;
    private String ruleXML;
    private Integer scheduleID;
    private EnumDPIRuleSeverity severity;
    private EnumDPIRuleAction signatureAction;
    private boolean signatureCaseSensitive;
    private String signatureSignature;
    private String TBUID;
    private EnumDPIRuleTemplateType templateType;

    public DPIRuleTransport() {
    }

    public Integer getApplicationTypeID() {
        return applicationTypeID;
    }

    public void setApplicationTypeID(Integer applicationTypeID) {
        this.applicationTypeID = applicationTypeID;
    }

    public boolean isAuthoritative() {
        return authoritative;
    }

    public void setAuthoritative(boolean authoritative) {
        this.authoritative = authoritative;
    }

    public String getCveNumbers() {
        return cveNumbers;
    }

    public void setCveNumbers(String cveNumbers) {
        this.cveNumbers = cveNumbers;
    }

    public double getCvssScore() {
        return cvssScore;
    }

    public void setCvssScore(double cvssScore) {
        this.cvssScore = cvssScore;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDetectOnly() {
        return detectOnly;
    }

    public void setDetectOnly(boolean detectOnly) {
        this.detectOnly = detectOnly;
    }

    public boolean isDisableEvent() {
        return disableEvent;
    }

    public void setDisableEvent(boolean disableEvent) {
        this.disableEvent = disableEvent;
    }

    public boolean isEventOnPacketDrop() {
        return eventOnPacketDrop;
    }

    public void setEventOnPacketDrop(boolean eventOnPacketDrop) {
        this.eventOnPacketDrop = eventOnPacketDrop;
    }

    public boolean isEventOnPacketModify() {
        return eventOnPacketModify;
    }

    public void setEventOnPacketModify(boolean eventOnPacketModify) {
        this.eventOnPacketModify = eventOnPacketModify;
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

    public boolean isIncludePacketData() {
        return includePacketData;
    }

    public void setIncludePacketData(boolean includePacketData) {
        this.includePacketData = includePacketData;
    }

    public Calendar getIssued() {
        return issued;
    }

    public void setIssued(Calendar issued) {
        this.issued = issued;
    }

    public String getMsNumbers() {
        return msNumbers;
    }

    public void setMsNumbers(String msNumbers) {
        this.msNumbers = msNumbers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EnumDPIRuleAction getPatternAction() {
        return patternAction;
    }

    public void setPatternAction(EnumDPIRuleAction patternAction) {
        this.patternAction = patternAction;
    }

    public boolean isPatternCaseSensitive() {
        return patternCaseSensitive;
    }

    public void setPatternCaseSensitive(boolean patternCaseSensitive) {
        this.patternCaseSensitive = patternCaseSensitive;
    }

    public String getPatternEnd() {
        return patternEnd;
    }

    public void setPatternEnd(String patternEnd) {
        this.patternEnd = patternEnd;
    }

    public EnumDPIRuleIf getPatternIf() {
        return patternIf;
    }

    public void setPatternIf(EnumDPIRuleIf patternIf) {
        this.patternIf = patternIf;
    }

    public String getPatternPatterns() {
        return patternPatterns;
    }

    public void setPatternPatterns(String patternPatterns) {
        this.patternPatterns = patternPatterns;
    }

    public String getPatternStart() {
        return patternStart;
    }

    public void setPatternStart(String patternStart) {
        this.patternStart = patternStart;
    }

    public EnumDPIRulePriority getPriority() {
        return priority;
    }

    public void setPriority(EnumDPIRulePriority priority) {
        this.priority = priority;
    }

    public boolean isRaiseAlert() {
        return raiseAlert;
    }

    public void setRaiseAlert(boolean raiseAlert) {
        this.raiseAlert = raiseAlert;
    }

    public String getRuleXML() {
        return ruleXML;
    }

    public void setRuleXML(String ruleXML) {
        this.ruleXML = ruleXML;
    }

    public Integer getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(Integer scheduleID) {
        this.scheduleID = scheduleID;
    }

    public EnumDPIRuleSeverity getSeverity() {
        return severity;
    }

    public void setSeverity(EnumDPIRuleSeverity severity) {
        this.severity = severity;
    }

    public EnumDPIRuleAction getSignatureAction() {
        return signatureAction;
    }

    public void setSignatureAction(EnumDPIRuleAction signatureAction) {
        this.signatureAction = signatureAction;
    }

    public boolean isSignatureCaseSensitive() {
        return signatureCaseSensitive;
    }

    public void setSignatureCaseSensitive(boolean signatureCaseSensitive) {
        this.signatureCaseSensitive = signatureCaseSensitive;
    }

    public String getSignatureSignature() {
        return signatureSignature;
    }

    public void setSignatureSignature(String signatureSignature) {
        this.signatureSignature = signatureSignature;
    }

    public String getTBUID() {
        return TBUID;
    }

    public void setTBUID(String TBUID) {
        this.TBUID = TBUID;
    }

    public EnumDPIRuleTemplateType getTemplateType() {
        return templateType;
    }

    public void setTemplateType(EnumDPIRuleTemplateType templateType) {
        this.templateType = templateType;
    }

    /**
     * Lists each property in getter order, with primitives boxed, so equals and hashCode share one
     * definition of state. A property added to the class but not to this array is ignored by both
     * methods.
     */
    private Object[] fields() {
        return new Object[] {applicationTypeID, authoritative, cveNumbers, cvssScore, description, detectOnly, disableEvent, eventOnPacketDrop, eventOnPacketModify, ID, identifier, ignoreRecommendations, includePacketData, issued, msNumbers, name, patternAction, patternCaseSensitive, patternEnd, patternIf, patternPatterns, patternStart, priority, raiseAlert, ruleXML, scheduleID, severity, signatureAction, signatureCaseSensitive, signatureSignature, TBUID, templateType};
    }

    /**
     * Holds the object being compared while equals runs on this instance; null means no comparison
     * is in progress.
     */
    private Object __equalsCalc = null;

    /**
     * Synchronized so two threads comparing this instance at once do not share the guard field.
     * The instanceof test comes first, so null or another class yields false before the guard is
     * touched.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof DPIRuleTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A reentrant call during the same comparison, such as one through a cyclic reference,
        // compares only by identity with the object already in progress instead of recursing
        // again.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        DPIRuleTransport other = (DPIRuleTransport) obj;
        // deepEquals compares element by element and treats two nulls as equal. For example, two
        // freshly constructed instances match, since every reference is null and every primitive
        // is zero or false.
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        // Cleared before returning so that the next call on this instance does a full comparison.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // Returns 0 on a reentrant call so that a cyclic reference cannot recurse without end.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // deepHashCode starts at 1 and folds each element in as 31 * result + its hash, with null
        // counting as 0. Booleans hash as 1231 for true and 1237 for false.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * Shared by the static serializer and deserializer factories. Class initialization runs the
     * static block below before any static method here can be called, so callers see it fully
     * filled.
     */
    private static final TypeDesc typeDesc = new TypeDesc(DPIRuleTransport.class, true);

    static {
        // The same namespace string is written out in each class of this package, so a change has
        // to be made in every one of them.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "DPIRuleTransport"));
        // The last flag is true for the Integer, String, Calendar and enum properties and false
        // for the boolean, double and int ones, which matches whether the Java field can hold
        // null.
        AxisUtilities.addElement(typeDesc, "applicationTypeID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "authoritative", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "cveNumbers", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "cvssScore", Constants.XSD_DOUBLE, false);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "detectOnly", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "disableEvent", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "eventOnPacketDrop", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "eventOnPacketModify", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "identifier", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "ignoreRecommendations", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "includePacketData", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "issued", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "msNumbers", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        // patternAction and signatureAction further down both use the EnumDPIRuleAction XML type.
        AxisUtilities.addElement(typeDesc, "patternAction", new QName(ns, "EnumDPIRuleAction"), true);
        AxisUtilities.addElement(typeDesc, "patternCaseSensitive", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "patternEnd", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "patternIf", new QName(ns, "EnumDPIRuleIf"), true);
        AxisUtilities.addElement(typeDesc, "patternPatterns", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "patternStart", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "priority", new QName(ns, "EnumDPIRulePriority"), true);
        AxisUtilities.addElement(typeDesc, "raiseAlert", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "ruleXML", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "scheduleID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "severity", new QName(ns, "EnumDPIRuleSeverity"), true);
        AxisUtilities.addElement(typeDesc, "signatureAction", new QName(ns, "EnumDPIRuleAction"), true);
        AxisUtilities.addElement(typeDesc, "signatureCaseSensitive", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "signatureSignature", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "TBUID", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "templateType", new QName(ns, "EnumDPIRuleTemplateType"), true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Ignores mechType and builds a new BeanSerializer on each call, bound to the shared typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Same as getSerializer, but builds a BeanDeserializer.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
