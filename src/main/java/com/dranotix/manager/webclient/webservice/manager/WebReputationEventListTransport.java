/*
 * Carries an array of WebReputationEventTransport and a truncated flag as one Axis SOAP bean. The
 * static block registers the flag as xsd:boolean and the array under the event class's XML type,
 * and the factory methods build bean serializers and deserializers over that descriptor. Equality
 * and hashing go into the array element by element, so they rest on WebReputationEventTransport's
 * own equals and hashCode.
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
 * Web reputation events of one query, and whether the row limit cut the list.
 */
public class WebReputationEventListTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean truncated;
    /**
     * This may be null or empty, and the two differ for equals and hashCode: deepEquals treats a
     * null array and a zero-length one as unequal.
     */
    private WebReputationEventTransport[] webReputationEvents;

    public WebReputationEventListTransport() {
    }

    public boolean isTruncated() {
        return truncated;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    public WebReputationEventTransport[] getWebReputationEvents() {
        return webReputationEvents;
    }

    public void setWebReputationEvents(WebReputationEventTransport[] webReputationEvents) {
        this.webReputationEvents = webReputationEvents;
    }

    private Object[] fields() {
        // With truncated false and a null array, the hash is 31 × (31 × 1 + 1237) + 0 = 39308; an
        // empty array adds 1 instead, giving 39309.
        return new Object[] {truncated, webReputationEvents};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof WebReputationEventListTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        WebReputationEventListTransport other = (WebReputationEventListTransport) obj;
        // deepEquals checks the lengths, then calls each event's equals in turn, which takes that
        // event's lock while this instance's lock is held.
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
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

    private static final TypeDesc typeDesc = new TypeDesc(WebReputationEventListTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "WebReputationEventListTransport"));
        AxisUtilities.addElement(typeDesc, "truncated", Constants.XSD_BOOLEAN, false);
        // This QName matches the one WebReputationEventTransport sets on its own descriptor; the
        // two must spell the same namespace and name.
        AxisUtilities.addElement(typeDesc, "webReputationEvents", new QName(ns, "WebReputationEventTransport"), true);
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
