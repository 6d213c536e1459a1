/*
 * Carries a whole security profile as one Axis bean in the service namespace. It holds module
 * states, rule and application type ID arrays, parent, schedule and stateful configuration links,
 * and anti-malware configuration IDs with inherit flags. The static block registers every property
 * on one TypeDesc at class load. The factory methods hand that description to Axis bean
 * serializers and deserializers. equals and hashCode run the listed fields through
 * Arrays.deepEquals and deepHashCode, so the int arrays are compared and hashed by content.
 * Per-instance guard fields make both methods stop on re-entry, which is why both are
 * synchronized.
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
 * A security profile with its module states and assigned rules.
 */
public class SecurityProfileTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so null means no configuration ID; null and 0 compare unequal in equals.
     */
    private Integer antiMalwareManualID;
    /**
     * Primitive, defaulting to false, and registered with false as the last addElement argument.
     * The same holds for the other two inherit flags and for ID.
     */
    private boolean antiMalwareManualInherit;
    private Integer antiMalwareRealTimeID;
    private boolean antiMalwareRealTimeInherit;
    private Integer antiMalwareRealTimeScheduleID;
    private Integer antiMalwareScheduledID;
    private boolean antiMalwareScheduledInherit;
    private EnumSecurityProfileAntiMalwareState antiMalwareState;
    /**
     * Compared by content in equals, so element order matters. Example: {3, 4} and {3, 4} in
     * separate arrays are equal, {3, 4} and {4, 3} are not, and null differs from an empty array.
     */
    private int[] applicationTypeIDs;
    private int[] DPIRuleIDs;
    private EnumSecurityProfileDPIState DPIState;
    private String description;
    private int[] firewallRuleIDs;
    private EnumSecurityProfileFirewallState firewallState;
    /**
     * Primitive; an unset profile ID reads 0.
     */
    private int ID;
    private int[] integrityRuleIDs;
    private EnumSecurityProfileIntegrityState integrityState;
    private int[] logInspectionRuleIDs;
    private EnumSecurityProfileLogInspectionState logInspectionState;
    private String name;
    /**
     * Boxed, so null can be carried; nothing here checks that it differs from ID.
     */
    private Integer parentSecurityProfileID;
    private EnumSecurityProfileRecommendationState recommendationState;
    private Integer scheduleID;
    private Integer statefulConfigurationID;

    public SecurityProfileTransport() {
    }

    public Integer getAntiMalwareManualID() {
        return antiMalwareManualID;
    }

    public void setAntiMalwareManualID(Integer antiMalwareManualID) {
        this.antiMalwareManualID = antiMalwareManualID;
    }

    public boolean isAntiMalwareManualInherit() {
        return antiMalwareManualInherit;
    }

    public void setAntiMalwareManualInherit(boolean antiMalwareManualInherit) {
        this.antiMalwareManualInherit = antiMalwareManualInherit;
    }

    public Integer getAntiMalwareRealTimeID() {
        return antiMalwareRealTimeID;
    }

    public void setAntiMalwareRealTimeID(Integer antiMalwareRealTimeID) {
        this.antiMalwareRealTimeID = antiMalwareRealTimeID;
    }

    public boolean isAntiMalwareRealTimeInherit() {
        return antiMalwareRealTimeInherit;
    }

    public void setAntiMalwareRealTimeInherit(boolean antiMalwareRealTimeInherit) {
        this.antiMalwareRealTimeInherit = antiMalwareRealTimeInherit;
    }

    public Integer getAntiMalwareRealTimeScheduleID() {
        return antiMalwareRealTimeScheduleID;
    }

    public void setAntiMalwareRealTimeScheduleID(Integer antiMalwareRealTimeScheduleID) {
        this.antiMalwareRealTimeScheduleID = antiMalwareRealTimeScheduleID;
    }

    public Integer getAntiMalwareScheduledID() {
        return antiMalwareScheduledID;
    }

    public void setAntiMalwareScheduledID(Integer antiMalwareScheduledID) {
        this.antiMalwareScheduledID = antiMalwareScheduledID;
    }

    public boolean isAntiMalwareScheduledInherit() {
        return antiMalwareScheduledInherit;
    }

    public void setAntiMalwareScheduledInherit(boolean antiMalwareScheduledInherit) {
        this.antiMalwareScheduledInherit = antiMalwareScheduledInherit;
    }

    public EnumSecurityProfileAntiMalwareState getAntiMalwareState() {
        return antiMalwareState;
    }

    public void setAntiMalwareState(EnumSecurityProfileAntiMalwareState antiMalwareState) {
        this.antiMalwareState = antiMalwareState;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this bean's equals and
     * hashCode results.
     */
    public int[] getApplicationTypeIDs() {
        return applicationTypeIDs;
    }

    /**
     * Stores the caller's array reference without copying it, so later writes by the caller show
     * up here. The same holds for the other int[] setters.
     */
    public void setApplicationTypeIDs(int[] applicationTypeIDs) {
        this.applicationTypeIDs = applicationTypeIDs;
    }

    public int[] getDPIRuleIDs() {
        return DPIRuleIDs;
    }

    public void setDPIRuleIDs(int[] DPIRuleIDs) {
        this.DPIRuleIDs = DPIRuleIDs;
    }

    public EnumSecurityProfileDPIState getDPIState() {
        return DPIState;
    }

    public void setDPIState(EnumSecurityProfileDPIState DPIState) {
        this.DPIState = DPIState;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int[] getFirewallRuleIDs() {
        return firewallRuleIDs;
    }

    public void setFirewallRuleIDs(int[] firewallRuleIDs) {
        this.firewallRuleIDs = firewallRuleIDs;
    }

    public EnumSecurityProfileFirewallState getFirewallState() {
        return firewallState;
    }

    public void setFirewallState(EnumSecurityProfileFirewallState firewallState) {
        this.firewallState = firewallState;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int[] getIntegrityRuleIDs() {
        return integrityRuleIDs;
    }

    public void setIntegrityRuleIDs(int[] integrityRuleIDs) {
        this.integrityRuleIDs = integrityRuleIDs;
    }

    public EnumSecurityProfileIntegrityState getIntegrityState() {
        return integrityState;
    }

    public void setIntegrityState(EnumSecurityProfileIntegrityState integrityState) {
        this.integrityState = integrityState;
    }

    public int[] getLogInspectionRuleIDs() {
        return logInspectionRuleIDs;
    }

    public void setLogInspectionRuleIDs(int[] logInspectionRuleIDs) {
        this.logInspectionRuleIDs = logInspectionRuleIDs;
    }

    public EnumSecurityProfileLogInspectionState getLogInspectionState() {
        return logInspectionState;
    }

    public void setLogInspectionState(EnumSecurityProfileLogInspectionState logInspectionState) {
        this.logInspectionState = logInspectionState;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getParentSecurityProfileID() {
        return parentSecurityProfileID;
    }

    public void setParentSecurityProfileID(Integer parentSecurityProfileID) {
        this.parentSecurityProfileID = parentSecurityProfileID;
    }

    public EnumSecurityProfileRecommendationState getRecommendationState() {
        return recommendationState;
    }

    public void setRecommendationState(EnumSecurityProfileRecommendationState recommendationState) {
        this.recommendationState = recommendationState;
    }

    public Integer getScheduleID() {
        return scheduleID;
    }

    public void setScheduleID(Integer scheduleID) {
        this.scheduleID = scheduleID;
    }

    public Integer getStatefulConfigurationID() {
        return statefulConfigurationID;
    }

    public void setStatefulConfigurationID(Integer statefulConfigurationID) {
        this.statefulConfigurationID = statefulConfigurationID;
    }

    /**
     * The four booleans and ID are autoboxed. The five int[] fields sit as nested arrays, which
     * deepEquals and deepHashCode walk element by element rather than comparing references. Any
     * new field must be added here, or equals and hashCode will ignore it.
     */
    private Object[] fields() {
        return new Object[] {antiMalwareManualID, antiMalwareManualInherit, antiMalwareRealTimeID, antiMalwareRealTimeInherit, antiMalwareRealTimeScheduleID, antiMalwareScheduledID, antiMalwareScheduledInherit, antiMalwareState, applicationTypeIDs, DPIRuleIDs, DPIState, description, firewallRuleIDs, firewallState, ID, integrityRuleIDs, integrityState, logInspectionRuleIDs, logInspectionState, name, parentSecurityProfileID, recommendationState, scheduleID, statefulConfigurationID};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof SecurityProfileTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A nested call back into equals during the comparison below, with the same argument, is
        // answered by identity. This stops recursion if a chain of references leads back to this
        // bean.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        // Must be set before deepEquals runs and cleared after it. If the clear were skipped,
        // every later call with a different argument would return false through the identity check
        // above.
        __equalsCalc = obj;
        SecurityProfileTransport other = (SecurityProfileTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * Synchronized because the __hashCodeCalc flag is shared per instance. A re-entrant call
     * returns 0, and the flag is reset before returning so later calls hash in full.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Array fields contribute hashes of their contents. Example: two beans whose
        // firewallRuleIDs are separate arrays both holding {1, 2}, with all other fields equal,
        // get the same hash, consistent with equals.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * Declared before the static block because static initializers run in textual order and the
     * block calls methods on it.
     */
    private static final TypeDesc typeDesc = new TypeDesc(SecurityProfileTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "SecurityProfileTransport"));
        // The last addElement argument is true for every reference-typed property and false for
        // the primitive ones: the three inherit booleans and ID.
        AxisUtilities.addElement(typeDesc, "antiMalwareManualID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "antiMalwareManualInherit", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "antiMalwareRealTimeID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "antiMalwareRealTimeInherit", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "antiMalwareRealTimeScheduleID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "antiMalwareScheduledID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "antiMalwareScheduledInherit", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "antiMalwareState", new QName(ns, "EnumSecurityProfileAntiMalwareState"), true);
        // The five int[] properties are registered under Constants.SOAP_ARRAY rather than an
        // element type of their own.
        AxisUtilities.addElement(typeDesc, "applicationTypeIDs", Constants.SOAP_ARRAY, true);
        AxisUtilities.addElement(typeDesc, "DPIRuleIDs", Constants.SOAP_ARRAY, true);
        AxisUtilities.addElement(typeDesc, "DPIState", new QName(ns, "EnumSecurityProfileDPIState"), true);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "firewallRuleIDs", Constants.SOAP_ARRAY, true);
        AxisUtilities.addElement(typeDesc, "firewallState", new QName(ns, "EnumSecurityProfileFirewallState"), true);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "integrityRuleIDs", Constants.SOAP_ARRAY, true);
        AxisUtilities.addElement(typeDesc, "integrityState", new QName(ns, "EnumSecurityProfileIntegrityState"), true);
        AxisUtilities.addElement(typeDesc, "logInspectionRuleIDs", Constants.SOAP_ARRAY, true);
        AxisUtilities.addElement(typeDesc, "logInspectionState", new QName(ns, "EnumSecurityProfileLogInspectionState"), true);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "parentSecurityProfileID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "recommendationState", new QName(ns, "EnumSecurityProfileRecommendationState"), true);
        AxisUtilities.addElement(typeDesc, "scheduleID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "statefulConfigurationID", Constants.XSD_INT, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is ignored. Every serializer, and the deserializer below, shares the one static
     * typeDesc, so the property-to-element mapping is the same in both directions.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
