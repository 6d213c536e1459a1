package com.dranotix.manager.webclient.webservice.manager.factory;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.core.db.IPList;
import com.dranotix.manager.core.db.Schedule;
import com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport;
import com.dranotix.manager.webclient.webservice.manager.DPIRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRuleIPType;
import com.dranotix.manager.webclient.webservice.manager.FirewallRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.IPListTransport;
import com.dranotix.manager.webclient.webservice.manager.IntegrityRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionDecoderTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScheduleTransport;
import com.pelsavio.ds.antimalware.db.AntiMalware;
import com.pelsavio.ds.antimalware.db.ScanDirectoryList;
import com.pelsavio.ds.antimalware.db.ScanFileExtList;
import com.pelsavio.ds.antimalware.db.ScanFileList;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoder;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.platform.objects.mt.ITenantInfoProvider;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Static converters from database entities to web-service transport objects. No method checks its
 * input, so a null entity or list throws NullPointerException at the first getter or loop.
 */
public class Converter {

    /**
     * A straight field copy. The entity's list-specific ID getter feeds the generic transport ID.
     */
    public static ScanFileListTransport getScanFileListTransport(ScanFileList scanFileList) {
        ScanFileListTransport returnTransport = new ScanFileListTransport();
        returnTransport.setDescription(scanFileList.getDescription());
        returnTransport.setItems(scanFileList.getItems());
        returnTransport.setName(scanFileList.getName());
        returnTransport.setID(scanFileList.getScanFileListID());
        return returnTransport;
    }

    public static ScanFileExtListTransport getScanFileExtListTransport(ScanFileExtList scanFileExtList) {
        ScanFileExtListTransport returnTransport = new ScanFileExtListTransport();
        returnTransport.setDescription(scanFileExtList.getDescription());
        returnTransport.setItems(scanFileExtList.getItems());
        returnTransport.setName(scanFileExtList.getName());
        returnTransport.setID(scanFileExtList.getScanFileExtListID());
        return returnTransport;
    }

    public static ScanDirectoryListTransport getScanDirectoryListTransport(ScanDirectoryList scanDirectoryList) {
        ScanDirectoryListTransport returnTransport = new ScanDirectoryListTransport();
        returnTransport.setDescription(scanDirectoryList.getDescription());
        returnTransport.setItems(scanDirectoryList.getItems());
        returnTransport.setName(scanDirectoryList.getName());
        returnTransport.setID(scanDirectoryList.getScanDirectoryListID());
        return returnTransport;
    }

