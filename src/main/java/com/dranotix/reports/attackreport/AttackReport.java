/*
 * Builds the attack report as a byte array. generateReport gathers counts, top-five lists and
 * visibility flags from each data provider registered under the name "AttackReport" and merges
 * them into one map. It then copies into the template parameter map only the keys of sections
 * whose visibility flag is true. Fixed sub-template paths, icon paths, all five flags, a host map
 * and the shared header parameters are added next. The filled map goes into a ReportDataSource,
 * and the locale-specific AttackReport.jasper template renders it in the requested format, using
 * the connection and encryption settings inherited from Report.
 */
package com.dranotix.reports.attackreport;

import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.reports.AbstractReportDataProvider;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportData;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.reports.ReportUtilities;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report subclass whose only behavior shown here is generateReport. The hosts, securityProfiles,
 * hostGroups, connection, locale, format, encryptReport and reportPassword values it reads are not
 * declared in this class, so they come from Report and must be set before generateReport runs.
 */
public class AttackReport extends Report {

    /**
     * Section flags for the report. Each starts false and is overwritten only when the merged
     * provider data carries the matching key, so a section with no provider stays hidden. They are
     * instance fields and generateReport never resets them, so a second call on the same object
     * starts from whatever the first call left.
     */
    Boolean isAntiMalwareVisible = false;
    Boolean isFirewallVisible = false;
    Boolean isDPIVisible = false;
    Boolean isIntegrityVisible = false;
    Boolean isLogInspectionVisible = false;

