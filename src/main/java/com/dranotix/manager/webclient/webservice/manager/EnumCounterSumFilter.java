/*
 * Holds the values accepted as counter-sum filters as singleton instances keyed by their exact
 * strings, for use through Axis. The constructor of each constant registers it in a static map.
 * fromValue, fromString and readResolve all resolve text through that map, which lets equals
 * compare references. This registry is independent of the one in EnumCounterFilter, even where the
 * strings coincide. The static Axis hooks provide the enum codec and a TypeDesc naming the XML
 * type.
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
 * Axis enumeration EnumCounterSumFilter. Written by AxisEnumWriter.
 */
public class EnumCounterSumFilter implements Serializable {

    /**
     * Keeping this fixed lets streams written earlier still deserialize and then pass through
     * readResolve. Changing it causes InvalidClassException on those streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Must stay above the instance constants so it exists before their constructors call put. It
     * holds only instances of this class.
     */
    private static final Map<String, EnumCounterSumFilter> _table_ = new HashMap<String, EnumCounterSumFilter>();

    private final String _value_;

    /**
     * Also runs for any subclass or same-package construction, which registers that object too. A
     * repeated value replaces the earlier entry.
     */
    protected EnumCounterSumFilter(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    /**
     * Several strings here, such as FIREWALL_PREVENT_ACTIVITY, also appear in EnumCounterFilter.
     * They still name distinct objects of unrelated types.
     */
    public static final String _FIREWALL_PREVENT_ACTIVITY = "FIREWALL_PREVENT_ACTIVITY";
    public static final String _FIREWALL_DETECT_ACTIVITY = "FIREWALL_DETECT_ACTIVITY";
    public static final String _FIREWALL_PREVENT_RULES = "FIREWALL_PREVENT_RULES";
    public static final String _FIREWALL_DETECT_RULES = "FIREWALL_DETECT_RULES";
    public static final String _FIREWALL_PREVENT_COMMON_EVENTS = "FIREWALL_PREVENT_COMMON_EVENTS";
    public static final String _FIREWALL_DETECT_COMMON_EVENTS = "FIREWALL_DETECT_COMMON_EVENTS";
    public static final String _DPI_PREVENT_ACTIVITY = "DPI_PREVENT_ACTIVITY";
    public static final String _DPI_DETECT_ACTIVITY = "DPI_DETECT_ACTIVITY";
    public static final String _DPI_PREVENT_RULES = "DPI_PREVENT_RULES";
    public static final String _DPI_DETECT_RULES = "DPI_DETECT_RULES";
    public static final String _DPI_PREVENT_COMMON_EVENTS = "DPI_PREVENT_COMMON_EVENTS";
    public static final String _DPI_DETECT_COMMON_EVENTS = "DPI_DETECT_COMMON_EVENTS";
    public static final String _INTEGRITY_ACTIVITY = "INTEGRITY_ACTIVITY";
    public static final String _ANTI_MALWARE_ACTIVITY = "ANTI_MALWARE_ACTIVITY";
    public static final String _LOG_INSPECTION_ACTIVITY = "LOG_INSPECTION_ACTIVITY";
    /**
     * The four severity levels are separate keys. This class does not implement Comparable and
     * gives them no order, so LOW and CRITICAL cannot be ranked through it.
     */
    public static final String _LOG_INSPECTION_SEVERITY_LOW = "LOG_INSPECTION_SEVERITY_LOW";
    public static final String _LOG_INSPECTION_SEVERITY_MEDIUM = "LOG_INSPECTION_SEVERITY_MEDIUM";
    public static final String _LOG_INSPECTION_SEVERITY_HIGH = "LOG_INSPECTION_SEVERITY_HIGH";
    public static final String _LOG_INSPECTION_SEVERITY_CRITICAL = "LOG_INSPECTION_SEVERITY_CRITICAL";
    public static final String _INTEGRITY_SEVERITY_LOW = "INTEGRITY_SEVERITY_LOW";
    public static final String _INTEGRITY_SEVERITY_MEDIUM = "INTEGRITY_SEVERITY_MEDIUM";
    public static final String _INTEGRITY_SEVERITY_HIGH = "INTEGRITY_SEVERITY_HIGH";
    public static final String _INTEGRITY_SEVERITY_CRITICAL = "INTEGRITY_SEVERITY_CRITICAL";
    /**
     * Each scan action is its own key. Nothing here groups them under ANTI_MALWARE_ACTIVITY.
     */
    public static final String _ANTI_MALWARE_SCANACTION_PASS = "ANTI_MALWARE_SCANACTION_PASS";
    public static final String _ANTI_MALWARE_SCANACTION_DELETE = "ANTI_MALWARE_SCANACTION_DELETE";
    public static final String _ANTI_MALWARE_SCANACTION_QUARANTINE = "ANTI_MALWARE_SCANACTION_QUARANTINE";
    public static final String _ANTI_MALWARE_SCANACTION_CLEAN = "ANTI_MALWARE_SCANACTION_CLEAN";
    public static final String _ANTI_MALWARE_SCANACTION_DENY_ACCESS = "ANTI_MALWARE_SCANACTION_DENY_ACCESS";
    public static final String _ANTI_MALWARE_SCANACTION_FAILED = "ANTI_MALWARE_SCANACTION_FAILED";
    public static final String _WEB_REPUTATION_ACTIVITY = "WEB_REPUTATION_ACTIVITY";
    public static final String _WEB_REPUTATION_RISK_UNTESTED = "WEB_REPUTATION_RISK_UNTESTED";
    public static final String _WEB_REPUTATION_RISK_BLOCKED = "WEB_REPUTATION_RISK_BLOCKED";
    public static final String _WEB_REPUTATION_RISK_SUSPICIOUS = "WEB_REPUTATION_RISK_SUSPICIOUS";
    public static final String _WEB_REPUTATION_RISK_HIGHLY_SUSPICIOUS = "WEB_REPUTATION_RISK_HIGHLY_SUSPICIOUS";
    public static final String _WEB_REPUTATION_RISK_DANGEROUS = "WEB_REPUTATION_RISK_DANGEROUS";
    /**
     * These names lack the _COMPUTER_ACTIVITY suffix used by EnumCounterFilter, so a string such
     * as "RANSOMWARE_PAYLOAD_COMPUTER_ACTIVITY" is rejected by this class's fromValue.
     */
    public static final String _RANSOMWARE_ANTIMALWARE = "RANSOMWARE_ANTIMALWARE";
    public static final String _RANSOMWARE_WEBREPUTATION = "RANSOMWARE_WEBREPUTATION";
    public static final String _RANSOMWARE_INTEGRITY = "RANSOMWARE_INTEGRITY";
    public static final String _RANSOMWARE_PAYLOAD = "RANSOMWARE_PAYLOAD";

    /**
     * Every accepted value needs an instance constructed here. Its string constant alone does not
     * make fromValue accept it.
     */
    public static final EnumCounterSumFilter FIREWALL_PREVENT_ACTIVITY = new EnumCounterSumFilter(_FIREWALL_PREVENT_ACTIVITY);
    public static final EnumCounterSumFilter FIREWALL_DETECT_ACTIVITY = new EnumCounterSumFilter(_FIREWALL_DETECT_ACTIVITY);
    public static final EnumCounterSumFilter FIREWALL_PREVENT_RULES = new EnumCounterSumFilter(_FIREWALL_PREVENT_RULES);
    public static final EnumCounterSumFilter FIREWALL_DETECT_RULES = new EnumCounterSumFilter(_FIREWALL_DETECT_RULES);
    public static final EnumCounterSumFilter FIREWALL_PREVENT_COMMON_EVENTS = new EnumCounterSumFilter(_FIREWALL_PREVENT_COMMON_EVENTS);
    public static final EnumCounterSumFilter FIREWALL_DETECT_COMMON_EVENTS = new EnumCounterSumFilter(_FIREWALL_DETECT_COMMON_EVENTS);
    public static final EnumCounterSumFilter DPI_PREVENT_ACTIVITY = new EnumCounterSumFilter(_DPI_PREVENT_ACTIVITY);
    public static final EnumCounterSumFilter DPI_DETECT_ACTIVITY = new EnumCounterSumFilter(_DPI_DETECT_ACTIVITY);
    public static final EnumCounterSumFilter DPI_PREVENT_RULES = new EnumCounterSumFilter(_DPI_PREVENT_RULES);
    public static final EnumCounterSumFilter DPI_DETECT_RULES = new EnumCounterSumFilter(_DPI_DETECT_RULES);
    public static final EnumCounterSumFilter DPI_PREVENT_COMMON_EVENTS = new EnumCounterSumFilter(_DPI_PREVENT_COMMON_EVENTS);
    public static final EnumCounterSumFilter DPI_DETECT_COMMON_EVENTS = new EnumCounterSumFilter(_DPI_DETECT_COMMON_EVENTS);
    public static final EnumCounterSumFilter INTEGRITY_ACTIVITY = new EnumCounterSumFilter(_INTEGRITY_ACTIVITY);
    public static final EnumCounterSumFilter ANTI_MALWARE_ACTIVITY = new EnumCounterSumFilter(_ANTI_MALWARE_ACTIVITY);
    public static final EnumCounterSumFilter LOG_INSPECTION_ACTIVITY = new EnumCounterSumFilter(_LOG_INSPECTION_ACTIVITY);
    public static final EnumCounterSumFilter LOG_INSPECTION_SEVERITY_LOW = new EnumCounterSumFilter(_LOG_INSPECTION_SEVERITY_LOW);
    public static final EnumCounterSumFilter LOG_INSPECTION_SEVERITY_MEDIUM = new EnumCounterSumFilter(_LOG_INSPECTION_SEVERITY_MEDIUM);
    public static final EnumCounterSumFilter LOG_INSPECTION_SEVERITY_HIGH = new EnumCounterSumFilter(_LOG_INSPECTION_SEVERITY_HIGH);
    public static final EnumCounterSumFilter LOG_INSPECTION_SEVERITY_CRITICAL = new EnumCounterSumFilter(_LOG_INSPECTION_SEVERITY_CRITICAL);
    public static final EnumCounterSumFilter INTEGRITY_SEVERITY_LOW = new EnumCounterSumFilter(_INTEGRITY_SEVERITY_LOW);
    public static final EnumCounterSumFilter INTEGRITY_SEVERITY_MEDIUM = new EnumCounterSumFilter(_INTEGRITY_SEVERITY_MEDIUM);
    public static final EnumCounterSumFilter INTEGRITY_SEVERITY_HIGH = new EnumCounterSumFilter(_INTEGRITY_SEVERITY_HIGH);
    public static final EnumCounterSumFilter INTEGRITY_SEVERITY_CRITICAL = new EnumCounterSumFilter(_INTEGRITY_SEVERITY_CRITICAL);
    public static final EnumCounterSumFilter ANTI_MALWARE_SCANACTION_PASS = new EnumCounterSumFilter(_ANTI_MALWARE_SCANACTION_PASS);
    public static final EnumCounterSumFilter ANTI_MALWARE_SCANACTION_DELETE = new EnumCounterSumFilter(_ANTI_MALWARE_SCANACTION_DELETE);
    public static final EnumCounterSumFilter ANTI_MALWARE_SCANACTION_QUARANTINE = new EnumCounterSumFilter(_ANTI_MALWARE_SCANACTION_QUARANTINE);
    public static final EnumCounterSumFilter ANTI_MALWARE_SCANACTION_CLEAN = new EnumCounterSumFilter(_ANTI_MALWARE_SCANACTION_CLEAN);
    public static final EnumCounterSumFilter ANTI_MALWARE_SCANACTION_DENY_ACCESS = new EnumCounterSumFilter(_ANTI_MALWARE_SCANACTION_DENY_ACCESS);
    public static final EnumCounterSumFilter ANTI_MALWARE_SCANACTION_FAILED = new EnumCounterSumFilter(_ANTI_MALWARE_SCANACTION_FAILED);
    public static final EnumCounterSumFilter WEB_REPUTATION_ACTIVITY = new EnumCounterSumFilter(_WEB_REPUTATION_ACTIVITY);
    public static final EnumCounterSumFilter WEB_REPUTATION_RISK_UNTESTED = new EnumCounterSumFilter(_WEB_REPUTATION_RISK_UNTESTED);
    public static final EnumCounterSumFilter WEB_REPUTATION_RISK_BLOCKED = new EnumCounterSumFilter(_WEB_REPUTATION_RISK_BLOCKED);
    public static final EnumCounterSumFilter WEB_REPUTATION_RISK_SUSPICIOUS = new EnumCounterSumFilter(_WEB_REPUTATION_RISK_SUSPICIOUS);
    public static final EnumCounterSumFilter WEB_REPUTATION_RISK_HIGHLY_SUSPICIOUS = new EnumCounterSumFilter(_WEB_REPUTATION_RISK_HIGHLY_SUSPICIOUS);
    public static final EnumCounterSumFilter WEB_REPUTATION_RISK_DANGEROUS = new EnumCounterSumFilter(_WEB_REPUTATION_RISK_DANGEROUS);
    public static final EnumCounterSumFilter RANSOMWARE_ANTIMALWARE = new EnumCounterSumFilter(_RANSOMWARE_ANTIMALWARE);
    public static final EnumCounterSumFilter RANSOMWARE_WEBREPUTATION = new EnumCounterSumFilter(_RANSOMWARE_WEBREPUTATION);
    public static final EnumCounterSumFilter RANSOMWARE_INTEGRITY = new EnumCounterSumFilter(_RANSOMWARE_INTEGRITY);
    public static final EnumCounterSumFilter RANSOMWARE_PAYLOAD = new EnumCounterSumFilter(_RANSOMWARE_PAYLOAD);

    /**
     * Returns the key string, identical to toString.
     */
    public String getValue() {
        return _value_;
    }

    /**
     * Looks up this class's own map only. fromValue("FIREWALL_PREVENT_ACTIVITY") returns
     * EnumCounterSumFilter.FIREWALL_PREVENT_ACTIVITY, never the EnumCounterFilter constant.
     * Unknown text, differing case and null throw IllegalArgumentException.
     */
    public static EnumCounterSumFilter fromValue(String value) throws IllegalArgumentException {
        EnumCounterSumFilter enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    /**
     * This is the entry point Axis's EnumDeserializer calls to convert XML text, and it delegates
     * directly to fromValue.
     */
    public static EnumCounterSumFilter fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * EnumCounterSumFilter.DPI_DETECT_RULES.equals(EnumCounterFilter.DPI_DETECT_RULES) is false
     * even though their text and hash codes match.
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
     * Restores the registered singleton after Java deserialization. An unregistered value makes
     * the read fail with IllegalArgumentException.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(_value_);
    }

    /**
     * mechType is unused, and each call builds a serializer for the supplied types. Its output
     * text is the value string that fromString accepts back.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumSerializer(javaType, xmlType);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new EnumDeserializer(javaType, xmlType);
    }

    private static final TypeDesc typeDesc = new TypeDesc(EnumCounterSumFilter.class);

    static {
        // Executes after typeDesc is assigned, because static initializers run in source order.
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumCounterSumFilter"));
    }

    /**
     * Returns the shared TypeDesc itself, so modifications through it are seen by all callers.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
