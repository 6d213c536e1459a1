/*
 * Builds EnumEditableSettingKey.java from the application's setting registry instead of from a
 * fixed list. getValues first triggers loading of the system setting class, then passes the
 * system-level maps and each feature's editable and hidden maps to updateSettingInfoMap. These
 * calls must all run before getSettingInfoMap is read, because the removal, sort and filter below
 * work only on what that map holds at that moment. The result is the sorted, externally settable,
 * non-hidden keys, turned into constant names. main normalizes the directory argument, and any
 * exception ends the process with status 1.
 */
package com.dranotix.manager.webclient.webservice.manager.util;

import com.dranotix.commoncore.util.AxisEnumWriter;
import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.manager.core.db.SystemSetting;
import com.dranotix.manager.core.db.settings.ISettingInfo;
import com.dranotix.manager.core.db.settings.SystemSettingEditable;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.pelsavio.ds.antimalware.db.settings.ActivityMonitoringSettingEditable;
import com.pelsavio.ds.antimalware.db.settings.ActivityMonitoringSettingHidden;
import com.pelsavio.ds.antimalware.db.settings.AntiMalwareSettingEditable;
import com.pelsavio.ds.antimalware.db.settings.AntiMalwareSettingHidden;
import com.pelsavio.ds.antimalware.db.settings.WebReputationSettingEditable;
import com.pelsavio.ds.antimalware.db.settings.WebReputationSettingHidden;
import com.pelsavio.ds.integrity.db.settings.IntegritySettingEditable;
import com.pelsavio.ds.integrity.db.settings.IntegritySettingHidden;
import com.pelsavio.ds.loginspection.db.settings.LogInspectionSettingEditable;
import com.pelsavio.ds.loginspection.db.settings.LogInspectionSettingHidden;
import com.pelsavio.ds.network.db.settings.DeepPacketInspectionSettingEditable;
import com.pelsavio.ds.network.db.settings.DeepPacketInspectionSettingHidden;
import com.pelsavio.ds.network.db.settings.FirewallSettingEditable;
import com.pelsavio.ds.network.db.settings.FirewallSettingHidden;
import com.pelsavio.ds.network.db.settings.NetworkSettingEditable;
import com.pelsavio.ds.network.db.settings.NetworkSettingHidden;
import com.pelsavio.ds.platform.objects.NamespaceKey;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Class used to generate the EnumEditableSettingKey Class.
 */
public class GenerateWebServiceSystemSettingFiles {

    private static final String ENUM_NAME = "EnumEditableSettingKey.java";
    private static final String PACKAGE = "com.dranotix.manager.webclient.webservice.manager";

    /**
     * Generates EnumEditableSettingKey.
     * @param args args[0] is the absolute path of the file to be generated.
     */
    public static void main(String[] args) {
        // Every failure, including a missing argument or a write error, is printed, and main
        // then exits with a non-zero status.
        try {
            String path = args[0];
            // The trailing-separator rule matches the other generators, so "/out" leads to
            // "/out/EnumEditableSettingKey.java".
            if (!path.endsWith(File.separator)) {
                path += File.separator;
            }

            generateSystemSettignEnum(path);

        } catch (Exception ex) {
            System.out.println("Could not generate Webservice System Setting files: " + ex.getMessage());
            ex.printStackTrace();
            System.exit(1);
        }
    }

    private static void generateSystemSettignEnum(String path) throws IOException {

        File enumFile = new File(path + ENUM_NAME);
        AxisEnumWriter aew = new AxisEnumWriter(enumFile, PACKAGE, getValues());
        aew.write();
    }

