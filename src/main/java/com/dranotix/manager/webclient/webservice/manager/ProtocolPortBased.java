/*
 * Carries the port list ID, port type and ports text of a TCP or UDP rule as an Axis bean in the
 * service namespace. At class load the static block registers these properties on one shared
 * TypeDesc, and the factory methods pass that description to Axis bean serializers and
 * deserializers. equals and hashCode compare and hash the same values through fields(). Both
 * methods are synchronized because each relies on a per-instance guard field to survive re-entrant
 * calls.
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
 * The ports of a TCP or UDP application type.
 */
public class ProtocolPortBased implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it may be null; Arrays.deepEquals treats two nulls as equal, while null compared
     * with 0 is unequal.
     */
    private Integer portListID;
    private EnumPortType portType;
    private String ports;

    public ProtocolPortBased() {
    }

    public Integer getPortListID() {
        return portListID;
    }

    public void setPortListID(Integer portListID) {
        this.portListID = portListID;
    }

    public EnumPortType getPortType() {
        return portType;
    }

    public void setPortType(EnumPortType portType) {
        this.portType = portType;
    }

    public String getPorts() {
        return ports;
    }

    public void setPorts(String ports) {
        this.ports = ports;
    }

    /**
     * Example: (7, same port type, "80") and (7, same port type, "80 ") compare unequal, because
     * ports is compared as exact text with no trimming or parsing.
     */
    private Object[] fields() {
        return new Object[] {portListID, portType, ports};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof ProtocolPortBased)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        ProtocolPortBased other = (ProtocolPortBased) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // A re-entrant call made while hashing is still in progress returns 0 instead of
        // recursing; the flag is cleared afterwards so the next call hashes normally.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(ProtocolPortBased.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "ProtocolPortBased"));
        AxisUtilities.addElement(typeDesc, "portListID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "portType", new QName(ns, "EnumPortType"), true);
        AxisUtilities.addElement(typeDesc, "ports", Constants.XSD_STRING, true);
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
