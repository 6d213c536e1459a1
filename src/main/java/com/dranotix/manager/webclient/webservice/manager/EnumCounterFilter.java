/*
 * Enumerates the counter filter values as singleton instances keyed by their exact strings, for
 * use in Axis SOAP calls. Constructing each public constant stores it in the static lookup map.
 * Every path from text back to an instance goes through that map: fromValue, fromString, and
 * readResolve after Java deserialization. That is why equality can be plain reference comparison.
 * toString and getValue return the key string itself, so text written for an instance resolves
 * back to the same object.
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
 * Axis enumeration EnumCounterFilter. Written by AxisEnumWriter.
 */
public class EnumCounterFilter implements Serializable {

    /**
     * This is the fixed stream version. Changing it makes previously serialized instances fail to
     * read with InvalidClassException. Keeping it lets readResolve map old streams onto the
     * current constants.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The static registry is filled by the constructor. Its declaration above the instance
     * constants matters: static fields initialize in textual order, so moved below them it would
     * be null when the first constructor runs, and class initialization would fail.
     */
    private static final Map<String, EnumCounterFilter> _table_ = new HashMap<String, EnumCounterFilter>();

    private final String _value_;

    /**
     * Every call registers the new instance under its value, including calls from subclasses or
     * from classes in this package, so such an instance becomes what fromValue returns for that
     * string. A duplicate value overwrites the earlier entry, leaving the earlier object unequal
     * to the lookup result.
     */
    protected EnumCounterFilter(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    /**
     * These literals are the exact text matched by fromValue and returned by toString. Matching is
     * case-sensitive, so changing a spelling changes which incoming strings are accepted.
     */
    public static final String _ANTI_MALWARE_COMPUTER_ACTIVITY = "ANTI_MALWARE_COMPUTER_ACTIVITY";
    public static final String _INTEGRITY_COMPUTER_ACTIVITY = "INTEGRITY_COMPUTER_ACTIVITY";
    public static final String _LOG_INSPECTION_COMPUTER_ACTIVITY = "LOG_INSPECTION_COMPUTER_ACTIVITY";
    public static final String _FIREWALL_DETECT_COMPUTER_ACTIVITY = "FIREWALL_DETECT_COMPUTER_ACTIVITY";
    public static final String _FIREWALL_PREVENT_COMPUTER_ACTIVITY = "FIREWALL_PREVENT_COMPUTER_ACTIVITY";
    public static final String _FIREWALL_ALL_COMPUTER_ACTIVITY = "FIREWALL_ALL_COMPUTER_ACTIVITY";
    public static final String _DPI_DETECT_COMPUTER_ACTIVITY = "DPI_DETECT_COMPUTER_ACTIVITY";
    public static final String _DPI_PREVENT_COMPUTER_ACTIVITY = "DPI_PREVENT_COMPUTER_ACTIVITY";
    public static final String _DPI_ALL_COMPUTER_ACTIVITY = "DPI_ALL_COMPUTER_ACTIVITY";
    public static final String _WEB_REPUTATION_COMPUTER_ACTIVITY = "WEB_REPUTATION_COMPUTER_ACTIVITY";
    /**
     * Values from here on lack the COMPUTER_ACTIVITY suffix used above. Both forms are registered
     * as separate, unrelated keys, and nothing in this class links one to the other.
     */
    public static final String _ANTI_MALWARE_ACTIVITY = "ANTI_MALWARE_ACTIVITY";
    public static final String _ANTI_MALWARE_INCOMPLETE_SCAN = "ANTI_MALWARE_INCOMPLETE_SCAN";
    public static final String _FIREWALL_PREVENT_RULES = "FIREWALL_PREVENT_RULES";
    public static final String _FIREWALL_DETECT_RULES = "FIREWALL_DETECT_RULES";
    public static final String _FIREWALL_PREVENT_COMMON_EVENTS = "FIREWALL_PREVENT_COMMON_EVENTS";
    public static final String _FIREWALL_DETECT_COMMON_EVENTS = "FIREWALL_DETECT_COMMON_EVENTS";
    public static final String _FIREWALL_PREVENT_ACTIVITY = "FIREWALL_PREVENT_ACTIVITY";
    public static final String _FIREWALL_DETECT_ACTIVITY = "FIREWALL_DETECT_ACTIVITY";
    public static final String _FIREWALL_ALL_ACTIVITY = "FIREWALL_ALL_ACTIVITY";
    public static final String _FIREWALL_PREVENT_IP_ACTIVITY = "FIREWALL_PREVENT_IP_ACTIVITY";
    public static final String _FIREWALL_DETECT_IP_ACTIVITY = "FIREWALL_DETECT_IP_ACTIVITY";
    public static final String _FIREWALL_PREVENT_PORT_ACTIVITY = "FIREWALL_PREVENT_PORT_ACTIVITY";
    public static final String _FIREWALL_DETECT_PORT_ACTIVITY = "FIREWALL_DETECT_PORT_ACTIVITY";
    public static final String _DPI_PREVENT_RULES = "DPI_PREVENT_RULES";
    public static final String _DPI_DETECT_RULES = "DPI_DETECT_RULES";
    public static final String _DPI_ALL_RULES = "DPI_ALL_RULES";
    public static final String _DPI_PREVENT_COMMON_EVENTS = "DPI_PREVENT_COMMON_EVENTS";
    public static final String _DPI_DETECT_COMMON_EVENTS = "DPI_DETECT_COMMON_EVENTS";
    public static final String _DPI_ALL_COMMON_EVENTS = "DPI_ALL_COMMON_EVENTS";
    public static final String _DPI_PREVENT_ACTIVITY = "DPI_PREVENT_ACTIVITY";
    public static final String _DPI_DETECT_ACTIVITY = "DPI_DETECT_ACTIVITY";
    public static final String _DPI_PREVENT_IP_ACTIVITY = "DPI_PREVENT_IP_ACTIVITY";
    public static final String _DPI_DETECT_IP_ACTIVITY = "DPI_DETECT_IP_ACTIVITY";
    public static final String _DPI_PREVENT_APP_TYPE_ACTIVITY = "DPI_PREVENT_APP_TYPE_ACTIVITY";
    public static final String _DPI_DETECT_APP_TYPE_ACTIVITY = "DPI_DETECT_APP_TYPE_ACTIVITY";
    public static final String _INTEGRITY_ACTIVITY = "INTEGRITY_ACTIVITY";
    public static final String _INTEGRITY_KEY_ACTIVITY = "INTEGRITY_KEY_ACTIVITY";
    public static final String _LOG_INSPECTION_ACTIVITY = "LOG_INSPECTION_ACTIVITY";
    public static final String _LOG_INSPECTION_DESCRIPTION_ACTIVITY = "LOG_INSPECTION_DESCRIPTION_ACTIVITY";
    public static final String _WEB_REPUTATION_URL_ACTIVITY = "WEB_REPUTATION_URL_ACTIVITY";
    public static final String _ALERT_TYPE = "ALERT_TYPE";
    public static final String _RECONNAISSANCE_SCAN_ACTIVITY = "RECONNAISSANCE_SCAN_ACTIVITY";
    public static final String _SYSTEM_EVENT_SUMMARY = "SYSTEM_EVENT_SUMMARY";
    /**
     * A string constant alone is not enough. fromValue accepts a value only if a matching instance
     * below is also constructed.
     */
    public static final String _RANSOMWARE_ANTIMALWARE_COMPUTER_ACTIVITY = "RANSOMWARE_ANTIMALWARE_COMPUTER_ACTIVITY";
    public static final String _RANSOMWARE_WEBREPUTATION_COMPUTER_ACTIVITY = "RANSOMWARE_WEBREPUTATION_COMPUTER_ACTIVITY";
    public static final String _RANSOMWARE_PAYLOAD_COMPUTER_ACTIVITY = "RANSOMWARE_PAYLOAD_COMPUTER_ACTIVITY";
    public static final String _RANSOMWARE_INTEGRITY_COMPUTER_ACTIVITY = "RANSOMWARE_INTEGRITY_COMPUTER_ACTIVITY";

    /**
     * Constructing each constant is what registers it. Declaration order has no effect on lookup,
     * because the registry is a HashMap and no method here lists the values.
     */
    public static final EnumCounterFilter ANTI_MALWARE_COMPUTER_ACTIVITY = new EnumCounterFilter(_ANTI_MALWARE_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter INTEGRITY_COMPUTER_ACTIVITY = new EnumCounterFilter(_INTEGRITY_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter LOG_INSPECTION_COMPUTER_ACTIVITY = new EnumCounterFilter(_LOG_INSPECTION_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter FIREWALL_DETECT_COMPUTER_ACTIVITY = new EnumCounterFilter(_FIREWALL_DETECT_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter FIREWALL_PREVENT_COMPUTER_ACTIVITY = new EnumCounterFilter(_FIREWALL_PREVENT_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter FIREWALL_ALL_COMPUTER_ACTIVITY = new EnumCounterFilter(_FIREWALL_ALL_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter DPI_DETECT_COMPUTER_ACTIVITY = new EnumCounterFilter(_DPI_DETECT_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter DPI_PREVENT_COMPUTER_ACTIVITY = new EnumCounterFilter(_DPI_PREVENT_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter DPI_ALL_COMPUTER_ACTIVITY = new EnumCounterFilter(_DPI_ALL_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter WEB_REPUTATION_COMPUTER_ACTIVITY = new EnumCounterFilter(_WEB_REPUTATION_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter ANTI_MALWARE_ACTIVITY = new EnumCounterFilter(_ANTI_MALWARE_ACTIVITY);
    public static final EnumCounterFilter ANTI_MALWARE_INCOMPLETE_SCAN = new EnumCounterFilter(_ANTI_MALWARE_INCOMPLETE_SCAN);
    public static final EnumCounterFilter FIREWALL_PREVENT_RULES = new EnumCounterFilter(_FIREWALL_PREVENT_RULES);
    public static final EnumCounterFilter FIREWALL_DETECT_RULES = new EnumCounterFilter(_FIREWALL_DETECT_RULES);
    public static final EnumCounterFilter FIREWALL_PREVENT_COMMON_EVENTS = new EnumCounterFilter(_FIREWALL_PREVENT_COMMON_EVENTS);
    public static final EnumCounterFilter FIREWALL_DETECT_COMMON_EVENTS = new EnumCounterFilter(_FIREWALL_DETECT_COMMON_EVENTS);
    public static final EnumCounterFilter FIREWALL_PREVENT_ACTIVITY = new EnumCounterFilter(_FIREWALL_PREVENT_ACTIVITY);
    public static final EnumCounterFilter FIREWALL_DETECT_ACTIVITY = new EnumCounterFilter(_FIREWALL_DETECT_ACTIVITY);
    public static final EnumCounterFilter FIREWALL_ALL_ACTIVITY = new EnumCounterFilter(_FIREWALL_ALL_ACTIVITY);
    public static final EnumCounterFilter FIREWALL_PREVENT_IP_ACTIVITY = new EnumCounterFilter(_FIREWALL_PREVENT_IP_ACTIVITY);
    public static final EnumCounterFilter FIREWALL_DETECT_IP_ACTIVITY = new EnumCounterFilter(_FIREWALL_DETECT_IP_ACTIVITY);
    public static final EnumCounterFilter FIREWALL_PREVENT_PORT_ACTIVITY = new EnumCounterFilter(_FIREWALL_PREVENT_PORT_ACTIVITY);
    public static final EnumCounterFilter FIREWALL_DETECT_PORT_ACTIVITY = new EnumCounterFilter(_FIREWALL_DETECT_PORT_ACTIVITY);
    public static final EnumCounterFilter DPI_PREVENT_RULES = new EnumCounterFilter(_DPI_PREVENT_RULES);
    public static final EnumCounterFilter DPI_DETECT_RULES = new EnumCounterFilter(_DPI_DETECT_RULES);
    public static final EnumCounterFilter DPI_ALL_RULES = new EnumCounterFilter(_DPI_ALL_RULES);
    public static final EnumCounterFilter DPI_PREVENT_COMMON_EVENTS = new EnumCounterFilter(_DPI_PREVENT_COMMON_EVENTS);
    public static final EnumCounterFilter DPI_DETECT_COMMON_EVENTS = new EnumCounterFilter(_DPI_DETECT_COMMON_EVENTS);
    public static final EnumCounterFilter DPI_ALL_COMMON_EVENTS = new EnumCounterFilter(_DPI_ALL_COMMON_EVENTS);
    public static final EnumCounterFilter DPI_PREVENT_ACTIVITY = new EnumCounterFilter(_DPI_PREVENT_ACTIVITY);
    public static final EnumCounterFilter DPI_DETECT_ACTIVITY = new EnumCounterFilter(_DPI_DETECT_ACTIVITY);
    public static final EnumCounterFilter DPI_PREVENT_IP_ACTIVITY = new EnumCounterFilter(_DPI_PREVENT_IP_ACTIVITY);
    public static final EnumCounterFilter DPI_DETECT_IP_ACTIVITY = new EnumCounterFilter(_DPI_DETECT_IP_ACTIVITY);
    public static final EnumCounterFilter DPI_PREVENT_APP_TYPE_ACTIVITY = new EnumCounterFilter(_DPI_PREVENT_APP_TYPE_ACTIVITY);
    public static final EnumCounterFilter DPI_DETECT_APP_TYPE_ACTIVITY = new EnumCounterFilter(_DPI_DETECT_APP_TYPE_ACTIVITY);
    public static final EnumCounterFilter INTEGRITY_ACTIVITY = new EnumCounterFilter(_INTEGRITY_ACTIVITY);
    public static final EnumCounterFilter INTEGRITY_KEY_ACTIVITY = new EnumCounterFilter(_INTEGRITY_KEY_ACTIVITY);
    public static final EnumCounterFilter LOG_INSPECTION_ACTIVITY = new EnumCounterFilter(_LOG_INSPECTION_ACTIVITY);
    public static final EnumCounterFilter LOG_INSPECTION_DESCRIPTION_ACTIVITY = new EnumCounterFilter(_LOG_INSPECTION_DESCRIPTION_ACTIVITY);
    public static final EnumCounterFilter WEB_REPUTATION_URL_ACTIVITY = new EnumCounterFilter(_WEB_REPUTATION_URL_ACTIVITY);
    /**
     * ALERT_TYPE, like every value, carries only its string. This class attaches no other data or
     * behaviour to any value.
     */
    public static final EnumCounterFilter ALERT_TYPE = new EnumCounterFilter(_ALERT_TYPE);
    public static final EnumCounterFilter RECONNAISSANCE_SCAN_ACTIVITY = new EnumCounterFilter(_RECONNAISSANCE_SCAN_ACTIVITY);
    public static final EnumCounterFilter SYSTEM_EVENT_SUMMARY = new EnumCounterFilter(_SYSTEM_EVENT_SUMMARY);
    public static final EnumCounterFilter RANSOMWARE_ANTIMALWARE_COMPUTER_ACTIVITY = new EnumCounterFilter(_RANSOMWARE_ANTIMALWARE_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter RANSOMWARE_WEBREPUTATION_COMPUTER_ACTIVITY = new EnumCounterFilter(_RANSOMWARE_WEBREPUTATION_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter RANSOMWARE_PAYLOAD_COMPUTER_ACTIVITY = new EnumCounterFilter(_RANSOMWARE_PAYLOAD_COMPUTER_ACTIVITY);
    public static final EnumCounterFilter RANSOMWARE_INTEGRITY_COMPUTER_ACTIVITY = new EnumCounterFilter(_RANSOMWARE_INTEGRITY_COMPUTER_ACTIVITY);

    /**
     * Returns the same string that serves as the registry key and as the toString result.
     */
    public String getValue() {
        return _value_;
    }

    /**
     * Resolves text to the registered singleton by exact map lookup. For example,
     * fromValue("DPI_ALL_RULES") returns DPI_ALL_RULES. "dpi_all_rules", " DPI_ALL_RULES" with a
     * leading space, and null all find no entry and throw IllegalArgumentException whose message
     * is the rejected input.
     */
    public static EnumCounterFilter fromValue(String value) throws IllegalArgumentException {
        EnumCounterFilter enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    /**
     * Performs the same lookup as fromValue under the name Axis's EnumDeserializer locates
     * reflectively. Renaming or removing it would stop Axis from turning XML text into instances.
     */
    public static EnumCounterFilter fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Reference comparison suffices because every text-to-instance path returns the registered
     * object. Two distinct objects with the same value compare unequal.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Hashing the value string keeps hashCode consistent with identity equals, since an object is
     * only ever equal to itself.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    /**
     * Java deserialization builds a fresh object, and returning the registered instance for its
     * value restores identity. If a stream holds a value that no longer has a registered instance,
     * fromValue throws IllegalArgumentException out of the read.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    /**
     * Axis calls this static factory to obtain a serializer. mechType is ignored, and a new
     * serializer bound to the given Java and XML types is returned each time.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    /**
     * Axis metadata for this class. It is initialized before the static block below, which depends
     * on it being non-null.
     */
    private static final TypeDesc typeDesc = new TypeDesc(EnumCounterFilter.class);

    static {
        // Sets the namespace and local name Axis associates with this class. Changing either
        // changes the qualified name used when mapping XML to this type.
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumCounterFilter"));
    }

    /**
     * Returns the shared instance, not a copy, so any change made through it affects every later
     * user.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
