/*
 * Looks up the metadata for a setting the web service may change, given its enum key. Host-level
 * and system-level settings are searched separately by a shared private lookup. That lookup fails
 * with a ValidationException when no setting matches or when the match is not settable externally.
 */
package com.dranotix.manager.webclient.webservice.manager.factory;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.manager.core.db.SystemSetting;
import com.dranotix.manager.core.db.settings.IHostSettingInfo;
import com.dranotix.manager.core.db.settings.ISettingInfo;
import com.dranotix.manager.core.db.settings.ISystemSettingInfo;
import com.dranotix.manager.webclient.webservice.manager.EnumEditableSettingKey;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

import java.util.HashMap;
import java.util.Map;

public class SystemSettingEditableFactory {

    public static IHostSettingInfo getHostSettingInfo(EnumEditableSettingKey key) throws ValidationException {
        return (IHostSettingInfo) getInfo(key, true);
    }

    /**
     * Searches system-level settings first, and only an invalidSetting failure triggers a second
     * search among host-level settings. An unableToSetSetting failure is rethrown without the
     * fallback.
     */
    public static ISystemSettingInfo getSystemSettingInfo(EnumEditableSettingKey key) throws ValidationException {
        try {
            return (ISystemSettingInfo) getInfo(key, false);
        } catch (ValidationException e) {
            if (e.getResource().getKey().equals("error.webservice.invalidSetting")) {
                return (ISystemSettingInfo) getInfo(key, true);
            } else {
                throw (e);
            }
        }
    }

    private static ISettingInfo getInfo(EnumEditableSettingKey key, boolean treeSettings) throws ValidationException {
        ISettingInfo returnValue = null;
        String searchKey = StringUtilities.constantNametoSystemSettingKey(key.toString());

        Map<String, ISettingInfo> settings = new HashMap<String, ISettingInfo>();
        for (ISettingInfo info : SystemSetting.getSettingInfoMap().values()) {
            // When treeSettings is true only host settings are kept, and when false only the
            // others, so each search sees just one group.
            if (treeSettings && info.isHostSetting()) {
                settings.put(info.getKey(), info);
            } else if (!treeSettings && !info.isHostSetting()) {
                settings.put(info.getKey(), info);
            }
        }

        // Search for the setting using the whole key given.
        for (Map.Entry<String, ISettingInfo> s : settings.entrySet()) {
            // HashMap iteration order is unspecified, so if two keys differ only in case, which
            // one is returned is not fixed.
            if (s.getKey().equalsIgnoreCase(searchKey)) {
                returnValue = s.getValue();
                break;
            }
        }

        if (returnValue == null) {
            // Strip off the namespace and try again.
            for (ISettingInfo info : settings.values()) {
                String keyWithNamespace = info.getKey();
                int colonPos = keyWithNamespace.indexOf(':');
                // The check colonPos > 0 skips keys with no colon or a leading colon. For a key
                // ns:abc, the text after the first colon, abc, is compared case-insensitively with
                // the search key.
                if (colonPos > 0) {
                    String keyWithoutNamespace = keyWithNamespace.substring(colonPos + 1);
                    if (keyWithoutNamespace.equalsIgnoreCase(searchKey)) {
                        returnValue = info;
                        break;
                    }
                }
            }
        }

        if (returnValue == null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidSetting", new Object[]{key.toString()}));
        }
        else if (!returnValue.isSettableExternally()) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.unableToSetSetting"));
        }
        return returnValue;
    }
}