    /**
     * Produces the finished report bytes in four phases: summary fields, provider data,
     * section-filtered parameter copying, then template rendering. The throws Exception clause
     * lets failures from the provider, template or database calls pass straight to the caller, and
     * no partial report is returned.
     */
    protected byte[] generateReport() throws Exception {

        // Runs before any provider is asked for data. The fourth argument is null, and the five
        // lists are new empty ArrayLists that are never stored in a variable, so this method
        // cannot read back anything the call puts into them. Its visible inputs are the inherited
        // host, profile and group collections, the connection and a zero.
        HostPeer.populateSummaryFields(hosts, securityProfiles, hostGroups, null, new ArrayList(),
                                   new ArrayList(), new ArrayList(),
                                   new ArrayList(), new ArrayList(), connection, 0);
        // Final parameter map handed to the template. It receives only fixed paths, keys copied
        // from moduleParameter under their own names, the five flags, the host map and the common
        // header entries.
        Map<String, Object> parameters = new HashMap<String, Object>();
        // The provider list is looked up by the literal report name. An empty list leaves
        // moduleParameter empty: every flag then stays false and no section keys are copied, yet a
        // report is still rendered with the fixed parameters.
        List<AbstractReportDataProvider.AbstractReportDataProviderFactory> reportDataProviderFactoryList = ReportData.getProviderFactoryList("AttackReport");
        // Scratch map holding the union of every provider's output. The template never sees it
        // directly; only the checked copy into parameters reaches the template.
        Map<String, Object> moduleParameter = new HashMap<String, Object>();
        // A new provider is created from each factory on every call, and each one receives this
        // report object so it can read the report's own fields.
        for (AbstractReportDataProvider.AbstractReportDataProviderFactory providerFactory : reportDataProviderFactoryList) {
            AbstractReportDataProvider reportDataProvider = providerFactory.createReportDataProvider();
            // putAll merges in list order, so when two providers return the same key, the later
            // provider's value wins. HashMap.putAll throws NullPointerException if a provider
            // returns null instead of a map.
            moduleParameter.putAll(reportDataProvider.getReportData(this));
        }



        // Each sub-template path is resolved for the report's locale and stored under the key the
        // template reads. The key text and the file name need not match: for example,
        // commonReportDetail1Path carries the path of CommonReportDetail2.jasper. Renaming a key
        // here without changing the template breaks the lookup.
        parameters.put( "commonReportHostPath", ReportManager.getProprietaryTemplatePath("CommonReportHosts.jasper", locale));
        parameters.put( "commonReportDetail1Path", ReportManager.getProprietaryTemplatePath("CommonReportDetail2.jasper", locale));
        parameters.put( "attackReportPath2", ReportManager.getProprietaryTemplatePath("AttackReport2.jasper", locale));
        // These two icon paths come from fixed platform asset constants and are added for every
        // report, whether or not any section is visible.
        parameters.put( "hostIconPath", PlatformAssetPaths.ICON_HOST.getResourcePath());
        parameters.put( "trafficAnalysisIconPath", PlatformAssetPaths.ICON_ATTACK.getResourcePath());

        // Add all parameters
        if (moduleParameter.containsKey("isAntiMalwareVisible")) {
            // The cast assumes the provider stored a Boolean. Another type throws
            // ClassCastException here, and a stored null throws NullPointerException when the next
            // line unboxes it.
            isAntiMalwareVisible = (Boolean) moduleParameter.get("isAntiMalwareVisible");
            // The antimalware keys are copied only when the flag is true. If a provider supplies
            // antiMalwareCleaned but sets isAntiMalwareVisible to false, the count is dropped and
            // the template never receives it.
            if (isAntiMalwareVisible) {
                // Every copy below follows the same rule: a key is put into parameters only if
                // some provider returned it, under the identical name. A missing key is simply
                // skipped rather than filled with a default, so the template must tolerate absent
                // values.
                if (moduleParameter.containsKey("antimalwareEventIconPath")) {
                    parameters.put( "antimalwareEventIconPath", moduleParameter.get("antimalwareEventIconPath"));
                }
                if (moduleParameter.containsKey("antiMalwareCleaned")) {
                    parameters.put( "antiMalwareCleaned", moduleParameter.get("antiMalwareCleaned"));
                }
                if (moduleParameter.containsKey("antiMalwareQuarantined")) {
                    parameters.put( "antiMalwareQuarantined", moduleParameter.get("antiMalwareQuarantined"));
                }
                if (moduleParameter.containsKey("antiMalwareDeleted")) {
                    parameters.put( "antiMalwareDeleted", moduleParameter.get("antiMalwareDeleted"));
                }
                if (moduleParameter.containsKey("antiMalwarePassed")) {
                    parameters.put( "antiMalwarePassed", moduleParameter.get("antiMalwarePassed"));
                }
                if (moduleParameter.containsKey("antiMalwareAccessDenied")) {
                    parameters.put( "antiMalwareAccessDenied", moduleParameter.get("antiMalwareAccessDenied"));
                }
                if (moduleParameter.containsKey("antiMalwareTerminated")) {
                    parameters.put( "antiMalwareTerminated", moduleParameter.get("antiMalwareTerminated"));
                }
                if (moduleParameter.containsKey("antiMalwareFailed")) {
                    parameters.put( "antiMalwareFailed", moduleParameter.get("antiMalwareFailed"));
                }
                if (moduleParameter.containsKey("antiMalwareDetectAndPrevent")) {
                    parameters.put( "antiMalwareDetectAndPrevent", moduleParameter.get("antiMalwareDetectAndPrevent"));
                }
                // Ratio values are passed through unchanged. No total or ratio is computed in this
                // class, so they must already be consistent with the counts the providers
                // returned.
                if (moduleParameter.containsKey("antiMalwareRatio")) {
                    parameters.put( "antiMalwareRatio", moduleParameter.get("antiMalwareRatio"));
                }
                // The top5Malwares and top5InfectedHosts lists are forwarded as whatever objects
                // the providers built. Their element type and length are fixed by the providers
                // and the template, not by this method.
                if (moduleParameter.containsKey("top5Malwares")) {
                    parameters.put( "top5Malwares", moduleParameter.get("top5Malwares"));
                }
                if (moduleParameter.containsKey("top5InfectedHosts")) {
                    parameters.put( "top5InfectedHosts", moduleParameter.get("top5InfectedHosts"));
                }
            }
        }

        // Firewall and DPI share one outer check. The block is entered when either flag key
        // exists; each flag is then read only if its own key is present, so an absent flag keeps
        // its current value.
        if (moduleParameter.containsKey("isFirewallVisible") || moduleParameter.containsKey("isDPIVisible")) {
            if (moduleParameter.containsKey("isFirewallVisible")) {
                // Example: providers return isDPIVisible true and no isFirewallVisible. Then
                // isFirewallVisible stays false, the firewall block below is skipped even if
                // firewall counts are present, and only the DPI keys are copied.
                isFirewallVisible = (Boolean) moduleParameter.get("isFirewallVisible");
            }
            if (moduleParameter.containsKey("isDPIVisible")) {
                isDPIVisible = (Boolean) moduleParameter.get("isDPIVisible");
            }
            // The firewall block copies traffic-analysis probe counts, stateful firewall totals,
            // ratios, top-five lists, deny and stateful prevent and detect counts, and two icon
            // paths. These keys reach the template only under isFirewallVisible.
            if (isFirewallVisible) {
                // The five probe counts are copied one key at a time. Any subset may be present,
                // and an absent probe key leaves that parameter unset rather than zero.
                if (moduleParameter.containsKey("trafficAnalysisAgentProbeFingerprintDetect")) {
                    parameters.put( "trafficAnalysisAgentProbeFingerprintDetect", moduleParameter.get("trafficAnalysisAgentProbeFingerprintDetect"));
                }
                if (moduleParameter.containsKey("trafficAnalysisAgentProbeScanDetect")) {
                    parameters.put( "trafficAnalysisAgentProbeScanDetect", moduleParameter.get("trafficAnalysisAgentProbeScanDetect"));
                }
                if (moduleParameter.containsKey("trafficAnalysisAgentProbeNullDetect")) {
                    parameters.put( "trafficAnalysisAgentProbeNullDetect", moduleParameter.get("trafficAnalysisAgentProbeNullDetect"));
                }
                if (moduleParameter.containsKey("trafficAnalysisAgentProbeSynFinDetect")) {
                    parameters.put( "trafficAnalysisAgentProbeSynFinDetect", moduleParameter.get("trafficAnalysisAgentProbeSynFinDetect"));
                }
                if (moduleParameter.containsKey("trafficAnalysisAgentProbeXmasDetect")) {
                    parameters.put( "trafficAnalysisAgentProbeXmasDetect", moduleParameter.get("trafficAnalysisAgentProbeXmasDetect"));
                }
                // trafficAnalysisDetectTotal and trafficAnalysisPreventAndDetect are forwarded as
                // supplied. This class does not check them against the individual probe counts
                // above.
                if (moduleParameter.containsKey("trafficAnalysisDetectTotal")) {
                    parameters.put( "trafficAnalysisDetectTotal", moduleParameter.get("trafficAnalysisDetectTotal"));
                }
                if (moduleParameter.containsKey("trafficAnalysisPreventAndDetect")) {
                    parameters.put( "trafficAnalysisPreventAndDetect", moduleParameter.get("trafficAnalysisPreventAndDetect"));
                }
                if (moduleParameter.containsKey("firewallStatefulDetectTotal")) {
                    parameters.put( "firewallStatefulDetectTotal", moduleParameter.get("firewallStatefulDetectTotal"));
                }
                if (moduleParameter.containsKey("firewallStatefulPreventAndDetect")) {
                    parameters.put( "firewallStatefulPreventAndDetect", moduleParameter.get("firewallStatefulPreventAndDetect"));
                }
                if (moduleParameter.containsKey("firewallStatefulRatio")) {
                    parameters.put( "firewallStatefulRatio", moduleParameter.get("firewallStatefulRatio"));
                }
                if (moduleParameter.containsKey("top5TrafficAnalysis")) {
                    parameters.put( "top5TrafficAnalysis", moduleParameter.get("top5TrafficAnalysis"));
                }
                if (moduleParameter.containsKey("top5FirewallStatefuls")) {
                    parameters.put( "top5FirewallStatefuls", moduleParameter.get("top5FirewallStatefuls"));
                }
                if (moduleParameter.containsKey("top5FirewallStatefulHosts")) {
                    parameters.put( "top5FirewallStatefulHosts", moduleParameter.get("top5FirewallStatefulHosts"));
                }
                if (moduleParameter.containsKey("top5TrafficAnalysisHosts")) {
                    parameters.put( "top5TrafficAnalysisHosts", moduleParameter.get("top5TrafficAnalysisHosts"));
                }
                // The prevent and detect split for deny filters and stateful rules arrives as
                // separate keys. firewallStatefulPreventTotal is supplied by providers rather than
                // summed from denyFilterPrevent and statefulPrevent here.
                if (moduleParameter.containsKey("denyFilterPrevent")) {
                    parameters.put( "denyFilterPrevent", moduleParameter.get("denyFilterPrevent"));
                }
                if (moduleParameter.containsKey("statefulPrevent")) {
                    parameters.put( "statefulPrevent", moduleParameter.get("statefulPrevent"));
                }
                if (moduleParameter.containsKey("firewallStatefulPreventTotal")) {
                    parameters.put( "firewallStatefulPreventTotal", moduleParameter.get("firewallStatefulPreventTotal"));
                }
                if (moduleParameter.containsKey("denyFilterDetect")) {
                    parameters.put( "denyFilterDetect", moduleParameter.get("denyFilterDetect"));
                }
                if (moduleParameter.containsKey("statefulDetect")) {
                    parameters.put( "statefulDetect", moduleParameter.get("statefulDetect"));
                }
                // payloadFilterIconPath and payloadStaticCodeIconPath are gated by the firewall
                // flag. The payloadStaticCode counts and top-five lists further down are gated by
                // the DPI flag instead, so with the firewall hidden and DPI shown, those counts
                // arrive without these icon paths.
                if (moduleParameter.containsKey("payloadFilterIconPath")) {
                    parameters.put( "payloadFilterIconPath", moduleParameter.get("payloadFilterIconPath"));
                }
                if (moduleParameter.containsKey("payloadStaticCodeIconPath")) {
                    parameters.put( "payloadStaticCodeIconPath", moduleParameter.get("payloadStaticCodeIconPath"));
                }

            }

            // The DPI block copies six categories with the same layout: exploit, vulnerability,
            // smart, policy, info and custom. Each has critical, high, medium and low prevent and
            // detect counts, then prevent total, detect total, combined total and ratio. The
            // payloadStaticCode figures and the top-five lists follow them.
            if (isDPIVisible) {
                // Each severity level has a separate prevent key and detect key. Example:
                // exploitCriticalPrevent and exploitCriticalDetect are independent entries, and
                // the template receives whichever of the two exist.
                if (moduleParameter.containsKey("exploitCriticalPrevent")) {
                    parameters.put( "exploitCriticalPrevent", moduleParameter.get("exploitCriticalPrevent"));
                }
                if (moduleParameter.containsKey("exploitCriticalDetect")) {
                    parameters.put( "exploitCriticalDetect", moduleParameter.get("exploitCriticalDetect"));
                }
                if (moduleParameter.containsKey("exploitHighPrevent")) {
                    parameters.put( "exploitHighPrevent", moduleParameter.get("exploitHighPrevent"));
                }
                if (moduleParameter.containsKey("exploitHighDetect")) {
                    parameters.put( "exploitHighDetect", moduleParameter.get("exploitHighDetect"));
                }
                if (moduleParameter.containsKey("exploitMediumPrevent")) {
                    parameters.put( "exploitMediumPrevent", moduleParameter.get("exploitMediumPrevent"));
                }
                if (moduleParameter.containsKey("exploitMediumDetect")) {
                    parameters.put( "exploitMediumDetect", moduleParameter.get("exploitMediumDetect"));
                }
                if (moduleParameter.containsKey("exploitLowPrevent")) {
                    parameters.put( "exploitLowPrevent", moduleParameter.get("exploitLowPrevent"));
                }
                if (moduleParameter.containsKey("exploitLowDetect")) {
                    parameters.put( "exploitLowDetect", moduleParameter.get("exploitLowDetect"));
                }
                // The exploit totals and ratio are taken from providers as given. If a provider
                // omits exploitPreventTotal, the template gets no total at all, because nothing
                // here adds up the four prevent counts.
                if (moduleParameter.containsKey("exploitPreventTotal")) {
                    parameters.put( "exploitPreventTotal", moduleParameter.get("exploitPreventTotal"));
                }
                if (moduleParameter.containsKey("exploitDetectTotal")) {
                    parameters.put( "exploitDetectTotal", moduleParameter.get("exploitDetectTotal"));
                }
                if (moduleParameter.containsKey("exploitPreventAndDetect")) {
                    parameters.put( "exploitPreventAndDetect", moduleParameter.get("exploitPreventAndDetect"));
                }
                if (moduleParameter.containsKey("exploitRatio")) {
                    parameters.put( "exploitRatio", moduleParameter.get("exploitRatio"));
                }

                // The vulnerability keys repeat the exploit pattern with the vulnerability prefix.
                // The same presence-only copy applies, and an absent severity key is skipped.
                if (moduleParameter.containsKey("vulnerabilityCriticalPrevent")) {
                    parameters.put( "vulnerabilityCriticalPrevent", moduleParameter.get("vulnerabilityCriticalPrevent"));
                }
                if (moduleParameter.containsKey("vulnerabilityCriticalDetect")) {
                    parameters.put( "vulnerabilityCriticalDetect", moduleParameter.get("vulnerabilityCriticalDetect"));
                }
                if (moduleParameter.containsKey("vulnerabilityHighPrevent")) {
                    parameters.put( "vulnerabilityHighPrevent", moduleParameter.get("vulnerabilityHighPrevent"));
                }
                if (moduleParameter.containsKey("vulnerabilityHighDetect")) {
                    parameters.put( "vulnerabilityHighDetect", moduleParameter.get("vulnerabilityHighDetect"));
                }
                if (moduleParameter.containsKey("vulnerabilityMediumPrevent")) {
                    parameters.put( "vulnerabilityMediumPrevent", moduleParameter.get("vulnerabilityMediumPrevent"));
                }
                if (moduleParameter.containsKey("vulnerabilityMediumDetect")) {
                    parameters.put( "vulnerabilityMediumDetect", moduleParameter.get("vulnerabilityMediumDetect"));
                }
                if (moduleParameter.containsKey("vulnerabilityLowPrevent")) {
                    parameters.put( "vulnerabilityLowPrevent", moduleParameter.get("vulnerabilityLowPrevent"));
                }
                if (moduleParameter.containsKey("vulnerabilityLowDetect")) {
                    parameters.put( "vulnerabilityLowDetect", moduleParameter.get("vulnerabilityLowDetect"));
                }
                if (moduleParameter.containsKey("vulnerabilityPreventTotal")) {
                    parameters.put( "vulnerabilityPreventTotal", moduleParameter.get("vulnerabilityPreventTotal"));
                }
                if (moduleParameter.containsKey("vulnerabilityDetectTotal")) {
                    parameters.put( "vulnerabilityDetectTotal", moduleParameter.get("vulnerabilityDetectTotal"));
                }
                if (moduleParameter.containsKey("vulnerabilityPreventAndDetect")) {
                    parameters.put( "vulnerabilityPreventAndDetect", moduleParameter.get("vulnerabilityPreventAndDetect"));
                }
                if (moduleParameter.containsKey("vulnerabilityRatio")) {
                    parameters.put( "vulnerabilityRatio", moduleParameter.get("vulnerabilityRatio"));
                }



                // The smart keys use the same twelve-key layout: eight severity counts, three
                // totals and a ratio. They are copied only when DPI is visible.
                if (moduleParameter.containsKey("smartCriticalPrevent")) {
                    parameters.put( "smartCriticalPrevent", moduleParameter.get("smartCriticalPrevent"));
                }
                if (moduleParameter.containsKey("smartCriticalDetect")) {
                    parameters.put( "smartCriticalDetect", moduleParameter.get("smartCriticalDetect"));
                }
                if (moduleParameter.containsKey("smartHighPrevent")) {
                    parameters.put( "smartHighPrevent", moduleParameter.get("smartHighPrevent"));
                }
                if (moduleParameter.containsKey("smartHighDetect")) {
                    parameters.put( "smartHighDetect", moduleParameter.get("smartHighDetect"));
                }
                if (moduleParameter.containsKey("smartMediumPrevent")) {
                    parameters.put( "smartMediumPrevent", moduleParameter.get("smartMediumPrevent"));
                }
                if (moduleParameter.containsKey("smartMediumDetect")) {
                    parameters.put( "smartMediumDetect", moduleParameter.get("smartMediumDetect"));
                }
                if (moduleParameter.containsKey("smartLowPrevent")) {
                    parameters.put( "smartLowPrevent", moduleParameter.get("smartLowPrevent"));
                }
                if (moduleParameter.containsKey("smartLowDetect")) {
                    parameters.put( "smartLowDetect", moduleParameter.get("smartLowDetect"));
                }
                if (moduleParameter.containsKey("smartPreventTotal")) {
                    parameters.put( "smartPreventTotal", moduleParameter.get("smartPreventTotal"));
                }
                if (moduleParameter.containsKey("smartDetectTotal")) {
                    parameters.put( "smartDetectTotal", moduleParameter.get("smartDetectTotal"));
                }
                if (moduleParameter.containsKey("smartPreventAndDetect")) {
                    parameters.put( "smartPreventAndDetect", moduleParameter.get("smartPreventAndDetect"));
                }
                if (moduleParameter.containsKey("smartRatio")) {
                    parameters.put( "smartRatio", moduleParameter.get("smartRatio"));
                }



                // The policy keys follow the same twelve-key layout and the same rules: presence
                // check, same name, no default.
                if (moduleParameter.containsKey("policyCriticalPrevent")) {
                    parameters.put( "policyCriticalPrevent", moduleParameter.get("policyCriticalPrevent"));
                }
                if (moduleParameter.containsKey("policyCriticalDetect")) {
                    parameters.put( "policyCriticalDetect", moduleParameter.get("policyCriticalDetect"));
                }
                if (moduleParameter.containsKey("policyHighPrevent")) {
                    parameters.put( "policyHighPrevent", moduleParameter.get("policyHighPrevent"));
                }
                if (moduleParameter.containsKey("policyHighDetect")) {
                    parameters.put( "policyHighDetect", moduleParameter.get("policyHighDetect"));
                }
                if (moduleParameter.containsKey("policyMediumPrevent")) {
                    parameters.put( "policyMediumPrevent", moduleParameter.get("policyMediumPrevent"));
                }
                if (moduleParameter.containsKey("policyMediumDetect")) {
                    parameters.put( "policyMediumDetect", moduleParameter.get("policyMediumDetect"));
                }
                if (moduleParameter.containsKey("policyLowPrevent")) {
                    parameters.put( "policyLowPrevent", moduleParameter.get("policyLowPrevent"));
                }
                if (moduleParameter.containsKey("policyLowDetect")) {
                    parameters.put( "policyLowDetect", moduleParameter.get("policyLowDetect"));
                }
                if (moduleParameter.containsKey("policyPreventTotal")) {
                    parameters.put( "policyPreventTotal", moduleParameter.get("policyPreventTotal"));
                }
                if (moduleParameter.containsKey("policyDetectTotal")) {
                    parameters.put( "policyDetectTotal", moduleParameter.get("policyDetectTotal"));
                }
                if (moduleParameter.containsKey("policyPreventAndDetect")) {
                    parameters.put( "policyPreventAndDetect", moduleParameter.get("policyPreventAndDetect"));
                }
                if (moduleParameter.containsKey("policyRatio")) {
                    parameters.put( "policyRatio", moduleParameter.get("policyRatio"));
                }


                // The info keys follow the same twelve-key layout and copy rules as the categories
                // above.
                if (moduleParameter.containsKey("infoCriticalPrevent")) {
                    parameters.put( "infoCriticalPrevent", moduleParameter.get("infoCriticalPrevent"));
                }
                if (moduleParameter.containsKey("infoCriticalDetect")) {
                    parameters.put( "infoCriticalDetect", moduleParameter.get("infoCriticalDetect"));
                }
                if (moduleParameter.containsKey("infoHighPrevent")) {
                    parameters.put( "infoHighPrevent", moduleParameter.get("infoHighPrevent"));
                }
                if (moduleParameter.containsKey("infoHighDetect")) {
                    parameters.put( "infoHighDetect", moduleParameter.get("infoHighDetect"));
                }
                if (moduleParameter.containsKey("infoMediumPrevent")) {
                    parameters.put( "infoMediumPrevent", moduleParameter.get("infoMediumPrevent"));
                }
                if (moduleParameter.containsKey("infoMediumDetect")) {
                    parameters.put( "infoMediumDetect", moduleParameter.get("infoMediumDetect"));
                }
                if (moduleParameter.containsKey("infoLowPrevent")) {
                    parameters.put( "infoLowPrevent", moduleParameter.get("infoLowPrevent"));
                }
                if (moduleParameter.containsKey("infoLowDetect")) {
                    parameters.put( "infoLowDetect", moduleParameter.get("infoLowDetect"));
                }
                if (moduleParameter.containsKey("infoPreventTotal")) {
                    parameters.put( "infoPreventTotal", moduleParameter.get("infoPreventTotal"));
                }
                if (moduleParameter.containsKey("infoDetectTotal")) {
                    parameters.put( "infoDetectTotal", moduleParameter.get("infoDetectTotal"));
                }
                if (moduleParameter.containsKey("infoPreventAndDetect")) {
                    parameters.put( "infoPreventAndDetect", moduleParameter.get("infoPreventAndDetect"));
                }
                if (moduleParameter.containsKey("infoRatio")) {
                    parameters.put( "infoRatio", moduleParameter.get("infoRatio"));
                }




                // The custom keys follow the same twelve-key layout, and each one still goes
                // through the presence check.
                if (moduleParameter.containsKey("customCriticalPrevent")) {
                    parameters.put( "customCriticalPrevent", moduleParameter.get("customCriticalPrevent"));
                }
                if (moduleParameter.containsKey("customCriticalDetect")) {
                    parameters.put( "customCriticalDetect", moduleParameter.get("customCriticalDetect"));
                }
                if (moduleParameter.containsKey("customHighPrevent")) {
                    parameters.put( "customHighPrevent", moduleParameter.get("customHighPrevent"));
                }
                if (moduleParameter.containsKey("customHighDetect")) {
                    parameters.put( "customHighDetect", moduleParameter.get("customHighDetect"));
                }
                if (moduleParameter.containsKey("customMediumPrevent")) {
                    parameters.put( "customMediumPrevent", moduleParameter.get("customMediumPrevent"));
                }
                if (moduleParameter.containsKey("customMediumDetect")) {
                    parameters.put( "customMediumDetect", moduleParameter.get("customMediumDetect"));
                }
                if (moduleParameter.containsKey("customLowPrevent")) {
                    parameters.put( "customLowPrevent", moduleParameter.get("customLowPrevent"));
                }
                if (moduleParameter.containsKey("customLowDetect")) {
                    parameters.put( "customLowDetect", moduleParameter.get("customLowDetect"));
                }
                if (moduleParameter.containsKey("customPreventTotal")) {
                    parameters.put( "customPreventTotal", moduleParameter.get("customPreventTotal"));
                }
                if (moduleParameter.containsKey("customDetectTotal")) {
                    parameters.put( "customDetectTotal", moduleParameter.get("customDetectTotal"));
                }
                if (moduleParameter.containsKey("customPreventAndDetect")) {
                    parameters.put( "customPreventAndDetect", moduleParameter.get("customPreventAndDetect"));
                }
                if (moduleParameter.containsKey("customRatio")) {
                    parameters.put( "customRatio", moduleParameter.get("customRatio"));
                }



                // The payloadStaticCode keys differ from the six categories: there are no severity
                // levels, just prevent, detect, total and ratio.
                if (moduleParameter.containsKey("payloadStaticCodePrevent")) {
                    parameters.put( "payloadStaticCodePrevent", moduleParameter.get("payloadStaticCodePrevent"));
                }
                if (moduleParameter.containsKey("payloadStaticCodeDetect")) {
                    parameters.put( "payloadStaticCodeDetect", moduleParameter.get("payloadStaticCodeDetect"));
                }
                if (moduleParameter.containsKey("payloadStaticCodeTotal")) {
                    parameters.put( "payloadStaticCodeTotal", moduleParameter.get("payloadStaticCodeTotal"));
                }
                if (moduleParameter.containsKey("payloadStaticCodeRatio")) {
                    parameters.put( "payloadStaticCodeRatio", moduleParameter.get("payloadStaticCodeRatio"));
                }
                
                
                // The DPI top-five lists come in two groups of seven: one list of items per
                // category, then one list of hosts per category, in the same category order.
                if (moduleParameter.containsKey("top5Exploits")) {
                    parameters.put( "top5Exploits", moduleParameter.get("top5Exploits"));
                }
                if (moduleParameter.containsKey("top5Vulnerabilities")) {
                    parameters.put( "top5Vulnerabilities", moduleParameter.get("top5Vulnerabilities"));
                }
                if (moduleParameter.containsKey("top5Smarts")) {
                    parameters.put( "top5Smarts", moduleParameter.get("top5Smarts"));
                }
                if (moduleParameter.containsKey("top5Policies")) {
                    parameters.put( "top5Policies", moduleParameter.get("top5Policies"));
                }
                if (moduleParameter.containsKey("top5Infos")) {
                    parameters.put( "top5Infos", moduleParameter.get("top5Infos"));
                }
                if (moduleParameter.containsKey("top5Customs")) {
                    parameters.put( "top5Customs", moduleParameter.get("top5Customs"));
                }
                if (moduleParameter.containsKey("top5PayloadStaticCodes")) {
                    parameters.put( "top5PayloadStaticCodes", moduleParameter.get("top5PayloadStaticCodes"));
                }
                // The per-category host lists are forwarded as provider objects. This method does
                // not check their length or their order.
                if (moduleParameter.containsKey("top5ExploitHosts")) {
                    parameters.put( "top5ExploitHosts", moduleParameter.get("top5ExploitHosts"));
                }
                if (moduleParameter.containsKey("top5VulnerabilityHosts")) {
                    parameters.put( "top5VulnerabilityHosts", moduleParameter.get("top5VulnerabilityHosts"));
                }
                if (moduleParameter.containsKey("top5SmartHosts")) {
                    parameters.put( "top5SmartHosts", moduleParameter.get("top5SmartHosts"));
                }
                if (moduleParameter.containsKey("top5PolicyHosts")) {
                    parameters.put( "top5PolicyHosts", moduleParameter.get("top5PolicyHosts"));
                }
                if (moduleParameter.containsKey("top5InfoHosts")) {
                    parameters.put( "top5InfoHosts", moduleParameter.get("top5InfoHosts"));
                }
                if (moduleParameter.containsKey("top5CustomHosts")) {
                    parameters.put( "top5CustomHosts", moduleParameter.get("top5CustomHosts"));
                }
                if (moduleParameter.containsKey("top5PayloadStaticCodeHosts")) {
                    parameters.put( "top5PayloadStaticCodeHosts", moduleParameter.get("top5PayloadStaticCodeHosts"));
                }


            }
        }

        // These three flags are written unconditionally, after both sections, so the template
        // always receives a Boolean for each. The value is false when no provider sent the flag,
        // or whatever an earlier call on the same object left.
        parameters.put( "isAntiMalwareVisible", isAntiMalwareVisible);
        parameters.put( "isFirewallVisible", isFirewallVisible);
        parameters.put( "isDPIVisible", isDPIVisible);
        // The integrity and log inspection flags are only read and forwarded. No integrity or log
        // inspection counts are copied anywhere in this method, so only these flags reach the
        // template for those modules.
        if (moduleParameter.containsKey("isIntegrityVisible")) {
            isIntegrityVisible = (Boolean) moduleParameter.get("isIntegrityVisible");
        }

        // Like the flags above, a missing key leaves the field at its current value, and a
        // non-Boolean value throws ClassCastException at the cast.
        if (moduleParameter.containsKey("isLogInspectionVisible")) {
            isLogInspectionVisible = (Boolean) moduleParameter.get("isLogInspectionVisible");
        }

        // Like the three earlier flags, these two are always put, so all five section flags reach
        // the template for every render.
        parameters.put( "isIntegrityVisible", isIntegrityVisible);
        parameters.put( "isLogInspectionVisible", isLogInspectionVisible);
        // The host map is built from the same inherited hosts collection that was passed to
        // populateSummaryFields at the start of this method.
        parameters.put("hostMap", ReportUtilities.getHostMap(hosts));

        // Called after every report-specific entry is in place, so the shared header entries are
        // added to this same map before it is frozen into the data source.
        addCommonHeaderParameters(parameters);

        // Configure the data source
        ReportDataSource dataSource = new ReportDataSource();
        // The data source carries only the parameter map. No row collection is attached here, so
        // the templates work from parameters and the connection passed below.
        dataSource.setParameters(parameters);

        // Generate report
        ReportTemplate template = ReportManager.loadReportTemplate("AttackReport.jasper", locale);
        // The main template is loaded by locale, like the sub-templates whose paths were stored
        // earlier. The inherited format, encryptReport, reportPassword and connection control the
        // output type, optional password protection and any database access during filling.
        byte[] bytes = template.generateReportAsByteArray(format, dataSource, encryptReport,
                reportPassword, connection);

        // The rendered bytes are returned unchanged. Exceptions from loading or rendering
        // propagate through the throws clause instead of producing an empty array.
        return bytes;
    }



}
