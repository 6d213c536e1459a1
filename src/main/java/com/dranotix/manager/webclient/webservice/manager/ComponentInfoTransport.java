/*
 * Describes one software component: its current version, deployed and need-deployed flags, last
 * update time, display and key names, and a numeric id and type. Apache Axis maps it to XML
 * through the type description built in the static block. That description is passed to the
 * serializer and deserializer from the two factory methods, which read and write the properties by
 * these element names. equals and hashCode compare all nine fields through one array from
 * fields().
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
 * A software component on a protected computer or its appliance.
 */
public class ComponentInfoTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String currentVersion;
    private boolean deployed;
    private int id;
    private Calendar lastUpdate;
    private String name;
    private String nameKey;
    private boolean needDeployed;
    private String shortName;
    private int type;

    public ComponentInfoTransport() {
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public boolean isDeployed() {
        return deployed;
    }

    public void setDeployed(boolean deployed) {
        this.deployed = deployed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Calendar getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Calendar lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameKey() {
        return nameKey;
    }

    public void setNameKey(String nameKey) {
        this.nameKey = nameKey;
    }

    public boolean isNeedDeployed() {
        return needDeployed;
    }

    public void setNeedDeployed(boolean needDeployed) {
        this.needDeployed = needDeployed;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private Object[] fields() {
        // Primitives are boxed here, so deployed becomes a Boolean and id an Integer and are
        // compared by value; lastUpdate goes through Calendar.equals, which needs the same instant
        // and the same calendar settings such as time zone.
        return new Object[] {currentVersion, deployed, id, lastUpdate, name, nameKey, needDeployed, shortName, type};
    }

    private Object __equalsCalc = null;

    /**
     * Returns false for null or any object that is not a ComponentInfoTransport, and true for the
     * same instance; otherwise the __equalsCalc guard makes a nested comparison return true only
     * when it is against the object already under comparison.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof ComponentInfoTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        ComponentInfoTransport other = (ComponentInfoTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * Each boolean adds 1231 for true or 1237 for false to the running hash, per Boolean.hashCode,
     * so flipping deployed or needDeployed changes the result even when every other field is
     * equal.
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

    /**
     * Must stay above the static block, which uses it by simple name; placed below, javac rejects
     * the use as an illegal forward reference.
     */
    private static final TypeDesc typeDesc = new TypeDesc(ComponentInfoTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "ComponentInfoTransport"));
        // Element names must equal the bean property names from the getters. The final flag is
        // true for each reference-typed field and false for each primitive one (deployed, id,
        // needDeployed, type); keep that pairing when adding a field.
        AxisUtilities.addElement(typeDesc, "currentVersion", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "deployed", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "id", Constants.XSD_INT, false);
        // lastUpdate is the only date element, typed as xsd:dateTime to match the Calendar field.
        AxisUtilities.addElement(typeDesc, "lastUpdate", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "nameKey", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "needDeployed", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "shortName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "type", Constants.XSD_INT, false);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is unused; javaType and xmlType come from the caller, while the list of elements
     * comes from the shared typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
