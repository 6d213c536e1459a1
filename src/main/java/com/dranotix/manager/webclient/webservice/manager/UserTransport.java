/*
 * Carries one manager user account through the SOAP API as an Axis bean, as a subclass of
 * TransportObject. It holds contact strings, a password string, three account flags, a user ID and
 * a role ID. The static block fills a TypeDesc of its own, separate from the base class's, and the
 * static factory methods build Axis bean serializers and deserializers over it. equals and
 * hashCode cover all fifteen fields, the password included.
 */
package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.util.AxisUtilities;

import java.util.Arrays;

import javax.xml.namespace.QName;

import org.apache.axis.Constants;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * A manager user (administrator).
 */
public class UserTransport extends TransportObject {

    private static final long serialVersionUID = 1L;

    private String country;
    private String description;
    private String emailAddress;
    private String fullName;
    /**
     * ID and roleID are primitive ints, so a value that was never set reads as 0 rather than null;
     * the three boolean flags likewise start false.
     */
    private int ID;
    private String language;
    private boolean lockedOut;
    private String mobileNumber;
    private String pagerNumber;
    private String password;
    private boolean passwordNeverExpires;
    private String phoneNumber;
    private boolean receiveNotifications;
    private int roleID;
    private String username;

    public UserTransport() {
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getID() {
        return ID;
    }

    /**
     * Under JavaBeans naming, getID and setID give a property called ID, not iD, because its first
     * two letters are capitals; that is the name the ID element below uses.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isLockedOut() {
        return lockedOut;
    }

    public void setLockedOut(boolean lockedOut) {
        this.lockedOut = lockedOut;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPagerNumber() {
        return pagerNumber;
    }

    public void setPagerNumber(String pagerNumber) {
        this.pagerNumber = pagerNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPasswordNeverExpires() {
        return passwordNeverExpires;
    }

    public void setPasswordNeverExpires(boolean passwordNeverExpires) {
        this.passwordNeverExpires = passwordNeverExpires;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isReceiveNotifications() {
        return receiveNotifications;
    }

    public void setReceiveNotifications(boolean receiveNotifications) {
        this.receiveNotifications = receiveNotifications;
    }

    public int getRoleID() {
        return roleID;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The primitives are boxed here, so deepEquals compares them by value and deepHashCode uses
     * the wrapper hashes: an int adds its own value, true adds 1231 and false adds 1237. A user
     * with ID 5 thus feeds 5 into the fifth step of the hash.
     */
    private Object[] fields() {
        return new Object[] {country, description, emailAddress, fullName, ID, language, lockedOut, mobileNumber, pagerNumber, password, passwordNeverExpires, phoneNumber, receiveNotifications, roleID, username};
    }

    private Object __equalsCalc = null;

    public synchronized boolean equals(Object obj) {
        // A subclass instance also passes this test; TransportObject defines no equals of its own,
        // so only the fifteen fields here decide the result.
        if (!(obj instanceof UserTransport)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // A nested call on this instance, made while its comparison is under way, returns only
        // whether obj is the object already being compared.
        if (__equalsCalc != null) {
            return __equalsCalc == obj;
        }
        __equalsCalc = obj;
        UserTransport other = (UserTransport) obj;
        boolean _equals = Arrays.deepEquals(fields(), other.fields());
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;

    public synchronized int hashCode() {
        // A nested call while this instance is already hashing gives 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = Arrays.deepHashCode(fields());
        __hashCodeCalc = false;
        return _hashCode;
    }

    /**
     * This is separate from TransportObject's descriptor, which carries only the base XML type
     * name and no elements.
     */
    private static final TypeDesc typeDesc = new TypeDesc(UserTransport.class, true);

    static {
        String ns = "http://manager.webservice.webclient.manager.dranotix.com";
        typeDesc.setXmlType(new QName(ns, "UserTransport"));
        AxisUtilities.addElement(typeDesc, "country", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "description", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "emailAddress", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "fullName", Constants.XSD_STRING, true);
        // The final argument is false for exactly the primitive fields (ID, lockedOut,
        // passwordNeverExpires, receiveNotifications and roleID) and true for every String field,
        // so it follows whether the Java field can hold null.
        AxisUtilities.addElement(typeDesc, "ID", Constants.XSD_INT, false);
        AxisUtilities.addElement(typeDesc, "language", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "lockedOut", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "mobileNumber", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "pagerNumber", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "password", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "passwordNeverExpires", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "phoneNumber", Constants.XSD_STRING, true);
        AxisUtilities.addElement(typeDesc, "receiveNotifications", Constants.XSD_BOOLEAN, false);
        AxisUtilities.addElement(typeDesc, "roleID", Constants.XSD_INT, false);
        // Each element name spells a bean property name, so renaming a getter and setter pair
        // means renaming its element here as well.
        AxisUtilities.addElement(typeDesc, "username", Constants.XSD_STRING, true);
    }

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Axis finds these static methods on the bean class by name when it needs a serializer or
     * deserializer; every call builds a new one over the shared typeDesc.
     */
    public static Serializer getSerializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanSerializer(javaType, xmlType, typeDesc);
    }

    public static Deserializer getDeserializer(String mechType, Class<?> javaType, QName xmlType) {
        return new BeanDeserializer(javaType, xmlType, typeDesc);
    }
}
