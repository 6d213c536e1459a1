/*
 * Carries one computer's details as a mutable, Serializable bean for SOAP exchange through Apache
 * Axis: version and status strings, Calendar timestamps, component arrays, an array of
 * HostInterfaceTransport, enums and numeric ids. Getters and setters store and hand back the very
 * objects they receive, with no checks and no copies. equals and hashCode both run over the
 * private fields() snapshot, where Arrays.deepEquals and deepHashCode treat the array fields by
 * content rather than by identity. A static TypeDesc is built once when the class loads and maps
 * each property to an XML element of the same name. The static serializer and deserializer
 * factories give that descriptor to the Axis bean serializer.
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
 * A computer with its status, versions, interfaces, components and cloud data.
 */
public class HostDetailTransport implements Serializable {

    /**
     * Java serialization checks this value when it reads an instance back, so changing it makes
     * data written under the old value fail to load. Default serialization writes every non-static
     * field, including each HostInterfaceTransport in hostInterfaces, so writing fails with
     * NotSerializableException if any of those elements is not serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A new instance holds null in every reference-typed field, false in external and locked, and
     * 0 in ID; the setters accept null throughout.
     */
    private String antiMalwareClassicPatternVersion;
    private String antiMalwareEngineVersion;
    private String antiMalwareIntelliTrapExceptionVersion;
    private String antiMalwareIntelliTrapVersion;
    private String antiMalwareSmartScanPatternVersion;
    private String antiMalwareSpywarePatternVersion;
    private String cloudObjectImageId;
    private String cloudObjectInstanceId;
    private String cloudObjectInternalUniqueId;
    private EnumCloudObjectType cloudObjectType;
    /**
     * The four component arrays are independent fields, and nothing here checks that their lengths
     * agree or that any of them is non-null. equals and hashCode compare them element by element,
     * so two hosts that hold separate arrays with the same contents are equal.
     */
    private int[] componentKlasses;
    private String[] componentNames;
    private int[] componentTypes;
    private String[] componentVersions;
    private String description;
    private String displayName;
    private boolean external;
    private String externalID;
    private Integer hostGroupID;
    private String hostGroupName;
    private HostInterfaceTransport[] hostInterfaces;
    private EnumHostLight hostLight;
    private EnumHostType hostType;
    /**
     * Primitive, so it can never be absent and reads 0 until set. It is the only int property, and
     * like the booleans it is registered with false as the last addElement argument.
     */
    private int ID;
    /**
     * Calendar fields take part in equals through Calendar.equals, which also compares settings
     * such as the time zone. Two values for the same instant, one in UTC and one in another zone,
     * therefore make two hosts unequal.
     */
    private Calendar lastAnitMalwareScheduledScan;
    private Calendar lastAntiMalwareEvent;
    private Calendar lastAntiMalwareManualScan;
    private Calendar lastDpiEvent;
    private Calendar lastFirewallEvent;
    private String lastIPUsed;
    private Calendar lastIntegrityMonitoringEvent;
    private Calendar lastLogInspectionEvent;
    private Calendar lastWebReputationEvent;
    private Integer light;
    private boolean locked;
    private String name;
    private String overallAntiMalwareStatus;
    private String overallDpiStatus;
    private String overallFirewallStatus;
    private String overallIntegrityMonitoringStatus;
    private Calendar overallLastRecommendationScan;
    private Calendar overallLastSuccessfulCommunication;
    private Calendar overallLastSuccessfulUpdate;
    private Calendar overallLastUpdateRequired;
    private String overallLogInspectionStatus;
    private String overallStatus;
    private String overallVersion;
    private String overallWebReputationStatus;
    private String platform;
    private Integer securityProfileID;
    private String securityProfileName;
    private String virtualName;
    private String virtualUuid;

    /**
     * The Axis BeanDeserializer needs this public no-argument constructor: it creates an empty
     * bean and then calls one setter for each XML element it reads.
     */
    public HostDetailTransport() {
    }

