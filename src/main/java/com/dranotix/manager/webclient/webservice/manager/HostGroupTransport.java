/*
 * Carries a computer group for Apache Axis SOAP calls as a bean extending TransportObject. It
 * holds a name, a description, a numeric ID, an optional parent group ID and external-identity
 * fields. equals and hashCode read one ordered field array, under the instance lock, and use
 * per-instance flags to stop re-entrant recursion. The static TypeDesc names each XML element and
 * its type, and the serializer and deserializer factories give Axis bean handlers built on it.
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
 * A computer group.
 */
public class HostGroupTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    private String description;
    private boolean external;
    private String externalID;
    /**
     * A primitive int, so a new instance has ID 0 until it is set. Unlike parentGroupID, it cannot
     * hold null.
     */
    private int ID;
    private String name;
    private Integer parentGroupID;

    public HostGroupTransport() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public Integer getParentGroupID() {
        return parentGroupID;
    }

    public void setParentGroupID(Integer parentGroupID) {
        this.parentGroupID = parentGroupID;
    }

    private Object[] fields() {
        // Only the fields declared in this class are listed, so nothing held by TransportObject
        // affects equals or hashCode. The boolean and the int are boxed here.
        return new Object[] {description, external, externalID, ID, name, parentGroupID};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof HostGroupTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        HostGroupTransport other = (HostGroupTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * Returns 0 to a call made while this instance is already hashing, which ends a cycle. The
     * synchronized lock keeps another thread from running this method or equals on the same
     * instance while the flag is set.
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

    private static final TypeDesc typeDesc = new TypeDesc(HostGroupTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "HostGroupTransport"));
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        // The last argument is false exactly for the primitive fields, external and ID. It is true
        // for the String and Integer fields, which can hold null.
        AxisUtilities.addElement(typeDesc, "external", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "externalID", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "parentGroupID", Constants.XSD_INT, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * mechType is not read. The bean serializer maps properties through the typeDesc above.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
