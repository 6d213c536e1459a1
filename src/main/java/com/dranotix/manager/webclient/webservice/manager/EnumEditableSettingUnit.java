/*
 * Holds sixteen unit labels for setting values as one instance each. They cover list identifiers,
 * time spans from SECONDS to YEARS, sizes, a percentage and address-like kinds. The constructor
 * registers every instance in a static text-keyed map. fromValue and fromString resolve text
 * through it and throw for anything unregistered, and readResolve replaces deserialized copies
 * with the registered instances. Static Axis factories and a TypeDesc bind the class to its XML
 * type name. The values are labels only; no conversion between units, such as minutes to seconds,
 * happens here.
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
 * Axis enumeration EnumEditableSettingUnit. Written by AxisEnumWriter.
 */
public class EnumEditableSettingUnit implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds sixteen entries once initialization finishes, one for each constant below.
     */
    private static final Map<String, EnumEditableSettingUnit> _table_ = new HashMap<String, EnumEditableSettingUnit>();

    private final String _value_;

    protected EnumEditableSettingUnit(String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    /**
     * Every string is distinct, which keeps each constant's entry in _table_ from being
     * overwritten.
     */
    public static final String _IPLIST_ID = "IPLIST_ID";
    public static final String _PORTLIST_ID = "PORTLIST_ID";
    public static final String _NONE = "NONE";
    public static final String _SECONDS = "SECONDS";
    public static final String _MINUTES = "MINUTES";
    public static final String _HOURS = "HOURS";
    public static final String _DAYS = "DAYS";
    public static final String _WEEKS = "WEEKS";
    public static final String _MONTHS = "MONTHS";
    public static final String _YEARS = "YEARS";
    public static final String _KBYTES = "KBYTES";
    public static final String _MBYTES = "MBYTES";
    public static final String _PERCENT = "PERCENT";
    public static final String _PORT = "PORT";
    public static final String _HOST = "HOST";
    public static final String _EMAIL = "EMAIL";

    /**
     * Construction follows declaration order, but the map is a HashMap and keeps no order, so the
     * sequence from SECONDS to YEARS is not available at run time.
     */
    public static final EnumEditableSettingUnit IPLIST_ID = new EnumEditableSettingUnit(_IPLIST_ID);
    public static final EnumEditableSettingUnit PORTLIST_ID = new EnumEditableSettingUnit(_PORTLIST_ID);
    public static final EnumEditableSettingUnit NONE = new EnumEditableSettingUnit(_NONE);
    public static final EnumEditableSettingUnit SECONDS = new EnumEditableSettingUnit(_SECONDS);
    public static final EnumEditableSettingUnit MINUTES = new EnumEditableSettingUnit(_MINUTES);
    public static final EnumEditableSettingUnit HOURS = new EnumEditableSettingUnit(_HOURS);
    public static final EnumEditableSettingUnit DAYS = new EnumEditableSettingUnit(_DAYS);
    public static final EnumEditableSettingUnit WEEKS = new EnumEditableSettingUnit(_WEEKS);
    public static final EnumEditableSettingUnit MONTHS = new EnumEditableSettingUnit(_MONTHS);
    public static final EnumEditableSettingUnit YEARS = new EnumEditableSettingUnit(_YEARS);
    public static final EnumEditableSettingUnit KBYTES = new EnumEditableSettingUnit(_KBYTES);
    public static final EnumEditableSettingUnit MBYTES = new EnumEditableSettingUnit(_MBYTES);
    public static final EnumEditableSettingUnit PERCENT = new EnumEditableSettingUnit(_PERCENT);
    public static final EnumEditableSettingUnit PORT = new EnumEditableSettingUnit(_PORT);
    /**
     * HOST is also a value of EnumEditableSettingStoredScope. The two are separate objects in
     * separate maps and are never equal.
     */
    public static final EnumEditableSettingUnit HOST = new EnumEditableSettingUnit(_HOST);
    public static final EnumEditableSettingUnit EMAIL = new EnumEditableSettingUnit(_EMAIL);

    public String getValue() {
        return _value_;
    }

    /**
     * Example: fromValue("KBYTES") returns KBYTES. "KB" or "kbytes" is not a key and raises
     * IllegalArgumentException with that text as its message.
     */
    public static EnumEditableSettingUnit fromValue(String value) throws IllegalArgumentException {
        EnumEditableSettingUnit enumeration = _table_.get(value);
        if (enumeration == null) {
            throw new IllegalArgumentException(value);
        }
        return enumeration;
    }

    public static EnumEditableSettingUnit fromString(String value) throws IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Worked number: "DAYS" hashes to 68×29791 + 65×961 + 89×31 + 83 = 2091095.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return _value_;
    }

    /**
     * Restores the single registered instance after deserialization. A stream value missing from
     * the map causes IllegalArgumentException.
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

    private static final TypeDesc typeDesc = new TypeDesc(EnumEditableSettingUnit.class);

    static {
        typeDesc.setXmlType(new QName("http://manager.webservice.webclient.manager.dranotix.com", "EnumEditableSettingUnit"));
    }

    /**
     * Returns the shared descriptor itself, so changes made through it are seen by every later
     * caller.
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