    public String getAntiMalwareClassicPatternVersion() {
        return antiMalwareClassicPatternVersion;
    }

    public void setAntiMalwareClassicPatternVersion(String antiMalwareClassicPatternVersion) {
        this.antiMalwareClassicPatternVersion = antiMalwareClassicPatternVersion;
    }

    public String getAntiMalwareEngineVersion() {
        return antiMalwareEngineVersion;
    }

    public void setAntiMalwareEngineVersion(String antiMalwareEngineVersion) {
        this.antiMalwareEngineVersion = antiMalwareEngineVersion;
    }

    public String getAntiMalwareIntelliTrapExceptionVersion() {
        return antiMalwareIntelliTrapExceptionVersion;
    }

    public void setAntiMalwareIntelliTrapExceptionVersion(String antiMalwareIntelliTrapExceptionVersion) {
        this.antiMalwareIntelliTrapExceptionVersion = antiMalwareIntelliTrapExceptionVersion;
    }

    public String getAntiMalwareIntelliTrapVersion() {
        return antiMalwareIntelliTrapVersion;
    }

    public void setAntiMalwareIntelliTrapVersion(String antiMalwareIntelliTrapVersion) {
        this.antiMalwareIntelliTrapVersion = antiMalwareIntelliTrapVersion;
    }

    public String getAntiMalwareSmartScanPatternVersion() {
        return antiMalwareSmartScanPatternVersion;
    }

    public void setAntiMalwareSmartScanPatternVersion(String antiMalwareSmartScanPatternVersion) {
        this.antiMalwareSmartScanPatternVersion = antiMalwareSmartScanPatternVersion;
    }

    public String getAntiMalwareSpywarePatternVersion() {
        return antiMalwareSpywarePatternVersion;
    }

    public void setAntiMalwareSpywarePatternVersion(String antiMalwareSpywarePatternVersion) {
        this.antiMalwareSpywarePatternVersion = antiMalwareSpywarePatternVersion;
    }

    public String getCloudObjectImageId() {
        return cloudObjectImageId;
    }

    public void setCloudObjectImageId(String cloudObjectImageId) {
        this.cloudObjectImageId = cloudObjectImageId;
    }

    public String getCloudObjectInstanceId() {
        return cloudObjectInstanceId;
    }

    public void setCloudObjectInstanceId(String cloudObjectInstanceId) {
        this.cloudObjectInstanceId = cloudObjectInstanceId;
    }

    public String getCloudObjectInternalUniqueId() {
        return cloudObjectInternalUniqueId;
    }

    public void setCloudObjectInternalUniqueId(String cloudObjectInternalUniqueId) {
        this.cloudObjectInternalUniqueId = cloudObjectInternalUniqueId;
    }

    public EnumCloudObjectType getCloudObjectType() {
        return cloudObjectType;
    }