    /**
     * Enum-coded fields go through their enum converters. Exclusion and list references are copied
     * as IDs.
     */
    public static AntiMalwareTransport getAntiMalwareTransport(AntiMalware antiMalware) {
        AntiMalwareTransport returnTransport = new AntiMalwareTransport();
        returnTransport.setDescription(antiMalware.getDescription());
        returnTransport.setFileToScan(getEnumAntiMalwareFilesToScan(antiMalware.getFilesToScan()));
        returnTransport.setFolderToScan(getEnumAntiMalwareFoldersToScan(antiMalware.getFolderToScan()));
        returnTransport.setScanDirList(antiMalware.getScanDirList());
        returnTransport.setToScanFileExtListID(antiMalware.getScanFileExtID());
        returnTransport.setName(antiMalware.getName());
        returnTransport.setID(antiMalware.getAntiMalwareID());
        returnTransport.setAlert(antiMalware.getAlert());
        returnTransport.setScanAction(getEnumAntiMalwareScanAction(antiMalware.getScanAction()));
        // These custom actions are converted with false. Only the generic-threat action further
        // down passes true.
        returnTransport.setFirstScanAction(getEnumAntiMalwareScanCustomAction(antiMalware.getScanCustomAction1(), false));
        returnTransport.setSecondScanAction(getEnumAntiMalwareScanCustomAction(antiMalware.getScanCustomAction2(), false));
        returnTransport.setUnScannableFileAction(getEnumAntiMalwareScanCustomAction(antiMalware.getUnScannableFileAction(), false));
        // The only custom-action conversion called with true.
        returnTransport.setScanCustomActionForGeneric(getEnumAntiMalwareScanCustomAction(antiMalware.getScanCustomActionForGeneric(), true));

        returnTransport.setScanCompressed(antiMalware.getScanCompressed());
        returnTransport.setScanCompressedSmaller(antiMalware.getScanCompressedSmaller());
        // A null file count is sent as 10 rather than null. A stored count is passed through
        // unchanged.
        if (antiMalware.getScanCompressedNumberOfFiles() == null) {
            returnTransport.setScanCompressedNumberOfFiles(10);
        } else {
            returnTransport.setScanCompressedNumberOfFiles(antiMalware.getScanCompressedNumberOfFiles());
        }
        returnTransport.setScanCompressedLayer(antiMalware.getScanCompressedLayer());
        returnTransport.setIntelliTrapEnabled(antiMalware.getIntelliTrap());
        returnTransport.setSpywareEnabled(antiMalware.getSpywareEnabled());
        returnTransport.setScanFilesActivity(getEnumAntiMalwareScanFilesActivity(antiMalware.getScanFilesActivity()));
        returnTransport.setExcludeScanDirectoryListID(antiMalware.getExcludedScanDirList());
        returnTransport.setExcludeScanFileExtListID(antiMalware.getExcludedScanFileExtList());
        returnTransport.setExcludeScanFileListID(antiMalware.getExcludedScanFileList());
        returnTransport.setExcludeScanProcessFileListID(antiMalware.getExcludedScanProcessFileList());
        returnTransport.setConfigurationType(getEnumAntiMalwareConfigType(antiMalware.getConfigurationType()));
        returnTransport.setCpuUsage(getEnumAntiMalwareCpuUsage(antiMalware.getCpuUsage()));
        returnTransport.setScanActionForCookie(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForCookie(), false));
        returnTransport.setScanActionForOtherThreats(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForOtherThreats(), false));
        returnTransport.setScanActionForPacker(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForPacker(), false));
        returnTransport.setScanActionForSpyware(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForSpyware(), false));
        returnTransport.setScanActionForTrojans(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForTrojans(), false));
        returnTransport.setScanActionForVirus(getEnumAntiMalwareScanCustomAction(antiMalware.getScanActionForVirus(), false));
        returnTransport.setScanNetworkFolder(antiMalware.getScanNetworkFolder());
        returnTransport.setScanOLE(antiMalware.getScanOLE());
        returnTransport.setScanOLEExploit(antiMalware.getScanOLEExploit());
        returnTransport.setScanOLELayer(antiMalware.getScanOLELayer());

        return returnTransport;
    }

    /**
     * Converts one entry per element and keeps the input order. An empty list gives an empty list.
     */
    public static List<IPListTransport> getIPListTransports(List<IPList> ipls) {
        List<IPListTransport> returnTransports = new ArrayList<IPListTransport>();
        for (IPList ipl : ipls) {
            returnTransports.add(getIPListTransport(ipl));
        }
        return returnTransports;
    }

    public static FirewallRuleTransport getFirewallRuleTransport(PacketFilter pf) {
        FirewallRuleTransport returnTransport = new FirewallRuleTransport();
        returnTransport.setRaiseAlert(pf.getAlert());
        returnTransport.setAnyFlags(pf.getAnyFlags());
        returnTransport.setDescription(pf.getDescription());
        returnTransport.setDestinationIPListID(pf.getDestinationIPListID());
        returnTransport.setDestinationIPMask(pf.getDestinationIPMask());
        returnTransport.setDestinationIPNot(pf.getDestinationIPNot());
        returnTransport.setDestinationIPRangeFrom(pf.getDestinationIPRangeFrom());
        returnTransport.setDestinationIPRangeTo(pf.getDestinationIPRangeTo());
        returnTransport.setDestinationIPType(getEnumFirewallRuleIPType(pf.getDestinationIPType()));
        returnTransport.setDestinationMAC(pf.getDestinationMAC());
        returnTransport.setDestinationMACListID(pf.getDestinationMACListID());
        returnTransport.setDestinationMACNot(pf.getDestinationMACNot());
        returnTransport.setDestinationMACType(getEnumMACType(pf.getDestinationMACType()));
        returnTransport.setDestinationPortListID(pf.getDestinationPortListID());
        returnTransport.setDestinationPortNot(pf.getDestinationPortNot());
        returnTransport.setDestinationPorts(pf.getDestinationPorts());
        returnTransport.setDestinationPortType(getEnumPortType(pf.getDestinationPortType()));
        // Reads the type back from the transport, so it must run after setDestinationIPType. A
        // single IP and a masked IP go into different transport fields. Any other type leaves both
        // of them unset.
        if (EnumFirewallRuleIPType.SINGLE_IP.equals(returnTransport.getDestinationIPType())) {
            returnTransport.setDestinationSingleIP(pf.getDestinationIP());
        } else if (EnumFirewallRuleIPType.MASKED_IP.equals(returnTransport.getDestinationIPType())) {
            returnTransport.setDestinationIP(pf.getDestinationIP());
        }
        returnTransport.setDisabledLog(pf.getDisabledLog());
        returnTransport.setAction(getEnumFirewallRuleAction(pf.getFilterAction()));
        returnTransport.setFrameNot(pf.getFrameNot());
        // Keeps only the low 16 bits and renders them as four uppercase hex digits. For example,
        // 2048 becomes "800", is padded to "0800", and -1 masks to "FFFF".
        String fx = Integer.toHexString(pf.getFrame() & 0xFFFF);
        // Integer.toHexString drops leading zeros, so this pads to a fixed width of four. The
        // 0xFFFF mask means the string never exceeds four digits.
        while (fx.length() < 4) {
            fx = "0" + fx;
        }
        returnTransport.setFrameNumber(fx.toUpperCase());
        returnTransport.setFrameType(getEnumFirewallRuleFrameType(pf.getFrameType()));
        returnTransport.setIcmpCode(pf.getIcmpCode());
        returnTransport.setIcmpNot(pf.getIcmpNot());
        returnTransport.setIcmpType(pf.getIcmpType());
        returnTransport.setID(pf.getPacketFilterID());
        returnTransport.setName(pf.getName());
        returnTransport.setPacketDirection(getEnumDirection(pf.getPacketDirection()));
        returnTransport.setPriority(getEnumFirewallRulePriority(pf.getPriority()));
        returnTransport.setProtocolNot(pf.getProtocolNot());
        returnTransport.setProtocolNumber(pf.getProtocol());
        returnTransport.setProtocolType(getEnumFirewallRuleProtocolType(pf.getProtocolType()));
        returnTransport.setScheduleID(pf.getScheduleID());
        returnTransport.setSourceIPListID(pf.getSourceIPListID());
        returnTransport.setSourceIPMask(pf.getSourceIPMask());
        returnTransport.setSourceIPNot(pf.getSourceIPNot());
        returnTransport.setSourceIPRangeFrom(pf.getSourceIPRangeFrom());
        returnTransport.setSourceIPRangeTo(pf.getSourceIPRangeTo());
        returnTransport.setSourceIPType(getEnumFirewallRuleIPType(pf.getSourceIPType()));
        returnTransport.setSourceMAC(pf.getSourceMAC());
        returnTransport.setSourceMACListID(pf.getSourceMACListID());
        returnTransport.setSourceMACNot(pf.getSourceMACNot());
        returnTransport.setSourceMACType(getEnumMACType(pf.getSourceMACType()));
        returnTransport.setSourcePortListID(pf.getSourcePortListID());
        returnTransport.setSourcePortNot(pf.getSourcePortNot());
        returnTransport.setSourcePorts(pf.getSourcePorts());
        returnTransport.setSourcePortType(getEnumPortType(pf.getSourcePortType()));
        // Same split as for the destination, and it likewise depends on setSourceIPType having run
        // first.
        if (EnumFirewallRuleIPType.SINGLE_IP.equals(returnTransport.getSourceIPType())) {
            returnTransport.setSourceSingleIP(pf.getSourceIP());
        } else if (EnumFirewallRuleIPType.MASKED_IP.equals(returnTransport.getSourceIPType())) {
            returnTransport.setSourceIP(pf.getSourceIP());
        }
        // Splits the stored flag bitmask into one boolean per flag, using the standard TCP header
        // bit positions. For example, 0x12 sets only SYN and ACK. Bits above 0x20 are ignored.
        int tcpFlags = pf.getTcpFlags();
        returnTransport.setTcpFlagACK((tcpFlags & 0x10) == 0x10);
        returnTransport.setTcpFlagFIN((tcpFlags & 0x01) == 0x01);
        returnTransport.setTcpFlagPSH((tcpFlags & 0x08) == 0x08);
        returnTransport.setTcpFlagRST((tcpFlags & 0x04) == 0x04);
        returnTransport.setTcpFlagSYN((tcpFlags & 0x02) == 0x02);
        returnTransport.setTcpFlagURG((tcpFlags & 0x20) == 0x20);
        returnTransport.setTcpNot(pf.getTcpNot());

        return returnTransport;
    }

    /**
     * Keeps the input order. An empty input gives an empty list.
     */
    public static List<FirewallRuleTransport> getFirewallRuleTransports(List<PacketFilter> pfs) {
        List<FirewallRuleTransport> returnList = new ArrayList<FirewallRuleTransport>();
        for (PacketFilter pf : pfs) {
            returnList.add(getFirewallRuleTransport(pf));
        }
        return returnList;
    }

    public static DPIRuleTransport getDPIRuleTransport(PayloadFilter2 pf, ITenantInfoProvider contextOrSession) {
        // Parses the rule XML once. Every template1/template2, template and displayXML value below
        // is read from this parameter set rather than from the entity.
        ParametersImpl additionalParameters = PayloadFilter2.getAdditionalParameters(pf.getRuleXML(contextOrSession));
        DPIRuleTransport returnTransport = new DPIRuleTransport();
        returnTransport.setRaiseAlert(pf.getAlert());
        returnTransport.setApplicationTypeID(pf.getConnectionTypeID());
        returnTransport.setAuthoritative(pf.isAuthoritative());
        returnTransport.setDescription(pf.getDescription());
        // Detect-only is true only when the mode equals 1. Every other mode value maps to false.
        returnTransport.setDetectOnly(pf.getMode() == 1);
        returnTransport.setDisableEvent(pf.getDisableLog());
        returnTransport.setID(pf.getPayloadFilter2ID());
        returnTransport.setIdentifier(pf.getIdentifier());
        returnTransport.setIncludePacketData(pf.getIncludePacketData());
        // With no issued date the transport's issued field is left at its default.
        if (pf.getIssued() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(pf.getIssued());
            returnTransport.setIssued(c);
        }
        returnTransport.setEventOnPacketDrop(pf.getLogPacketDrop());
        returnTransport.setEventOnPacketModify(pf.getLogPacketModify());
        returnTransport.setName(pf.getName());
        //additional parameters
        returnTransport.setPatternAction(getEnumDPIRuleAction(additionalParameters.getParameterAsString("template2Action")));
        returnTransport.setPatternCaseSensitive(additionalParameters.getParameterAsBoolean("template2CaseSensitive"));
        returnTransport.setPatternEnd(additionalParameters.getParameterAsString("template2End"));
        returnTransport.setPatternIf(getEnumDPIRuleIf(additionalParameters.getParameterAsString("template2If")));
        returnTransport.setPatternPatterns(additionalParameters.getParameterAsString("template2Patterns"));
        returnTransport.setPatternStart(additionalParameters.getParameterAsString("template2Start"));
        returnTransport.setPriority(getEnumDPIRulePriority(pf.getPriority()));
        returnTransport.setRuleXML(additionalParameters.getParameterAsString("displayXML"));
        returnTransport.setScheduleID(pf.getScheduleID());
        returnTransport.setSeverity(getEnumDPIRuleSeverity(pf.getSeverity()));
        //additional parameters
        returnTransport.setSignatureAction(getEnumDPIRuleAction(additionalParameters.getParameterAsString("template1Action")));
        returnTransport.setSignatureCaseSensitive(additionalParameters.getParameterAsBoolean("template1CaseSensitive"));
        returnTransport.setSignatureSignature(additionalParameters.getParameterAsString("template1Signature"));

        returnTransport.setTBUID(pf.getTBUID());
        // The template type comes from the parsed parameters as an int, not from a getter on the
        // entity.
        returnTransport.setTemplateType(getEnumDPIRuleTemplateType(additionalParameters.getParameterAsInt("template")));
        returnTransport.setIgnoreRecommendations(pf.isIgnoreRecommendations());
        returnTransport.setCveNumbers(pf.getCveCache());
        returnTransport.setMsNumbers(pf.getMsCache());
        // A CVSS score is read only for authoritative rules. If an authoritative rule has a null
        // score, doubleValue() throws NullPointerException.
        if (returnTransport.isAuthoritative()) {
            returnTransport.setCvssScore(pf.getCvssScore().doubleValue());
        } else {
            returnTransport.setIssued(null);
        }

        // Blanks the rule XML set from displayXML above. It must come after that setter, otherwise
        // the confidential content would be sent.
        if (pf.getConfidential()) {
            returnTransport.setRuleXML("");
        }

        return returnTransport;
    }

    public static IntegrityRuleTransport getIntegrityRuleTransport(IntegrityRule ir, ITenantInfoProvider contextOrSession) {
        // The displayed content comes from the displayXML parameter of the parsed rule XML, not
        // from the raw XML.
        ParametersImpl additionalParameters = IntegrityRule.getAdditionalParameters(ir.getRuleXML(contextOrSession));
        IntegrityRuleTransport returnTransport = new IntegrityRuleTransport();
        returnTransport.setAllowOnChange(ir.getAllowOnChange());
        returnTransport.setDescription(ir.getDescription());
        returnTransport.setID(ir.getIntegrityRuleID());
        returnTransport.setIdentifier(ir.getIdentifier());
        returnTransport.setName(ir.getName());
        returnTransport.setRaiseAlert(ir.getAlert());
        returnTransport.setTBUID(ir.getTBUID());
        returnTransport.setAuthoritative(ir.isAuthoritative());
        returnTransport.setContent(additionalParameters.getParameterAsString("displayXML"));
        // The issued date is set only when it is present and the rule is authoritative. Otherwise
        // it stays unset.
        if (ir.getIssued() != null && ir.isAuthoritative()) {
            Calendar c = new GregorianCalendar();
            c.setTime(ir.getIssued());
            returnTransport.setIssued(c);
        }
        returnTransport.setMinAgentVersion(ir.getMinimumAgentVersion());
        returnTransport.setMinManagerVersion(ir.getMinimumManagerVersion());
        returnTransport.setSeverity(getEnumIntegrityRuleSeverity(ir.getSeverity()));
        returnTransport.setIgnoreRecommendations(ir.isIgnoreRecommendations());

        // Confidential rules keep their metadata but have their content blanked. This must stay
        // after setContent above.
        if (ir.getSummaryConfidential(contextOrSession)) {
            returnTransport.setContent("");
        }

        return returnTransport;
    }

    public static LogInspectionRuleTransport getLogInspectionRuleTransport(LogInspectionRule ir, TNSession con) {
        // This converter takes a TNSession, which is also passed to getAdditionalParameters and
        // getFileXML, unlike the other rule converters.
        ParametersImpl additionalParameters = LogInspectionRule.getAdditionalParameters(ir.getRuleXML(con), con);
        LogInspectionRuleTransport returnTransport = new LogInspectionRuleTransport();
        returnTransport.setID(ir.getLogInspectionRuleID());
        returnTransport.setTBUID(ir.getTBUID());
        returnTransport.setIdentifier(ir.getIdentifier());
        returnTransport.setName(ir.getName());
        returnTransport.setDescription(ir.getDescription());
        returnTransport.setAuthoritative(ir.isAuthoritative());
        returnTransport.setContent(additionalParameters.getParameterAsString("ruleXML"));
        returnTransport.setFiles(ir.getFileXML(con));

        // For confidential rules both the rule content and the file XML are blanked. It must
        // follow both setters above.
        if (ir.getSummaryConfidential(con)) {
            returnTransport.setContent("");
            returnTransport.setFiles("");
        }

        // Issued is exposed only for authoritative rules that have a date.
        if (ir.getIssued() != null && ir.isAuthoritative()) {
            Calendar c = new GregorianCalendar();
            c.setTime(ir.getIssued());
            returnTransport.setIssued(c);
        }
        returnTransport.setMinAgentVersion(ir.getMinimumAgentVersion());
        returnTransport.setMinManagerVersion(ir.getMinimumManagerVersion());

        returnTransport.setRaiseAlert(ir.getAlert());
        returnTransport.setAlertMinSeverity(ir.getAlertMinSeverity());

        returnTransport.setIgnoreRecommendations(ir.isIgnoreRecommendations());

        return returnTransport;
    }
    
    public static LogInspectionDecoderTransport getLogInspectionDecoderTransport(LogInspectionDecoder ir, ITenantInfoProvider contextOrSession) {

        // The content is the decoderXML parameter of the parsed decoder XML.
        ParametersImpl additionalParameters = LogInspectionDecoder.getAdditionalParameters(ir.getDecoderXML(contextOrSession));
        LogInspectionDecoderTransport returnTransport = new LogInspectionDecoderTransport();
        returnTransport.setID(ir.getLogInspectionDecoderID());
        returnTransport.setTBUID(ir.getTBUID());
        returnTransport.setIdentifier(ir.getIdentifier());
        returnTransport.setName(ir.getName());
        returnTransport.setDescription(ir.getDescription());
        returnTransport.setAuthoritative(ir.isAuthoritative());
        returnTransport.setContent(additionalParameters.getParameterAsString("decoderXML"));

        // Confidential decoders have their content blanked after it is set. The other fields are
        // still sent.
        if (ir.getSummaryConfidential(contextOrSession)) {
            returnTransport.setContent("");
        }

        // Issued is exposed only for authoritative decoders that have a date.
        if (ir.getIssued() != null && ir.isAuthoritative()) {
            Calendar c = new GregorianCalendar();
            c.setTime(ir.getIssued());
            returnTransport.setIssued(c);
        }
        returnTransport.setMinAgentVersion(ir.getMinimumAgentVersion());
        returnTransport.setMinManagerVersion(ir.getMinimumManagerVersion());

        return returnTransport;
    }    

    /**
     * Every rule is converted with the same tenant context, so the confidential and XML lookups
     * use that one context.
     */
    public static List<DPIRuleTransport> getDPIRuleTransports(List<PayloadFilter2> pfs, ITenantInfoProvider contextOrSession) {
        List<DPIRuleTransport> returnList = new ArrayList<DPIRuleTransport>();
        for (PayloadFilter2 pf : pfs) {
            returnList.add(getDPIRuleTransport(pf, contextOrSession));
        }
        return returnList;
    }

    /**
     * Keeps the input order. An empty input gives an empty list.
     */
    public static List<ScheduleTransport> getScheduleTransports(List<Schedule> ss) {
        List<ScheduleTransport> returnTransports = new ArrayList<ScheduleTransport>();
        for (Schedule s : ss) {
            returnTransports.add(getScheduleTransport(s));
        }
        return returnTransports;
    }

    /**
     * The hour-of-week value is passed through without conversion.
     */
    public static ScheduleTransport getScheduleTransport(Schedule s) {
        ScheduleTransport returnTransport = new ScheduleTransport();
        returnTransport.setDescription(s.getDescription());
        returnTransport.setHourOfWeek(s.getHourOfWeek());
        returnTransport.setName(s.getName());
        returnTransport.setID(s.getScheduleID());
        return returnTransport;
    }

}
