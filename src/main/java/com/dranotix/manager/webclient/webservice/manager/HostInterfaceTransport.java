/*
 * Carries one network interface of a computer as an Apache Axis SOAP bean. It holds names, MAC
 * text, DHCP and availability flags, and optional integer IDs for interface type, bridge and
 * virtual device. equals and hashCode both work over a single ordered array of the eight fields.
 * Each is guarded by a per-instance flag, so a call that re-enters the same object ends rather
 * than recursing. The static block builds the XML type description once per class load, and the
 * factory methods reuse it for every serializer and deserializer Axis requests.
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
 * A network interface of a computer.
 */
public class HostInterfaceTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean dhcp;
    private String displayName;
    private Integer hostBridgeId;
    private Integer interfaceTypeId;
    private String mac;
    private String name;
    private boolean notAvailable;
    private Integer virtualDeviceKey;

    public HostInterfaceTransport() {
    }

    public boolean isDhcp() {
        return dhcp;
    }

    public void setDhcp(boolean dhcp) {
        this.dhcp = dhcp;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Integer getHostBridgeId() {
        return hostBridgeId;
    }

    public void setHostBridgeId(Integer hostBridgeId) {
        this.hostBridgeId = hostBridgeId;
    }

    public Integer getInterfaceTypeId() {
        return interfaceTypeId;
    }

    public void setInterfaceTypeId(Integer interfaceTypeId) {
        this.interfaceTypeId = interfaceTypeId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNotAvailable() {
        return notAvailable;
    }

    public void setNotAvailable(boolean notAvailable) {
        this.notAvailable = notAvailable;
    }

    public Integer getVirtualDeviceKey() {
        return virtualDeviceKey;
    }

    public void setVirtualDeviceKey(Integer virtualDeviceKey) {
        this.virtualDeviceKey = virtualDeviceKey;
    }

    private Object[] fields() {
        // The two booleans are boxed to Boolean here, so deepEquals compares them by value, the
        // same way as the Integer and String fields.
        return new Object[] {dhcp, displayName, hostBridgeId, interfaceTypeId, mac, name, notAvailable, virtualDeviceKey};
    }

    private Object __equalsCalc = null;

    /**
     * Both this method and hashCode lock the instance, because their guard fields are ordinary
     * instance state that two threads must not share mid-call.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof HostInterfaceTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            // Reached only while a comparison started from this instance is still running. The
            // result is true just when the same other object comes round again.
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        HostInterfaceTransport other = (HostInterfaceTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        // The guard is cleared before returning, so each later, separate comparison does the full
        // field check.
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(HostInterfaceTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "HostInterfaceTransport"));
        // dhcp and notAvailable, the two primitive fields, get false as the last argument. Every
        // String and Integer field gets true.
        AxisUtilities.addElement(typeDesc, "dhcp", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "displayName", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "hostBridgeId", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "interfaceTypeId", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "mac", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "name", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "notAvailable", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "virtualDeviceKey", Constants.XSD_INT, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        // Each call builds a new BeanSerializer over the shared static typeDesc. mechType is not
        // used.
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
