package com.dranotix.commoncore.resources;

import com.pelsavio.ds.platform.objects.Namespace;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The strings of one properties bundle in one locale. A key the bundle lacks is logged and stands
 * for itself.
 */
public class ResourceManager {

    private static final Log log = LogFactory.getLog(ResourceManager.class);

    private static final Map<String, ResourceManager> managers = new ConcurrentHashMap<>();

    private final Locale locale;
    private final ResourceBundle bundle;

    private ResourceManager(Locale locale, String bundleKey) {
        this.locale = locale;
        ResourceBundle found = null;
        try {
            found = ResourceBundle.getBundle(bundleKey, locale, ResourceManager.class.getClassLoader());
        } catch (MissingResourceException e) {
            log.warn("No resource bundle " + bundleKey);
        }
        this.bundle = found;
    }

    /** The manager of the bundle (a base name such as Namespace.getResourceBundleKey()) in the locale. */
    public static ResourceManager getInstance(Locale locale, String bundleKey) {
        return managers.computeIfAbsent(bundleKey + "|" + locale, k -> new ResourceManager(locale, bundleKey));
    }

    /** The manager of the namespace's bundle in the locale. */
    public static ResourceManager getInstance(Locale locale, Namespace namespace) {
        return getInstance(locale, namespace.getResourceBundleKey());
    }

    public Locale getLocale() {
        return locale;
    }

    public String getString(String key) {
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        log.warn("Missing resource " + key);
        return key;
    }

    /** The string formatted with the arguments ({0}, {1}, ...). */
    public String format(String key, Object[] args) {
        return new MessageFormat(getString(key), locale).format(args == null ? new Object[0] : args);
    }
}
