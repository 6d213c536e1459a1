package com.dranotix.manager.webclient.webservice.manager;

import java.io.Serializable;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;

/**
 * Base of the transports the API saves, retrieves and deletes as whole objects. The factories
 * dispatch on the concrete class.
 */
public abstract class TransportObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final TypeDesc typeDesc = new TypeDesc(TransportObject.class, true);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "TransportObject"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
