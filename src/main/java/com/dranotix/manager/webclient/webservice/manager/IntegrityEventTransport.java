/*
 * Carries one integrity monitoring event as an Axis bean. It holds the change and reason texts,
 * host and rule identifiers, severity, log time, process, user, tags, and two EntityTransport
 * snapshots taken before and after. equals and hashCode compare all seventeen properties from
 * fields(), calling EntityTransport's own equals and hashCode for the two snapshots. The static
 * type description gives each property its XSD or namespaced type for the bean serializer and
 * deserializer.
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
 * One integrity monitoring event, with the entity before and after the change.
 */
public class IntegrityEventTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String change;
    private String description;
    /**
     * hostID and integrityRuleID are Integer so they can be null, which counts as a value of its
     * own in equals.
     */
    private Integer hostID;
    private String hostName;
    /**
     * integrityEventID and rank are primitives. They default to 0, are never null, and are the two
     * properties registered with false.
     */
    private long integrityEventID;
    private Integer integrityRuleID;
    /**
     * isEntity and wasEntity share one type and one registered QName. Swapping them changes
     * equality, because fields() keeps them at different positions.
     */
    private EntityTransport isEntity;
    private String key;
    /**
     * Calendar.equals also compares time zone and leniency settings. So the same instant logged in
     * two zones makes the events unequal.
     */
    private Calendar logTime;
    private String process;
    private int rank;
    private String reason;
    /**
     * severity is serialized under the EnumIntegrityRuleSeverity QName and compared with that
     * enum's equals.
     */
    private EnumIntegrityRuleSeverity severity;
    private String tags;
    private String type;
    private String user;
    private EntityTransport wasEntity;

    public IntegrityEventTransport() {
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getHostID() {
        return hostID;
    }

    public void setHostID(Integer hostID) {
        this.hostID = hostID;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public long getIntegrityEventID() {
        return integrityEventID;
    }

    public void setIntegrityEventID(long integrityEventID) {
        this.integrityEventID = integrityEventID;
    }

    public Integer getIntegrityRuleID() {
        return integrityRuleID;
    }

    public void setIntegrityRuleID(Integer integrityRuleID) {
        this.integrityRuleID = integrityRuleID;
    }

    public EntityTransport getIsEntity() {
        return isEntity;
    }

    public void setIsEntity(EntityTransport isEntity) {
        this.isEntity = isEntity;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Calendar getLogTime() {
        return logTime;
    }

    public void setLogTime(Calendar logTime) {
        this.logTime = logTime;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public EnumIntegrityRuleSeverity getSeverity() {
        return severity;
    }

    public void setSeverity(EnumIntegrityRuleSeverity severity) {
        this.severity = severity;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public EntityTransport getWasEntity() {
        return wasEntity;
    }

    public void setWasEntity(EntityTransport wasEntity) {
        this.wasEntity = wasEntity;
    }

    /**
     * Returns the seventeen values in declaration order, boxing integrityEventID to Long and rank
     * to Integer. A Long hashes as (int)(v ^ (v >>> 32)), so event IDs 1 and 4294967296 both
     * contribute 1.
     */
    private Object[] fields() {
        return new Object[] {change, description, hostID, hostName, integrityEventID, integrityRuleID, isEntity, key, logTime, process, rank, reason, severity, tags, type, user, wasEntity};
    }

    private Object __equalsCalc = null;

    /**
     * Checks the type, then identity, then whether a comparison is already running. A re-entrant
     * call with the same argument returns true, and any other argument returns false.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof IntegrityEventTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        // The marker must be in place before deepEquals reaches the two entity snapshots, since
        // their equals may lead back to this method.
        __equalsCalc = obj;
        IntegrityEventTransport other = (IntegrityEventTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * Returns 0 to a nested call while the flag is set. Otherwise it hashes all seventeen values,
     * including the nested entity hashes.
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

    private static final TypeDesc typeDesc = new TypeDesc(IntegrityEventTransport.class, true);

    static {
        // Both entity properties are registered under the same EntityTransport QName. logTime maps
        // to xsd:dateTime and integrityEventID to xsd:long.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "IntegrityEventTransport"));
        AxisUtilities.addElement(typeDesc, "change", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "hostID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "hostName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "integrityEventID", Constants.XSD_LONG, false);
        AxisUtilities.addElement(typeDesc, "integrityRuleID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "isEntity", new QName(ns, "EntityTransport"), true);
        AxisUtilities.addElement(typeDesc, "key", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "logTime", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "process", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "rank", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "reason", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "severity", new QName(ns, "EnumIntegrityRuleSeverity"), true);
        AxisUtilities.addElement(typeDesc, "tags", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "type", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "user", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "wasEntity", new QName(ns, "EntityTransport"), true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Ignores mechType and builds a new bean serializer around the shared typeDesc each time.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Builds a new deserializer each call. It sets properties through this bean's setters as
     * described by typeDesc.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
