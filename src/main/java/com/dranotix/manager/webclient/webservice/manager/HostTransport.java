/*
 * Carries one host's identity, grouping, type and profile assignment as an Axis bean extending
 * TransportObject. equals and hashCode cover only the ten properties declared here and never call
 * the superclass versions, so nothing held by TransportObject affects them. The TypeDesc is built
 * with its search-parents flag set, letting Axis also consult a superclass's description.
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
 * A computer.
 */
public class HostTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    private String description;
    private String displayName;
    /**
     * external is primitive, as is ID. Both default to false and 0, are never null, and are the
     * two properties registered with false.
     */
    private boolean external;
    private String externalID;
    /**
     * hostGroupID and securityProfileID are Integer so a host can have none; null is a distinct
     * value for equals.
     */
    private Integer hostGroupID;
    /**
     * hostType is serialized under its own EnumHostType QName in the bean's namespace, not as a
     * plain string.
     */
    private EnumHostType hostType;
    private int ID;
    private String name;
    private String platform;
    private Integer securityProfileID;

    public HostTransport() {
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

    public EnumHostType getHostType() {
        return hostType;
    }

    public void setHostType(EnumHostType hostType) {
        this.hostType = hostType;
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

    /**
     * Returns the ten values in declaration order, boxing external and ID. A Boolean hashes to
     * 1231 for true and 1237 for false, so flipping external alone changes the hash.
     */
    private Object[] fields() {
        return new Object[] {description, displayName, external, externalID, hostGroupID, hostType, ID, name, platform, securityProfileID};
    }

    private Object __equalsCalc = null;

    /**
     * Checks the type, then identity. The __equalsCalc marker returns true for a re-entrant call
     * with the same argument and false for any other, which ends recursion through cyclic
     * references.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof HostTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        HostTransport other = (HostTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * Returns 0 for a nested call while the flag is set. Otherwise it combines the ten values from
     * fields() with Arrays.deepHashCode.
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

    private static final TypeDesc typeDesc = new TypeDesc(HostTransport.class, true);

    static {
        // Runs after typeDesc is created. The boolean passed for external and ID is false,
        // matching their primitive types, and true for all the others.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "HostTransport"));
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "displayName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "external", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "externalID", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "hostGroupID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "hostType", new QName(ns, "EnumHostType"), true);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "platform", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "securityProfileID", Constants.XSD_INT, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
