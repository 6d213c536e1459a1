package com.dranotix.manager.webclient.webservice.manager.factory;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.CounterFilter;
import com.dranotix.manager.core.util.CounterUtilities;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.StatisticsCache;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.manager.webclient.webservice.manager.EnumCounterSumFilter;
import com.pelsavio.ds.antimalware.util.AntiMalwareCounterFilter;
import com.pelsavio.ds.integrity.util.IntegrityCounterFilter;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.loginspection.util.LogInspectionCounterFilter;
import com.pelsavio.ds.network.util.NetworkCounterFilter;
import com.pelsavio.ds.network.util.PayloadOptionsFilter;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains the names of the counters that will be used for different
 * EnumCounterSumFilter
 * 
 */
public class CounterSumRetriever
{
    /**
     * This class contains the different parameter used by this class.
     * 
     */
    public static class Parameters
    {
        /**
         * Set only for the payload activity and payload rule entries. Every other entry leaves
         * this null, and retrieveSum passes that null on unchanged.
         */
        private PayloadOptionsFilter payloadOptionsFilter;
        private CounterFilter counterFilter;
        /**
         * getCache creates this lazily and getResetCache replaces it. Nothing else in this class
         * assigns it.
         */
        private StatisticsCache<Long> cache = null;
        private boolean useCacheForResult = false;
        /**
         * Name given to every StatisticsCache built by this object. Entries registered with
         * useCacheForResult false use the enum constant's toString() as this name, and the others
         * use a fixed string.
         */
        private String name;

        /**
         * Constructor for Parameters object that takes
         * 
         * @param name - name that will be used to create internal
         *            StatisticsCache. This also serves as the name of the
         *            corresponding counter
         * @param useCacheForResult - boolean value that tells the caller method
         *            if a StatisticsCache object will be used
         * @param counterFilter - used in rethreiving summary of counters
         */
        public Parameters(String name, boolean useCacheForResult, CounterFilter counterFilter)
        {
            // This constructor leaves payloadOptionsFilter null.
            this.name = name;
            this.useCacheForResult = useCacheForResult;
            this.counterFilter = counterFilter;
        }

        /**
         * Constructor for Parameters object that takes
         * 
         * @param name - name that will be used to create internal
         *            StatisticsCache. This also serves as the name of the
         *            corresponding counter
         * @param useCacheForResult - boolean value that tells the caller method
         *            if a StatisticsCache object will be used
         * @param counterFilter - used in rethreiving summary of counters
         * @param payloadOptionsFilter payloadOptionsFilter
         * 
         */
        public Parameters(String name, boolean useCacheForResult, CounterFilter counterFilter, PayloadOptionsFilter payloadOptionsFilter)
        {
            this.name = name;
            this.useCacheForResult = useCacheForResult;
            this.counterFilter = counterFilter;
            this.payloadOptionsFilter = payloadOptionsFilter;
        }

        /**
         * @param payloadOptionsFilter payloadOptionsFilter to set
         */
        public void setPayloadOptionsFilter(PayloadOptionsFilter payloadOptionsFilter)
        {
            // Each instance lives in the static map and is shared by every caller. Setting a
            // filter here changes what all later retrieveSum calls for that enum constant use.
            this.payloadOptionsFilter = payloadOptionsFilter;
        }

        /**
         * @return payloadOptionsFilter of this Parameters
         */
        public PayloadOptionsFilter getPayloadOptionsFilter()
        {
            return payloadOptionsFilter;
        }

        /**
         * @return useCacheForResult
         */
        public boolean isCachedForResult()
        {
            // Fixed at construction, since there is no setter for it.
            return useCacheForResult;
        }

        /**
         * @param counterFilter counterFilter to set
         */
        public void setCounterFilter(CounterFilter counterFilter)
        {
            // Same shared-state rule as setPayloadOptionsFilter: the new filter applies to every
            // later lookup of this entry.
            this.counterFilter = counterFilter;
        }

        /**
         * @return this Parameter's CounterFilter
         */
        public CounterFilter getCounterFilter()
        {
            return counterFilter;
        }

        /**
         * This returns the StatisticsCache. If StatisticsCache is null, then a
         * new StatisticsCache object will be initialized and returned
         * 
         * @return StatisticsCache of this Parameter
         */
        public StatisticsCache<Long> getCache()
        {
            // The first call builds the cache. Later calls return that same instance until
            // getResetCache replaces it.
            if (cache == null)
            {
                cache = new StatisticsCache<Long>(name);
            }
            return cache;
        }

