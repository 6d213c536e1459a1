/*
 * Holds the five firewall rule priority levels, LOWEST to HIGHEST, as singleton objects wrapping
 * their names for Apache Axis SOAP transfer. Constants register in a static map when built, and
 * fromValue, fromString and readResolve all resolve text through that map. As a result each level
 * exists once and equality can be by reference. The class offers no ordering between levels; only
 * the names are stored.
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
 * Axis enumeration EnumFirewallRulePriority. Written by AxisEnumWriter.
 */
public class EnumFirewallRulePriority implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Keyed by the exact value string. Its position above the constant fields is what makes it
     * non-null when they are constructed.
     */
    private static final Map<String, EnumFirewallRulePriority> _table_ = new HashMap<String, EnumFirewallRulePriority>();

    private final String _value_;

    protected EnumFirewallRulePriority(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _LOWEST = "LOWEST";
    public static final String _LOW = "LOW";
    public static final String _NORMAL = "NORMAL";
    public static final String _HIGH = "HIGH";
    public static final String _HIGHEST = "HIGHEST";

    public static final EnumFirewallRulePriority LOWEST = new EnumFirewallRulePriority(_LOWEST);
    public static final EnumFirewallRulePriority LOW = new EnumFirewallRulePriority(_LOW);
    public static final EnumFirewallRulePriority NORMAL = new EnumFirewallRulePriority(_NORMAL);
    public static final EnumFirewallRulePriority HIGH = new EnumFirewallRulePriority(_HIGH);
    public static final EnumFirewallRulePriority HIGHEST = new EnumFirewallRulePriority(_HIGHEST);

    public String getValue() {
        return _value_;
    }

    /**
     * fromValue("HIGH") returns HIGH, while "high" or "URGENT" throws IllegalArgumentException
     * naming the rejected text.
     */
    public static EnumFirewallRulePriority fromValue(String value) throws IllegalArgumentException {
        EnumFirewallRulePriority enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumFirewallRulePriority fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Two distinct objects with the same text are not equal here, which is why deserialization is
     * routed through readResolve.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumFirewallRulePriority.class);

    static {
        // Runs after the constants and typeDesc are set, since static initializers execute in
        // source order.
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumFirewallRulePriority"));
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
