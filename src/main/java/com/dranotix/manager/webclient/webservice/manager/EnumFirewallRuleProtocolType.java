/*
 * Lists thirteen protocol choices for a firewall rule, from ANY through TCP_UDP to OTHER, each a
 * singleton wrapping its name so it can be sent and received through Apache Axis SOAP. Building
 * each constant stores it in a static map keyed by that name. fromValue, fromString and
 * readResolve look names up there, so only registered objects are returned by these paths and
 * equals compares references. Axis obtains the serializer, deserializer and XML type name through
 * the static factories and type description.
 */
package com.dranotix.manager.webclient.webservice.manager;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.EnumDeserializer;
import org.apache.axis.encoding.ser.EnumSerializer;

/**
 * Axis enumeration EnumFirewallRuleProtocolType. Written by AxisEnumWriter.
 */
public class EnumFirewallRuleProtocolType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Declared before the thirteen constants so it exists when their constructors put into it.
     */
    private static final Map<String, EnumFirewallRuleProtocolType> _table_ = new HashMap<String, EnumFirewallRuleProtocolType>();

    private final String _value_;

    protected EnumFirewallRuleProtocolType(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _ANY = "ANY";
    public static final String _ICMP = "ICMP";
    public static final String _ICMPV6 = "ICMPV6";
    public static final String _IGMP = "IGMP";
    public static final String _GGP = "GGP";
    public static final String _TCP = "TCP";
    public static final String _PUP = "PUP";
    public static final String _UDP = "UDP";
    public static final String _IDP = "IDP";
    public static final String _ND = "ND";
    public static final String _RAW = "RAW";
    /**
     * A single value with its own text, looked up as "TCP_UDP"; this class does not split it into
     * TCP and UDP.
     */
    public static final String _TCP_UDP = "TCP_UDP";
    public static final String _OTHER = "OTHER";

    public static final EnumFirewallRuleProtocolType ANY = new EnumFirewallRuleProtocolType(_ANY);
    public static final EnumFirewallRuleProtocolType ICMP = new EnumFirewallRuleProtocolType(_ICMP);
    public static final EnumFirewallRuleProtocolType ICMPV6 = new EnumFirewallRuleProtocolType(_ICMPV6);
    public static final EnumFirewallRuleProtocolType IGMP = new EnumFirewallRuleProtocolType(_IGMP);
    public static final EnumFirewallRuleProtocolType GGP = new EnumFirewallRuleProtocolType(_GGP);
    public static final EnumFirewallRuleProtocolType TCP = new EnumFirewallRuleProtocolType(_TCP);
    public static final EnumFirewallRuleProtocolType PUP = new EnumFirewallRuleProtocolType(_PUP);
    public static final EnumFirewallRuleProtocolType UDP = new EnumFirewallRuleProtocolType(_UDP);
    public static final EnumFirewallRuleProtocolType IDP = new EnumFirewallRuleProtocolType(_IDP);
    public static final EnumFirewallRuleProtocolType ND = new EnumFirewallRuleProtocolType(_ND);
    public static final EnumFirewallRuleProtocolType RAW = new EnumFirewallRuleProtocolType(_RAW);
    public static final EnumFirewallRuleProtocolType TCP_UDP = new EnumFirewallRuleProtocolType(_TCP_UDP);
    public static final EnumFirewallRuleProtocolType OTHER = new EnumFirewallRuleProtocolType(_OTHER);

    public String getValue() {
        return _value_;
    }

    /**
     * fromValue("ICMPV6") returns ICMPV6, which is distinct from ICMP. "udp", null or "SCTP" has
     * no key and throws IllegalArgumentException.
     */
    public static EnumFirewallRuleProtocolType fromValue(String value) throws IllegalArgumentException {
        EnumFirewallRuleProtocolType enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    /**
     * Same lookup as fromValue. The Axis EnumDeserializer looks up a method named fromString on
     * the enum class to turn element text into an instance.
     */
    public static EnumFirewallRuleProtocolType fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    /**
     * Returns the registered constant in place of the deserialized copy. An unregistered value
     * fails with IllegalArgumentException rather than an ObjectStreamException.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    /**
     * mechType is not used; a fresh deserializer is made per call.
     */
    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumFirewallRuleProtocolType.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumFirewallRuleProtocolType"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
