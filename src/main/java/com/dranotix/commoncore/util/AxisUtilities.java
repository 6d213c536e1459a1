package com.dranotix.commoncore.util;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;

/**
 * Builds the Axis 1 type metadata of the SOAP API's beans.
 */
public class AxisUtilities {

    /**
     * Adds an element field to a bean's TypeDesc. The XML element is named after the bean property
     * and is unqualified.
     *
     * @param typeDesc the bean's type description
     * @param fieldName the bean property name, as java.beans.Introspector gives it
     * @param xmlType the XML type of the element
     * @param nillable true for object-typed properties
     */
    public static void addElement(TypeDesc typeDesc, String fieldName, QName xmlType, boolean nillable) {
        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName(fieldName);
        elemField.setXmlName(new QName("", fieldName));
        elemField.setXmlType(xmlType);
        elemField.setNillable(nillable);
        typeDesc.addFieldDesc(elemField);
    }
}
