package com.pelsavio.ds.ui1.util;

import com.dranotix.ui1.DynamicPropertyObject;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanIntrospector;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.SuppressPropertiesBeanIntrospector;

/**
 * PropertyUtilities builds upon PropertyUtils, adding lookup of summary
 * properties on DynamicPropertyObject beans and re-registration of bean
 * introspectors without duplicates.
 * <p/>
 * example usage:
 * <p/>
 * PropertyUtilities.removeBeanIntrospector(SuppressPropertiesBeanIntrospector.SUPPRESS_CLASS);
 * PropertyUtilities.addBeanIntrospector(specialThreadSafeInstrospector);
 * <p/>
 *
 */
public class PropertyUtilities extends PropertyUtils {

    // registers the introspector, replacing any earlier registration of the same instance
    public static void addBeanIntrospector(BeanIntrospector anIntrospector) {
        // getProperty calls this on every lookup, so without the removal the introspector list
        // would grow with each call.
        PropertyUtils.removeBeanIntrospector(anIntrospector);
        PropertyUtils.addBeanIntrospector(anIntrospector);
    }

    /**
     * This method returns the value of the specified property for the specified
     * bean, with no type conversions. Please reference @PropertyUtils for all
     * other definitions around format expected for propertyName.
     *
     * @param bean         Bean whose property is to be extracted
     * @param propertyName Possibly indexed and/or nested name of the property
     *                     to be extracted
     * @return the value of the bean property
     * @throws IllegalAccessException    if the caller does not have
     *                                   access to the property accessor method
     * @throws InvocationTargetException if the property accessor method
     *                                   throws an exception
     * @throws NoSuchMethodException     if an accessor method for this
     *                                   propety cannot be found
     */
    public static Object getProperty(Object bean, String propertyName)
            throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {
        // A null summary name skips the summary lookup and reads the plain bean property.
        return getProperty(bean, propertyName, (String)null);
    }

    /**
     * This method returns the value of the specified property for the specified
     * bean, with no type conversions. Please reference @PropertyUtils for all
     * other definitions around format expected for propertyName.
     *
     * @param bean         Bean whose property is to be extracted
     * @param propertyName Possibly indexed and/or nested name of the property
     *                     to be extracted
     * @param summaryName  Possibly null summary name
     * @return the summary property if specified and found, otherwise the bean property
     * @throws IllegalAccessException    if the caller does not have
     *                                   access to the property accessor method
     * @throws InvocationTargetException if the property accessor method
     *                                   throws an exception
     * @throws NoSuchMethodException     if an accessor method for this
     *                                   propety cannot be found
     */
    public static Object getProperty(Object bean, String propertyName, String summaryName)
            throws IllegalAccessException, InvocationTargetException,
            NoSuchMethodException {
        // Only DynamicPropertyObject beans have summary properties. A null summary value falls
        // through to the plain property, so a summary that is set to null looks the same as a
        // missing one.
        if (summaryName != null && bean instanceof DynamicPropertyObject) {
            DynamicPropertyObject dpobj = (DynamicPropertyObject) bean;
            Object property = dpobj.getSummaryProperty(summaryName, propertyName);
            if (property != null) {
                return property;
            }
        }

        // suppress access to the "class" property
        PropertyUtilities.addBeanIntrospector(SuppressPropertiesBeanIntrospector.SUPPRESS_CLASS);
        // With "class" suppressed, asking for that property finds no accessor and throws
        // NoSuchMethodException.
        return PropertyUtils.getProperty(bean, propertyName);
    }
}
