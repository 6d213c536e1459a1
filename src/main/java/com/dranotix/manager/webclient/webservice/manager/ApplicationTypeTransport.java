/*
 * Axis bean for an application type: name, description, direction, protocol type with its ICMP or
 * port-based details, and flags. All ten fields feed equals and hashCode through fields(). The
 * static TypeDesc names the XML element and type of each field, and the bean serializer and
 * deserializer returned here use it.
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
 * An application type: direction, protocol and ports.
 */
public class ApplicationTypeTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    /**
     * authoritative, ID and ignoreRecommendations are primitives, so they default to false, 0 and
     * false and are never null.
     */
    private boolean authoritative;
    private String description;
    private EnumDirection direction;
    private int ID;
    private boolean ignoreRecommendations;
    private String name;
    /**
     * protocolIcmp and protocolPortBased are separate nested objects, and nothing in this class
     * ties either one to protocolType.
     */
    private ProtocolIcmp protocolIcmp;
    private ProtocolPortBased protocolPortBased;
    private EnumApplicationTypeProtocolType protocolType;
    private String TBUID;

    public ApplicationTypeTransport() {
    }

    public boolean isAuthoritative() {
        return authoritative;
    }

    public void setAuthoritative(boolean authoritative) {
        this.authoritative = authoritative;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public EnumDirection getDirection() {
        return direction;
    }

    public void setDirection(EnumDirection direction) {
        this.direction = direction;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public boolean isIgnoreRecommendations() {
        return ignoreRecommendations;
    }

    public void setIgnoreRecommendations(boolean ignoreRecommendations) {
        this.ignoreRecommendations = ignoreRecommendations;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProtocolIcmp getProtocolIcmp() {
        return protocolIcmp;
    }

    public void setProtocolIcmp(ProtocolIcmp protocolIcmp) {
        this.protocolIcmp = protocolIcmp;
    }

    public ProtocolPortBased getProtocolPortBased() {
        return protocolPortBased;
    }

    public void setProtocolPortBased(ProtocolPortBased protocolPortBased) {
        this.protocolPortBased = protocolPortBased;
    }

    public EnumApplicationTypeProtocolType getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(EnumApplicationTypeProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public String getTBUID() {
        return TBUID;
    }

    public void setTBUID(String TBUID) {
        this.TBUID = TBUID;
    }

    private Object[] fields() {
        // This order is the order in which deepHashCode folds the values in, so reordering changes
        // hash values but not equality.
        return new Object[] {authoritative, description, direction, ID, ignoreRecommendations, name, protocolIcmp, protocolPortBased, protocolType, TBUID};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof ApplicationTypeTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Re-entry on this object while its fields are compared, for example through a nested
        // object that refers back, answers by identity with the object already being compared.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        ApplicationTypeTransport other = (ApplicationTypeTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // Returns 0 on re-entry, so a cycle through the nested objects adds 0 at the point where
        // it loops back.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Boolean false hashes as 1237, Integer 0 as 0 and null as 0; each element is added after
        // the running result, starting from 1, is multiplied by 31.
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * true lets Axis search parent classes for field descriptions; the static block that fills
     * this field must stay below this declaration.
     */
    private static final TypeDesc typeDesc = new TypeDesc(ApplicationTypeTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "ApplicationTypeTransport"));
        // The last argument is false for the three primitive fields and true for the seven
        // reference fields.
        AxisUtilities.addElement(typeDesc, "authoritative", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        // Enum and nested-object properties are typed by QNames in this bean's own namespace
        // rather than by XSD built-in types.
        AxisUtilities.addElement(typeDesc, "direction", new QName(ns, "EnumDirection"), true);
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "ignoreRecommendations", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "protocolIcmp", new QName(ns, "ProtocolIcmp"), true);
        AxisUtilities.addElement(typeDesc, "protocolPortBased", new QName(ns, "ProtocolPortBased"), true);
        AxisUtilities.addElement(typeDesc, "protocolType", new QName(ns, "EnumApplicationTypeProtocolType"), true);
        // The element name is spelled exactly as the property: JavaBeans leaves a name that starts
        // with two capitals unchanged, so getTBUID yields TBUID.
        AxisUtilities.addElement(typeDesc, "TBUID", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Ignores mechType and builds a fresh BeanSerializer around the shared typeDesc on each call.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    /**
     * Like the serializer, builds a fresh BeanDeserializer on each call, sharing typeDesc.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
