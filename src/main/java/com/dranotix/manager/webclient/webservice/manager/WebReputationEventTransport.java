/*
 * Carries one web reputation event as an Axis SOAP bean, the item type of
 * WebReputationEventListTransport's array. The static block declares each of its eight fields as
 * an element, with an XSD type sized to the Java type or, for risk, the enum's own QName. The
 * factory methods build bean serializers and deserializers over that descriptor. equals and
 * hashCode compare all eight fields as one array.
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
 * One web reputation event.
 */
public class WebReputationEventTransport implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This is an Integer, so an event may carry no host ID at all; the descriptor matches this by
     * giving hostID the true flag, while the int rank gets false.
     */
    private Integer hostID;
    private String hostName;
    private Calendar logTime;
    private int rank;
    private EnumWebReputationEventRisk risk;
    private String tags;
    private String url;
    /**
     * This is a long, declared as xsd:long below; an int on either side would not hold IDs above
     * 2147483647.
     */
    private long webReputationEventID;

    public WebReputationEventTransport() {
    }

    public Integer getHostID() {
        return hostID;
    }

    public void setHostID(Integer hostID) {
        this.hostID = hostID;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public Calendar getLogTime() {
        return logTime;
    }

    public void setLogTime(Calendar logTime) {
        this.logTime = logTime;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public EnumWebReputationEventRisk getRisk() {
        return risk;
    }

    public void setRisk(EnumWebReputationEventRisk risk) {
        this.risk = risk;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getWebReputationEventID() {
        return webReputationEventID;
    }

    public void setWebReputationEventID(long webReputationEventID) {
        this.webReputationEventID = webReputationEventID;
    }

    private Object[] fields() {
        // rank and webReputationEventID are boxed to Integer and Long here. Long hashes as its low
        // word XOR its high word, so ID 5 adds 5 and ID 4294967296 adds 1, the same as ID 1.
        return new Object[] {hostID, hostName, logTime, rank, risk, tags, url, webReputationEventID};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        if (!(obj instanceof WebReputationEventTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // During a nested call on this instance, this answers by identity only: true just for the
        // object whose comparison is already running.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        WebReputationEventTransport other = (WebReputationEventTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // Re-entry while hashing returns 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    private static final TypeDesc typeDesc = new TypeDesc(WebReputationEventTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "WebReputationEventTransport"));
        AxisUtilities.addElement(typeDesc, "hostID", Constants.XSD_INT, true);
        AxisUtilities.addElement(typeDesc, "hostName", Constants.XSD_STRING, true);
        // Calendar fields go out as xsd:dateTime; Calendar.equals also compares time zones, so
        // equal instants in different zones make two events unequal.
        AxisUtilities.addElement(typeDesc, "logTime", Constants.XSD_DATETIME, true);
        AxisUtilities.addElement(typeDesc, "rank", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "risk", new QName(ns, "EnumWebReputationEventRisk"), true);
        AxisUtilities.addElement(typeDesc, "tags", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "url", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "webReputationEventID", Constants.XSD_LONG, false);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        // Each call builds a new serializer; all of them share the one static typeDesc.
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
