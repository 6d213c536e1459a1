/*
 * Adds a computer's numeric id and an icon string to the dashboard counter row. CounterTransport
 * compares and hashes the inherited fields, this class handles these two, and the type description
 * adds just the hostID and icon elements.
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
 * A counter row for one computer.
 */
public class CounterHostTransport extends CounterTransport {

    private static final long serialVersionUID = 1L;

    private int hostID;
    private String icon;

    public CounterHostTransport() {
    }

    public int getHostID() {
        return hostID;
    }

    public void setHostID(int hostID) {
        this.hostID = hostID;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    private Object[] fields() {
        // Worked hash: hostID 5 and icon null give (31*1+5)*31+0 = 1116, which hashCode then adds
        // to super.hashCode().
        return new Object[] {hostID, icon};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof CounterHostTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        CounterHostTransport other = (CounterHostTransport) obj;
        // Both levels must match. Each level guards its own reentry with its own __equalsCalc,
        // since the private field in CounterTransport is separate from this one.
        boolean _equals = super.equals(obj) && Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // The two hashes are summed, so a row differing only in inherited fields still gets a
        // different hash in most cases.
        int _hashCode = super.hashCode() + Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(CounterHostTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "CounterHostTransport"));
        // The property name hostID comes from getHostID by the JavaBeans rule that lowercases only
        // the first letter; the element name must match it exactly.
        AxisUtilities.addElement(typeDesc, "hostID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "icon", Constants.XSD_STRING, true);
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