    private static List<String> getValues() {
        List<String> returnList = new ArrayList<String>();

        // force system setting class to be initialized with the system setting map so the values
        // below can be created
        SystemSettingEditable.activeSessionsAllowed.getKey();

        // add the settings of every feature to the system setting map
        SystemSetting.updateSettingInfoMap(SystemSettingEditable.settingsMap);
        SystemSetting.updateSettingInfoMap(SystemSettingHidden.settingsMap);

        // Each feature contributes a pair: its editable map goes to SystemSettingEditable and its
        // hidden map goes to SystemSettingHidden. The removal loop below reads
        // SystemSettingHidden.settingsMap, so which keys count as hidden depends on what that map
        // holds once these calls finish.
        SystemSettingEditable.updateSettingInfoMap(AntiMalwareSettingEditable.settingsMap);
        SystemSettingHidden.updateSettingInfoMap(AntiMalwareSettingHidden.settingsMap);

        SystemSettingEditable.updateSettingInfoMap(WebReputationSettingEditable.settingsMap);
        SystemSettingHidden.updateSettingInfoMap(WebReputationSettingHidden.settingsMap);

        SystemSettingEditable.updateSettingInfoMap(ActivityMonitoringSettingEditable.settingsMap);
        SystemSettingHidden.updateSettingInfoMap(ActivityMonitoringSettingHidden.settingsMap);

        SystemSettingEditable.updateSettingInfoMap(IntegritySettingEditable.settingsMap);
        SystemSettingHidden.updateSettingInfoMap(IntegritySettingHidden.settingsMap);

        SystemSettingEditable.updateSettingInfoMap(LogInspectionSettingEditable.settingsMap);
        SystemSettingHidden.updateSettingInfoMap(LogInspectionSettingHidden.settingsMap);

        SystemSettingEditable.updateSettingInfoMap(FirewallSettingEditable.settingsMap);
        SystemSettingHidden.updateSettingInfoMap(FirewallSettingHidden.settingsMap);

        SystemSettingEditable.updateSettingInfoMap(DeepPacketInspectionSettingEditable.settingsMap);
        SystemSettingHidden.updateSettingInfoMap(DeepPacketInspectionSettingHidden.settingsMap);

        SystemSettingEditable.updateSettingInfoMap(NetworkSettingEditable.settingsMap);
        SystemSettingHidden.updateSettingInfoMap(NetworkSettingHidden.settingsMap);

        // enum values are put into alphabetical order; hidden settings are removed since they should not be
        // made accessible to users
        Hashtable<String, ISettingInfo> allSettings = SystemSetting.getSettingInfoMap();
        // Removal acts on the Hashtable that getSettingInfoMap returns. A hidden key that is
        // absent from it is simply ignored by remove.
        for (String hiddenKey : SystemSettingHidden.settingsMap.keySet()) {
            allSettings.remove(hiddenKey);
        }
        // The keys are copied into an array of exactly the map's size so that Arrays.sort can
        // reorder them, since Hashtable key order is unspecified.
        String[] allKeys = new String[allSettings.size()];
        allSettings.keySet().toArray(allKeys);
        // Only the decoded key part is compared and the namespace is ignored; both strings are
        // decoded again on every comparison. For example, if o1 decodes to "alpha" and o2 to
        // "beta", compareTo is negative and o1 sorts first. Arrays.sort on objects is stable, so
        // keys with equal key parts keep their Hashtable order.
        Arrays.sort(allKeys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                NamespaceKey nsk1 = NamespaceKey.decode(o1);
                NamespaceKey nsk2 = NamespaceKey.decode(o2);

                return nsk1.getKey().compareTo(nsk2.getKey());
            }
        });

        // Iterating the sorted array rather than the map keeps the output in key order. Settings
        // whose isSettableExternally is false are skipped, so the result can be shorter than
        // allKeys.
        for (String key : allKeys) {
            // get cannot return null here, because each key came from this map and a Hashtable
            // holds no null values.
            ISettingInfo setting = allSettings.get(key);
            if (setting.isSettableExternally()) {
                NamespaceKey namespaceKey = NamespaceKey.decode(key);
                // Only the key part, not the namespace, is converted, so the constant name depends
                // on getKey alone.
                returnList.add(StringUtilities.systemSettingKeyToConstantName(namespaceKey.getKey()));
            }
        }

        return returnList;
    }
}
