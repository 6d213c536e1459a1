/*
 * Pairs a nullable Integer id with an EnumOperator as an Axis bean that Axis writes and reads
 * through the static type description. Either property may be null, and equals and hashCode treat
 * null as an ordinary value.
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
 * Selects events by comparing their ID with a value.
 */
public class IDFilterTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private EnumOperator operator;

    public IDFilterTransport() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public EnumOperator getOperator() {
        return operator;
    }

    public void setOperator(EnumOperator operator) {
        this.operator = operator;
    }

    /**
     * Returns id and operator in that order. With id 5 and operator null, deepHashCode gives
     * 31*(31*1+5)+0 = 1116; with both null it gives 961.
     */
    private Object[] fields() {
        return new Object[] {id, operator};
    }

    private Object __equalsCalc = null;

    /**
     * Type check, then identity, then the in-progress guard. A nested call with the object already
     * being compared returns true, and one with any other object returns false.
     */
    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof IDFilterTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        IDFilterTransport other = (IDFilterTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    /**
     * While the flag is set, a nested call returns 0 so the hash cannot recurse through itself.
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

    private static final TypeDesc typeDesc = new TypeDesc(IDFilterTransport.class, true);

    static {
        // id maps to xsd:int and operator to the EnumOperator QName in the same namespace. Both
        // are registered with true because both are reference types.
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "IDFilterTransport"));
        AxisUtilities.addElement(typeDesc, "id", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "operator", new QName(ns, "EnumOperator"), true);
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
