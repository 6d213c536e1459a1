/*
 * Holds five firewall rule actions, LOG_ONLY, ALLOW, DENY, FORCE_ALLOW and BYPASS, each as one
 * registered instance carrying its text. Building an instance puts it in a static map. fromValue
 * and fromString resolve text through that map, and readResolve does the same for deserialized
 * objects. The static Axis hooks and the TypeDesc give the class its XML type name. Nothing here
 * orders or ranks the actions; they are distinct labels.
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
 * Axis enumeration EnumFirewallRuleAction. Written by AxisEnumWriter.
 */
public class EnumFirewallRuleAction implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Must precede the constants below, because each constant's constructor call writes into it
     * during class initialization.
     */
    private static final Map<String, EnumFirewallRuleAction> _table_ = new HashMap<String, EnumFirewallRuleAction>();

    private final String _value_;

    protected EnumFirewallRuleAction(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final String _LOG_ONLY = "LOG_ONLY";
    public static final String _ALLOW = "ALLOW";
    public static final String _DENY = "DENY";
    public static final String _FORCE_ALLOW = "FORCE_ALLOW";
    public static final String _BYPASS = "BYPASS";

    /**
     * After initialization the map holds these five entries. Adding a constant here adds a value
     * that fromValue accepts.
     */
    public static final EnumFirewallRuleAction LOG_ONLY = new EnumFirewallRuleAction(_LOG_ONLY);
    public static final EnumFirewallRuleAction ALLOW = new EnumFirewallRuleAction(_ALLOW);
    public static final EnumFirewallRuleAction DENY = new EnumFirewallRuleAction(_DENY);
    public static final EnumFirewallRuleAction FORCE_ALLOW = new EnumFirewallRuleAction(_FORCE_ALLOW);
    public static final EnumFirewallRuleAction BYPASS = new EnumFirewallRuleAction(_BYPASS);

    public String getValue() {
        return _value_;
    }

    /**
     * Example: fromValue("FORCE_ALLOW") returns FORCE_ALLOW, while "FORCE ALLOW" with a space is
     * not a key and throws IllegalArgumentException.
     */
    public static EnumFirewallRuleAction fromValue(String value) throws IllegalArgumentException {
        EnumFirewallRuleAction enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumFirewallRuleAction fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Compares references. DENY.equals(fromValue("DENY")) is true because the lookup returns that
     * same object.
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

    /**
     * A stream holding text that is not in the map fails here with IllegalArgumentException, not
     * with an ObjectStreamException.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumFirewallRuleAction.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumFirewallRuleAction"));
    }

    /**
     * Returns the single static descriptor, not a copy.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