    public void setCloudObjectType(EnumCloudObjectType cloudObjectType) {
        this.cloudObjectType = cloudObjectType;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this host's data
     * and its hash code.
     */
    public int[] getComponentKlasses() {
        return componentKlasses;
    }

    /**
     * Keeps the caller's array rather than a copy, so later writes to that array by the caller
     * show up here.
     */
    public void setComponentKlasses(int[] componentKlasses) {
        this.componentKlasses = componentKlasses;
    }

    public String[] getComponentNames() {
        return componentNames;
    }

    public void setComponentNames(String[] componentNames) {
        this.componentNames = componentNames;
    }

    public int[] getComponentTypes() {
        return componentTypes;
    }

    public void setComponentTypes(int[] componentTypes) {
        this.componentTypes = componentTypes;
    }

    public String[] getComponentVersions() {
        return componentVersions;
    }

    public void setComponentVersions(String[] componentVersions) {
        this.componentVersions = componentVersions;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public String getExternalID() {
        return externalID;
    }

    public void setExternalID(String externalID) {
        this.externalID = externalID;
    }

    public Integer getHostGroupID() {
        return hostGroupID;
    }

    public void setHostGroupID(Integer hostGroupID) {
        this.hostGroupID = hostGroupID;
    }

    public String getHostGroupName() {
        return hostGroupName;
    }

    public void setHostGroupName(String hostGroupName) {
        this.hostGroupName = hostGroupName;
    }

    /**
     * Shares data the same way as the component arrays: the returned array and its
     * HostInterfaceTransport elements are the ones this host holds.
     */
    public HostInterfaceTransport[] getHostInterfaces() {
        return hostInterfaces;
    }

    public void setHostInterfaces(HostInterfaceTransport[] hostInterfaces) {
        this.hostInterfaces = hostInterfaces;
    }

    public EnumHostLight getHostLight() {
        return hostLight;
    }

    public void setHostLight(EnumHostLight hostLight) {
        this.hostLight = hostLight;
    }

    public EnumHostType getHostType() {
        return hostType;
    }

    public void setHostType(EnumHostType hostType) {
        this.hostType = hostType;
    }

    /**
     * Introspection keeps ID upper case because its first two letters are capitals, so the bean
     * property is ID and matches the element registered as ID. Renaming the getter to getId would
     * make the property id and lose that match.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Hands out the live Calendar, so calling add or set on it moves this host's stored time and
     * changes the results of equals and hashCode.
     */
    public Calendar getLastAnitMalwareScheduledScan() {
        return lastAnitMalwareScheduledScan;
    }

    public void setLastAnitMalwareScheduledScan(Calendar lastAnitMalwareScheduledScan) {
        this.lastAnitMalwareScheduledScan = lastAnitMalwareScheduledScan;
    }

    public Calendar getLastAntiMalwareEvent() {
        return lastAntiMalwareEvent;
    }

    public void setLastAntiMalwareEvent(Calendar lastAntiMalwareEvent) {
        this.lastAntiMalwareEvent = lastAntiMalwareEvent;
    }

    public Calendar getLastAntiMalwareManualScan() {
        return lastAntiMalwareManualScan;
    }

    public void setLastAntiMalwareManualScan(Calendar lastAntiMalwareManualScan) {
        this.lastAntiMalwareManualScan = lastAntiMalwareManualScan;
    }

    public Calendar getLastDpiEvent() {
        return lastDpiEvent;
    }

    public void setLastDpiEvent(Calendar lastDpiEvent) {
        this.lastDpiEvent = lastDpiEvent;
    }

    public Calendar getLastFirewallEvent() {
        return lastFirewallEvent;
    }

    public void setLastFirewallEvent(Calendar lastFirewallEvent) {
        this.lastFirewallEvent = lastFirewallEvent;
    }

    public String getLastIPUsed() {
        return lastIPUsed;
    }

    public void setLastIPUsed(String lastIPUsed) {
        this.lastIPUsed = lastIPUsed;
    }

    public Calendar getLastIntegrityMonitoringEvent() {
        return lastIntegrityMonitoringEvent;
    }

    public void setLastIntegrityMonitoringEvent(Calendar lastIntegrityMonitoringEvent) {
        this.lastIntegrityMonitoringEvent = lastIntegrityMonitoringEvent;
    }

    public Calendar getLastLogInspectionEvent() {
        return lastLogInspectionEvent;
    }

    public void setLastLogInspectionEvent(Calendar lastLogInspectionEvent) {
        this.lastLogInspectionEvent = lastLogInspectionEvent;
    }

    public Calendar getLastWebReputationEvent() {
        return lastWebReputationEvent;
    }

    public void setLastWebReputationEvent(Calendar lastWebReputationEvent) {
        this.lastWebReputationEvent = lastWebReputationEvent;
    }

    public Integer getLight() {
        return light;
    }

    public void setLight(Integer light) {
        this.light = light;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Calendar getOverallLastRecommendationScan() {
        return overallLastRecommendationScan;
    }

    public void setOverallLastRecommendationScan(Calendar overallLastRecommendationScan) {
        this.overallLastRecommendationScan = overallLastRecommendationScan;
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

    public Calendar getOverallLastUpdateRequired() {
        return overallLastUpdateRequired;
    }

    public void setOverallLastUpdateRequired(Calendar overallLastUpdateRequired) {
        this.overallLastUpdateRequired = overallLastUpdateRequired;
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

    public String getOverallVersion() {
        return overallVersion;
    }

    public void setOverallVersion(String overallVersion) {
        this.overallVersion = overallVersion;
    }

    public String getOverallWebReputationStatus() {
        return overallWebReputationStatus;
    }

    public void setOverallWebReputationStatus(String overallWebReputationStatus) {
        this.overallWebReputationStatus = overallWebReputationStatus;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public Integer getSecurityProfileID() {
        return securityProfileID;
    }

    public void setSecurityProfileID(Integer securityProfileID) {
        this.securityProfileID = securityProfileID;
    }

    public String getSecurityProfileName() {
        return securityProfileName;
    }

    public void setSecurityProfileName(String securityProfileName) {
        this.securityProfileName = securityProfileName;
    }

    public String getVirtualName() {
        return virtualName;
    }

    public void setVirtualName(String virtualName) {
        this.virtualName = virtualName;
    }

    public String getVirtualUuid() {
        return virtualUuid;
    }

    public void setVirtualUuid(String virtualUuid) {
        this.virtualUuid = virtualUuid;
    }

    /**
     * Builds a fresh array of every field declared here, in declaration order, boxing the booleans
     * and ID. Arrays and Calendars go in as the objects themselves, so deepEquals and deepHashCode
     * reach into the nested arrays. A field missing from this list is ignored by both equals and
     * hashCode.
     */
    private Object[] fields() {
        return new Object[] {antiMalwareClassicPatternVersion, antiMalwareEngineVersion, antiMalwareIntelliTrapExceptionVersion, antiMalwareIntelliTrapVersion, antiMalwareSmartScanPatternVersion, antiMalwareSpywarePatternVersion, cloudObjectImageId, cloudObjectInstanceId, cloudObjectInternalUniqueId, cloudObjectType, componentKlasses, componentNames, componentTypes, componentVersions, description, displayName, external, externalID, hostGroupID, hostGroupName, hostInterfaces, hostLight, hostType, ID, lastAnitMalwareScheduledScan, lastAntiMalwareEvent, lastAntiMalwareManualScan, lastDpiEvent, lastFirewallEvent, lastIPUsed, lastIntegrityMonitoringEvent, lastLogInspectionEvent, lastWebReputationEvent, light, locked, name, overallAntiMalwareStatus, overallDpiStatus, overallFirewallStatus, overallIntegrityMonitoringStatus, overallLastRecommendationScan, overallLastSuccessfulCommunication, overallLastSuccessfulUpdate, overallLastUpdateRequired, overallLogInspectionStatus, overallStatus, overallVersion, overallWebReputationStatus, platform, securityProfileID, securityProfileName, virtualName, virtualUuid};
    }

    /**
     * Holds the object that a comparison on this instance is running against, or null; it lets a
     * nested equals call that comes back to this instance mid-comparison end at once.
     */
    private Object __equalsCalc = null;

    /**
     * Content equality over fields(); synchronized keeps calls on this instance from seeing each
     * other's __equalsCalc marker.
     */
    public synchronized boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false, and subclass instances pass
        // this test.
        if (!(obj instanceof HostDetailTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A nested call made during a running comparison answers true only for the very object
        // already being compared, so it ends without starting the comparison again.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        HostDetailTransport other = (HostDetailTransport) obj;
        // deepEquals compares position by position and descends into nested arrays. For example,
        // componentNames {"a", "b"} matches a separate {"a", "b"}, does not match {"b", "a"}, and
        // a null array matches only another null; the HostInterfaceTransport elements are compared
        // with their own equals.
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        // Cleared before returning, so the next independent comparison on this instance runs in
        // full.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while this instance's hash is being computed, so a nested hashCode call can be told
     * apart.
     */
    private boolean __hashCodeCalc = false;

    /**
     * Hashes the same snapshot that equals compares, so hosts equal by content hash alike. Any
     * setter, and any write into a held array or Calendar, changes the value, so a host must not
     * be modified while it is a HashMap key or HashSet member.
     */
    public synchronized int hashCode() {
        // A nested call returns 0 instead of recursing, and that 0 becomes one element's
        // contribution to the outer hash.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Each level starts at 1, then multiplies the running value by 31 and adds each element's
        // hash, using 0 for null. An int array is hashed by value, so componentTypes {1, 2}
        // contributes 31 * (31 * 1 + 1) + 2 = 994.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * Shared by all instances and by every serializer made below. It is declared above the static
     * block because static initializers run in text order.
     */
    private static final TypeDesc typeDesc = new TypeDesc(HostDetailTransport.class, true);

    static {
        // Namespace for this type's XML name and for the enum and HostInterfaceTransport element
        // types.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        // The last argument of each addElement call is true for every reference-typed property and
        // false for external, locked and ID, the three primitives.
        typeDesc.setXmlType(new QName(ns, "HostDetailTransport"));
        AxisUtilities.addElement(typeDesc, "antiMalwareClassicPatternVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "antiMalwareEngineVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "antiMalwareIntelliTrapExceptionVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "antiMalwareIntelliTrapVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "antiMalwareSmartScanPatternVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "antiMalwareSpywarePatternVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "cloudObjectImageId", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "cloudObjectInstanceId", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "cloudObjectInternalUniqueId", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "cloudObjectType", new QName(ns, "EnumCloudObjectType"), true);
        // The four component arrays are registered with the SOAP array type rather than with a
        // per-element XSD type.
        AxisUtilities.addElement(typeDesc, "componentKlasses", Constants.SOAP_ARRAY, true);
        AxisUtilities.addElement(typeDesc, "componentNames", Constants.SOAP_ARRAY, true);
        AxisUtilities.addElement(typeDesc, "componentTypes", Constants.SOAP_ARRAY, true);
        AxisUtilities.addElement(typeDesc, "componentVersions", Constants.SOAP_ARRAY, true);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "displayName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "external", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "externalID", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "hostGroupID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "hostGroupName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "hostInterfaces", new QName(ns, "HostInterfaceTransport"), true);
        AxisUtilities.addElement(typeDesc, "hostLight", new QName(ns, "EnumHostLight"), true);
        AxisUtilities.addElement(typeDesc, "hostType", new QName(ns, "EnumHostType"), true);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        // Calendar properties map to XSD dateTime.
        AxisUtilities.addElement(typeDesc, "lastAnitMalwareScheduledScan", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "lastAntiMalwareEvent", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "lastAntiMalwareManualScan", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "lastDpiEvent", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "lastFirewallEvent", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "lastIPUsed", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "lastIntegrityMonitoringEvent", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "lastLogInspectionEvent", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "lastWebReputationEvent", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "light", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "locked", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallAntiMalwareStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallDpiStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallFirewallStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallIntegrityMonitoringStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallLastRecommendationScan", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "overallLastSuccessfulCommunication", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "overallLastSuccessfulUpdate", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "overallLastUpdateRequired", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "overallLogInspectionStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "overallWebReputationStatus", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "platform", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "securityProfileID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "securityProfileName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "virtualName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "virtualUuid", Constants.XSD_STRING, true);
    }

    /**
     * Returns the shared descriptor itself, so its elements are the ones registered in the static
     * block.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Axis can call this static factory by reflection. mechType is not used, and each call builds
     * a new BeanSerializer over the shared typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Counterpart of getSerializer: after the no-argument constructor has made the bean, the
     * returned BeanDeserializer uses typeDesc to route each incoming element to its setter.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