        /**
         * This returns the StatisticsCache. A new StatisticsCache object will
         * be initialized and returned
         * 
         * @return StatisticsCache of this Parameter
         */
        public StatisticsCache<Long> getResetCache()
        {
            // Always builds a fresh cache and drops this object's reference to the old one.
            // Callers still holding the old cache keep it, but getCache returns the new one from
            // now on.
            cache = new StatisticsCache<Long>(name);
            return cache;
        }
    }


    /**
     * Filled once in the static initializer and only read afterwards. An enum constant with no
     * entry makes retrieveSum throw ValidationException. Putting the same key twice keeps only the
     * last Parameters.
     */
    private static Map<EnumCounterSumFilter, Parameters> map;
    /**
     * Runs once when the class is loaded, so every retrieveSum call sees the full set of entries.
     */
    static
    {
        map = new HashMap<EnumCounterSumFilter, Parameters>();

        // **************************************************************************
        // Network-related counters are from Network Module
        // **************************************************************************

        // Firewall Activity
        map.put(EnumCounterSumFilter.FIREWALL_PREVENT_ACTIVITY, new Parameters("PacketPreventedSum", true, NetworkCounterFilter.PACKET_PREVENT));
        // Entries with useCacheForResult true get fixed cache names like these. Entries with false
        // name their cache after the enum constant instead.
        map.put(EnumCounterSumFilter.FIREWALL_DETECT_ACTIVITY, new Parameters("PacketDetectOnlySum", true, NetworkCounterFilter.PACKET_DETECT));

        // Firewall Rules
        map.put(EnumCounterSumFilter.FIREWALL_PREVENT_RULES, new Parameters(EnumCounterSumFilter.FIREWALL_PREVENT_RULES.toString(), false,
                NetworkCounterFilter.PACKET_PREVENT_FILTERS));
        map.put(EnumCounterSumFilter.FIREWALL_DETECT_RULES, new Parameters(EnumCounterSumFilter.FIREWALL_DETECT_RULES.toString(), false,
                NetworkCounterFilter.PACKET_DETECT_FILTERS));

        // Firewall Common Events
        map.put(EnumCounterSumFilter.FIREWALL_PREVENT_COMMON_EVENTS, new Parameters(EnumCounterSumFilter.FIREWALL_PREVENT_COMMON_EVENTS.toString(), false,
                NetworkCounterFilter.PACKET_PREVENT_STATICCODES));
        map.put(EnumCounterSumFilter.FIREWALL_DETECT_COMMON_EVENTS, new Parameters(EnumCounterSumFilter.FIREWALL_DETECT_COMMON_EVENTS.toString(), false,
                NetworkCounterFilter.PACKET_DETECT_STATICCODES));
        
        // Payload Activity
        map.put(EnumCounterSumFilter.DPI_PREVENT_ACTIVITY, new Parameters("PayloadPreventedSum", true, NetworkCounterFilter.PAYLOAD_PREVENT, new PayloadOptionsFilter()));
        // Each payload entry gets its own PayloadOptionsFilter instance, so options set through
        // one entry's object do not show up in another entry.
        map.put(EnumCounterSumFilter.DPI_DETECT_ACTIVITY, new Parameters("PayloadDetectedSum", true, NetworkCounterFilter.PAYLOAD_DETECT, new PayloadOptionsFilter()));

        // Payload Rules
        map.put(EnumCounterSumFilter.DPI_PREVENT_RULES, new Parameters(EnumCounterSumFilter.DPI_PREVENT_RULES.toString(), false,
                NetworkCounterFilter.PAYLOAD_PREVENT_FILTERS, new PayloadOptionsFilter()));
        map.put(EnumCounterSumFilter.DPI_DETECT_RULES, new Parameters(EnumCounterSumFilter.DPI_DETECT_RULES.toString(), false,
                NetworkCounterFilter.PAYLOAD_DETECT_FILTERS, new PayloadOptionsFilter()));

        // Payload Common Events
        map.put(EnumCounterSumFilter.DPI_PREVENT_COMMON_EVENTS, new Parameters(EnumCounterSumFilter.DPI_PREVENT_COMMON_EVENTS.toString(), false,
                NetworkCounterFilter.PAYLOAD_PREVENT_STATICCODES));
        // Unlike the payload activity and rule entries, the payload common-event entries carry no
        // PayloadOptionsFilter, so null is passed on for them.
        map.put(EnumCounterSumFilter.DPI_DETECT_COMMON_EVENTS, new Parameters(EnumCounterSumFilter.DPI_DETECT_COMMON_EVENTS.toString(), false,
                NetworkCounterFilter.PAYLOAD_DETECT_STATICCODES));

        // End of Network-related counters

        // **************************************************************************
        // Non-Network modules
        // **************************************************************************

        // INTEGRITY_ACTIVITY
        map.put(EnumCounterSumFilter.INTEGRITY_ACTIVITY, new Parameters(EnumCounterSumFilter.INTEGRITY_ACTIVITY.toString(), false,
                IntegrityCounterFilter.INTEGRITYRULES));
        // ANTI_MALWARE_ACTIVITY
        map.put(EnumCounterSumFilter.ANTI_MALWARE_ACTIVITY, new Parameters(EnumCounterSumFilter.ANTI_MALWARE_ACTIVITY.toString(), false,
                AntiMalwareCounterFilter.ANTIMALWAREMALWARES));
        // LOG_INSPECTION_ACTIVITY
        map.put(EnumCounterSumFilter.LOG_INSPECTION_ACTIVITY, new Parameters(EnumCounterSumFilter.LOG_INSPECTION_ACTIVITY.toString(), false,
                LogInspectionCounterFilter.LOGINSPECTIONRULES));

        // LOG_INSPECTION_SEVERITY
        map.put(EnumCounterSumFilter.LOG_INSPECTION_SEVERITY_LOW, new Parameters("LogInspectionSeverityLowSum", true,
                LogInspectionCounterFilter.LOGANALYSIS_SEVERITY_LOW));
        map.put(EnumCounterSumFilter.LOG_INSPECTION_SEVERITY_MEDIUM, new Parameters("LogInspectionSeverityMediumSum", true,
                LogInspectionCounterFilter.LOGANALYSIS_SEVERITY_MEDIUM));
        map.put(EnumCounterSumFilter.LOG_INSPECTION_SEVERITY_HIGH, new Parameters("LogInspectionSeverityHighSum", true,
                LogInspectionCounterFilter.LOGANALYSIS_SEVERITY_HIGH));
        map.put(EnumCounterSumFilter.LOG_INSPECTION_SEVERITY_CRITICAL, new Parameters("LogInspectionSeverityCriticalSum", true,
                LogInspectionCounterFilter.LOGANALYSIS_SEVERITY_CRITICAL));

        // INTEGRITY_SEVERITY
        map.put(EnumCounterSumFilter.INTEGRITY_SEVERITY_LOW, new Parameters("IntegritySeverityLowSum", true,
                IntegrityCounterFilter.INTEGRITY_SEVERITY_LOW));
        map.put(EnumCounterSumFilter.INTEGRITY_SEVERITY_MEDIUM, new Parameters("IntegritySeverityMediumSum", true,
                IntegrityCounterFilter.INTEGRITY_SEVERITY_MEDIUM));
        map.put(EnumCounterSumFilter.INTEGRITY_SEVERITY_HIGH, new Parameters("IntegritySeverityHighSum", true,
                IntegrityCounterFilter.INTEGRITY_SEVERITY_HIGH));
        map.put(EnumCounterSumFilter.INTEGRITY_SEVERITY_CRITICAL, new Parameters("IntegritySeverityCriticalSum", true,
                IntegrityCounterFilter.INTEGRITY_SEVERITY_CRITICAL));

        
        // ANTI_MALWARE_SCANACTION
        map.put(EnumCounterSumFilter.ANTI_MALWARE_SCANACTION_PASS, new Parameters("AntiMalwareScanActionPassSum", true,
                AntiMalwareCounterFilter.ANTIMALWARE_SCANACTION_PASS));
        map.put(EnumCounterSumFilter.ANTI_MALWARE_SCANACTION_DELETE, new Parameters("AntiMalwareScanActionDeleteSum", true,
                AntiMalwareCounterFilter.ANTIMALWARE_SCANACTION_DELETE));
        map.put(EnumCounterSumFilter.ANTI_MALWARE_SCANACTION_QUARANTINE, new Parameters("AntiMalwareScanActionQuarantineSum", true,
                AntiMalwareCounterFilter.ANTIMALWARE_SCANACTION_QUARANTINE));
        map.put(EnumCounterSumFilter.ANTI_MALWARE_SCANACTION_CLEAN, new Parameters("AntiMalwareScanActionCleanSum", true,
                AntiMalwareCounterFilter.ANTIMALWARE_SCANACTION_CLEAN));
        map.put(EnumCounterSumFilter.ANTI_MALWARE_SCANACTION_DENY_ACCESS, new Parameters("AntiMalwareScanActionDenyAccessSum", true,
                AntiMalwareCounterFilter.ANTIMALWARE_SCANACTION_DENY_ACCESS));
        map.put(EnumCounterSumFilter.ANTI_MALWARE_SCANACTION_FAILED, new Parameters("AntiMalwareScanActionFailedSum", true,
                AntiMalwareCounterFilter.ANTIMALWARE_SCANACTION_FAILED));

        // Web Reputation
        map.put(EnumCounterSumFilter.WEB_REPUTATION_ACTIVITY, new Parameters(EnumCounterSumFilter.WEB_REPUTATION_ACTIVITY.toString(), false,
                AntiMalwareCounterFilter.WEBREPUTATION));
        map.put(EnumCounterSumFilter.WEB_REPUTATION_RISK_UNTESTED, new Parameters("WebReputationRiskUntested", true,
                AntiMalwareCounterFilter.WEBREPUTATION_RISK_UNTESTED));
        map.put(EnumCounterSumFilter.WEB_REPUTATION_RISK_BLOCKED, new Parameters("WebReputationRiskBlocked", true,
                AntiMalwareCounterFilter.WEBREPUTATION_RISK_BLOCKED));
        map.put(EnumCounterSumFilter.WEB_REPUTATION_RISK_SUSPICIOUS, new Parameters("WebReputationRiskSuspicious", true,
                AntiMalwareCounterFilter.WEBREPUTATION_RISK_SUSPICIOUS));
        map.put(EnumCounterSumFilter.WEB_REPUTATION_RISK_HIGHLY_SUSPICIOUS, new Parameters("WebReputationRiskHighlySuspicious", true,
                AntiMalwareCounterFilter.WEBREPUTATION_RISK_HIGHLY_SUSPICIOUS));
        map.put(EnumCounterSumFilter.WEB_REPUTATION_RISK_DANGEROUS, new Parameters("WebReputationRiskDangerous", true,
                AntiMalwareCounterFilter.WEBREPUTATION_RISK_DANGEROUS));

        // Ransomware
        map.put(EnumCounterSumFilter.RANSOMWARE_ANTIMALWARE, new Parameters("RansomwareAntiMalwareMalwareName", true,
                AntiMalwareCounterFilter.RANSOMWARE_ANTIMALWARE));
        map.put(EnumCounterSumFilter.RANSOMWARE_WEBREPUTATION, new Parameters("RansomwareWebReputationDetectionCategory", true,
                AntiMalwareCounterFilter.RANSOMWARE_WEBREPUTATION));
        map.put(EnumCounterSumFilter.RANSOMWARE_INTEGRITY, new Parameters("RansomwareIntegrityIntegrityRuleId", true,
                IntegrityCounterFilter.RANSOMWARE_INTEGRITY));
        // The ransomware entries draw on the anti-malware, integrity and network filter classes.
        // Each still maps one enum constant to one counter filter, like the rest.
        map.put(EnumCounterSumFilter.RANSOMWARE_PAYLOAD, new Parameters("RansomwarePayloadPayloadFilter2Id", true,
        		NetworkCounterFilter.RANSOMWARE_PAYLOAD));

    }

    /**
     * Retrieves the counter sum for the given EnumCounterSumFilter, using the
     * counter filter and payload options registered for it.
     * 
     * @param counterFilter
     * @param timeFilter
     * @param hostFilter
     * @param tagFilter
     * @param connection
     * @return long count
     * @throws Exception
     */
    public static long retrieveSum(EnumCounterSumFilter counterFilter, TimeFilter timeFilter, HostFilter hostFilter, TagFilter tagFilter,
            TNConnection connection) throws Exception
    {
        // Get the Parameters of this EnumCounterSumFilter
        Parameters params = map.get(counterFilter);
        // HashMap accepts a null key and returns null for it, so a null counterFilter also reaches
        // this branch and is reported as a validation error.
        if (params == null)
        {
            // The error resource takes the enum constant's name as its single argument.
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.noSuchCounterFilter", new Object[]
            { String.valueOf(counterFilter) }));
        }

        // Return the counter value
        return CounterUtilities.getCounterSum(params.getCounterFilter(), timeFilter, hostFilter, tagFilter, params.getPayloadOptionsFilter(),
                "PayloadFilter2ID", connection);
    }

}
