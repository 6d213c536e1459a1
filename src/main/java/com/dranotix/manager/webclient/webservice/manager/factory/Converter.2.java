package com.dranotix.manager.webclient.webservice.manager.factory;
import com.dranotix.manager.core.db.IPList;
import com.dranotix.manager.core.db.PortList;
import com.dranotix.manager.webclient.webservice.manager.AntiMalwareEventTransport;
import com.dranotix.manager.webclient.webservice.manager.AntiMalwareSpywareItemTransport;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeTransport;
import com.dranotix.manager.webclient.webservice.manager.AttributeTransport;
import com.dranotix.manager.webclient.webservice.manager.DPIEventTransport;
import com.dranotix.manager.webclient.webservice.manager.EntityTransport;
import com.dranotix.manager.webclient.webservice.manager.FirewallEventTransport;
import com.dranotix.manager.webclient.webservice.manager.IPListTransport;
import com.dranotix.manager.webclient.webservice.manager.IntegrityEventTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionEventTransport;
import com.dranotix.manager.webclient.webservice.manager.MACListTransport;
import com.dranotix.manager.webclient.webservice.manager.PortListTransport;
import com.dranotix.manager.webclient.webservice.manager.ProtocolIcmp;
import com.dranotix.manager.webclient.webservice.manager.ProtocolPortBased;
import com.dranotix.manager.webclient.webservice.manager.WebReputationEventTransport;
import com.pelsavio.ds.antimalware.db.AntiMalwareSpywareItem;
import com.pelsavio.ds.antimalware.events.AntiMalwareJSONEvent;
import com.pelsavio.ds.antimalware.events.WebReputationJSONEvent;
import com.pelsavio.ds.integrity.db.IntegrityEventAttribute;
import com.pelsavio.ds.integrity.events.IntegrityJSONEvent;
import com.pelsavio.ds.loginspection.events.LogInspectionJSONEvent;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypeBeanConstantMap;
import com.pelsavio.ds.network.db.MACList;
import com.pelsavio.ds.network.events.PacketLogJSONEvent;
import com.pelsavio.ds.network.events.PayloadLogJSONEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * Turns event, list and connection-type objects into their transport counterparts.
 */
public class Converter {

    /**
     * Gets a single instance of FirewallEventTransport from the supplied PacketLogJSONEvent
     */
    public static FirewallEventTransport getFirewallEventTransport(PacketLogJSONEvent pl) {

        FirewallEventTransport returnTransport = new FirewallEventTransport();
        returnTransport.setFirewallEventID(pl.getPacketLogID());
        returnTransport.setAction(pl.getSummaryAction());
        returnTransport.setDataFlags(pl.getDataFlags());
        returnTransport.setDataIndex(pl.getDataIndex());
        returnTransport.setDestinationIP(pl.getDestinationIP());
        returnTransport.setDestinationMAC(pl.getDestinationMAC());
        returnTransport.setDestinationPort(pl.getSummaryDestinationPort());
        returnTransport.setDirection(pl.getSummaryDirection());
        returnTransport.setDriverTime(pl.getDriverTime());
        returnTransport.setEventOrigin(getEventOrigin(pl.getOrigin()));
        returnTransport.setFlags(pl.getFlags());
        returnTransport.setFlow(pl.getSummaryFlow());
        returnTransport.setFrameType(pl.getSummaryFrame());
        returnTransport.setHostID(pl.getHostID());
        returnTransport.setHostName(pl.getSummaryHostname());
        returnTransport.setIface(pl.getInterface());
        returnTransport.setNote(pl.getNoteString());
        returnTransport.setPacketSize(pl.getPacketSize());
        returnTransport.setProtocol(pl.getSummaryProtocol());
        returnTransport.setReason(pl.getSummaryReason());
        returnTransport.setSourceIP(pl.getSourceIP());
        returnTransport.setSourceMAC(pl.getSourceMAC());
        returnTransport.setSourcePort(pl.getSummarySourcePort());
        returnTransport.setStatus(pl.getStatus());

        // Each timestamp is copied into a new GregorianCalendar in the JVM's default time zone and
        // locale. A null date leaves the field unset rather than sending a placeholder.
        if (pl.getLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(pl.getLogDate());
            returnTransport.setStartTime(c);
        }

        if (pl.getEndLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(pl.getEndLogDate());
            returnTransport.setEndTime(c);
        }

        returnTransport.setRepeatCount(pl.getRepeatCount());
        // A null rank is sent as 0 here and in the DPI converter. The integrity, log inspection
        // and web reputation converters leave rank unset instead.
        returnTransport.setRank(pl.getRank() != null ? pl.getRank().intValue() : 0);
        returnTransport.setTags(pl.getSummaryTags());
        // Inline packet data takes precedence. Agent log data is used only when there is no inline
        // data but a data ID exists. With neither, the data field stays unset.
        if (pl.getPacketLogData() != null) {
            returnTransport.setData(pl.getPacketLogData());
        } else if (pl.getPacketLogDataID() != null) {
            returnTransport.setData(pl.getAgentLogData());
        }

        return returnTransport;
    }

    /**
     * Gets a list of FirewallEventTransports from the supplied PacketLogJSONEvents
     */
    public static List<FirewallEventTransport> getFirewallEventTransports(List<PacketLogJSONEvent> pls) {

        // The input list must not be null, since the for-each loop would throw. An empty list
        // gives an empty result, and output order matches input order.
        List<FirewallEventTransport> returnList = new ArrayList<FirewallEventTransport>();
        for (PacketLogJSONEvent pl: pls) {
            returnList.add(getFirewallEventTransport(pl));
        }
        return returnList;
    }


    /**
     * Gets a single instance of DPIEventTransport from the supplied PayloadLogJSONEvent
     */
    public static DPIEventTransport getDPIEventTransport(PayloadLogJSONEvent pl) {

        DPIEventTransport returnTransport = new DPIEventTransport();
        returnTransport.setDPIEventID(pl.getPayloadLogID());
        returnTransport.setAction(pl.getSummaryAction());
        returnTransport.setDataFlags(pl.getDataFlags());
        returnTransport.setDataIndex(pl.getDataIndex());
        returnTransport.setDestinationIP(pl.getDestinationIP());
        returnTransport.setDestinationMAC(pl.getDestinationMAC());
        returnTransport.setDestinationPort(pl.getSummaryDestinationPort());
        returnTransport.setDirection(pl.getSummaryDirection());
        returnTransport.setDriverTime(pl.getDriverTime());
        returnTransport.setEventOrigin(getEventOrigin(pl.getOrigin()));
        returnTransport.setFlags(pl.getFlags());
        returnTransport.setFlow(pl.getSummaryFlow());
        returnTransport.setHostID(pl.getHostID());
        returnTransport.setHostName(pl.getSummaryHostname());
        returnTransport.setIface(pl.getInterface());
        returnTransport.setDPIRuleID(pl.getPayloadFilterID());
        returnTransport.setNote(pl.getNoteString());
        // DPI packet size comes from the IP datagram length.
        returnTransport.setPacketSize(pl.getIPDatagramLength());
        returnTransport.setProtocol(pl.getSummaryProtocol());
        returnTransport.setReason(pl.getSummaryReason());
        returnTransport.setSourceIP(pl.getSourceIP());
        returnTransport.setSourceMAC(pl.getSourceMAC());
        returnTransport.setSourcePort(pl.getSummarySourcePort());
        returnTransport.setStatus(pl.getStatus());

        if (pl.getLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(pl.getLogDate());
            returnTransport.setStartTime(c);
        }

        if (pl.getEndLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(pl.getEndLogDate());
            returnTransport.setEndTime(c);
        }

        returnTransport.setRepeatCount(pl.getRepeatCount());
        returnTransport.setRank(pl.getRank() != null ? pl.getRank().intValue() : 0);
        // Data is filled from the agent log only when a payload data ID is present; otherwise it
        // stays unset.
        if (pl.getPayloadLogDataID() != null) {
            returnTransport.setData(pl.getAgentLogData());
        }
        returnTransport.setTags(pl.getSummaryTags());

        return returnTransport;
    }

    /**
     * Gets a single instance of IntegrityEventTransport from the supplied IntegrityJSONEvent
     */
    public static IntegrityEventTransport getIntegrityEventTransport(IntegrityJSONEvent event) {

        IntegrityEventTransport returnTransport = new IntegrityEventTransport();
        returnTransport.setIntegrityEventID(event.getIntegrityEventID());
        returnTransport.setChange(event.getSummaryChange());
        returnTransport.setDescription(event.getSummaryDescription());
        returnTransport.setHostID(event.getHostID());
        returnTransport.setHostName(event.getSummaryHostname());
        returnTransport.setIntegrityRuleID(event.getIntegrityRuleID());

        // The "is" and "was" entities are built only when the event carries them. Both take their
        // type from getType(), while the transport's own type below comes from getSummaryType().
        if (event.getIsEntity() != null) {
            EntityTransport isEntityTransport = new EntityTransport();
            isEntityTransport.setKey(event.getIsKey());
            isEntityTransport.setType(event.getType());
            // A null attribute array gives an empty list, so a built entity always gets an array,
            // possibly of length zero.
            isEntityTransport.setAttributes(
                    getAttributeTransports(event.getSummaryIsAttributes()).toArray(new AttributeTransport[0]));

            returnTransport.setIsEntity(isEntityTransport);
        }

        if (event.getWasEntity() != null) {
            EntityTransport wasEntityTransport = new EntityTransport();
            wasEntityTransport.setKey(event.getWasKey());
            wasEntityTransport.setType(event.getType());
            wasEntityTransport.setAttributes(
                    getAttributeTransports(event.getSummaryWasAttributes()).toArray(new AttributeTransport[0]));

            returnTransport.setWasEntity(wasEntityTransport);
        }

        returnTransport.setKey(event.getKey());

        if (event.getLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(event.getLogDate());
            returnTransport.setLogTime(c);
        }
        returnTransport.setProcess(event.getSummaryProcess());
        // Rank is left unset when null, unlike the firewall and DPI converters, which send 0.
        if (event.getRank() != null) {
            returnTransport.setRank(event.getRank());
        }
        returnTransport.setReason(event.getSummaryReason());
        returnTransport.setSeverity(getEnumIntegrityRuleSeverity(event.getSeverity()));
        returnTransport.setType(event.getSummaryType());
        returnTransport.setUser(event.getSummaryUser());
        returnTransport.setTags(event.getSummaryTags());

        return returnTransport;
    }

    /**
     * Gets a single instance of AntiMalwareEventTransport from the supplied AntiMalwareJSONEvent and its spyware items.
     */
    public static AntiMalwareEventTransport getAntiMalwareEventTransport(AntiMalwareJSONEvent event, List<AntiMalwareSpywareItem> spywareItems) {

        AntiMalwareEventTransport returnTransport = new AntiMalwareEventTransport();
        returnTransport.setAntiMalwareEventID(event.getAntiMalwareEventID());
        returnTransport.setInfectedFilePath(event.getInfectedFilePath());
        returnTransport.setErrorCode(event.getErrorCode());
        returnTransport.setHostID(event.getHostID());

        if (event.getLogDate() != null){
            Calendar c = new GregorianCalendar();
            c.setTime(event.getLogDate());
            returnTransport.setLogDate(c);
        }

        returnTransport.setMalwareName(event.getMalwareName());
        returnTransport.setProtocol(event.getProtocol());
        returnTransport.setScanResultAction1(event.getScanResultAction1());
        returnTransport.setScanResultAction2(event.getScanResultAction2());
        returnTransport.setScanType(getEnumAntiMalwareScanType(event.getScanType()));
        returnTransport.setInfectionSource(event.getInfectionSource());
        returnTransport.setTags(event.getSummaryTags());
        returnTransport.setAntiMalwareConfigID(event.getAntiMalwareConfigID());
        returnTransport.setMalwareType(getEnumMalwareType(event.getMalwareType()));
        returnTransport.setSummaryScanResult(event.getSummaryScanResult());
        returnTransport.setScanAction1(event.getScanAction1());
        returnTransport.setScanAction2(event.getScanAction2());

        //add the spyware items if it is Spyware.
        if (event.getMalwareType().intValue() == 2) {
            // spywareItems comes from a map lookup and may be null, which yields an empty array
            // rather than null. Events of any other malware type never get spyware items set here,
            // so that field keeps whatever default the transport starts with.
            returnTransport.setSpywareItems(getAntiMalwareSpywareItemTransports(spywareItems));
        }

        return returnTransport;
    }

    /**
     * Gets a single instance of AntiMalwareSpywareItemTransport from the supplied AntiMalwareSpywareItem
     */
    public static AntiMalwareSpywareItemTransport getAntiMalwareSpywareItemTransport(AntiMalwareSpywareItem spywareItem) {
        AntiMalwareSpywareItemTransport returnTransport = new AntiMalwareSpywareItemTransport();

        returnTransport.setAntiMalwareSpywareItemID(spywareItem.getAntiMalwareSpywareItemID());
        returnTransport.setAntiMalwareQuarantinedFileID(spywareItem.getAntiMalwareQuarantinedFileID());
        returnTransport.setHostID(spywareItem.getHostID());
        returnTransport.setObjectInfo(spywareItem.getObjectInfo());
        returnTransport.setObjectType(spywareItem.getObjectType());
        returnTransport.setSpywareType(spywareItem.getSpywareType());
        returnTransport.setRiskLevel(spywareItem.getRiskLevel());
        returnTransport.setScanAction(spywareItem.getScanAction());
        returnTransport.setScanResultAction(spywareItem.getScanResultAction());

        return returnTransport;
    }

    /**
     * Gets a single instance of LogInspectionEventTransport from the supplied LogInspectionJSONEvent
     */
    public static LogInspectionEventTransport getLogInspectionEventTransport(LogInspectionJSONEvent event) {

        LogInspectionEventTransport returnTransport = new LogInspectionEventTransport();
        returnTransport.setLogInspectionEventID(event.getLogInspectionEventID());
        returnTransport.setHostID(event.getHostID());
        returnTransport.setHostName(event.getSummaryHostname());

        if (event.getLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(event.getLogDate());
            returnTransport.setLogTime(c);
        }

        if (event.getRank() != null) {
            returnTransport.setRank(event.getRank());
        }

        returnTransport.setReason(event.getSummaryReason());
        returnTransport.setDescription(event.getOSSECDescription());

        // The log inspection rule ID is copied only when the event reports one; otherwise the
        // field keeps its default.
        if (event.logInspectionRuleIdExists()) {
            returnTransport.setLogInspectionRuleID(event.getLogInspectionRuleID());
        }

        returnTransport.setRuleID(event.getOSSECRuleID());
        returnTransport.setSeverity(event.getSummarySeverity());
        returnTransport.setGroups(event.getOSSECGroups());
        returnTransport.setSourceHostName(event.getOSSECHostname());
        returnTransport.setProgramName(event.getOSSECProgramName());
        returnTransport.setMessage(event.getOSSECLog());
        returnTransport.setLocation(event.getOSSECLocation());
        returnTransport.setSourceIP(event.getOSSECSourceIP());
        returnTransport.setSourcePort(event.getOSSECSourcePort());
        returnTransport.setDestinationIP(event.getOSSECDestinationIP());
        returnTransport.setDestinationPort(event.getOSSECDestinationPort());
        returnTransport.setProtocol(event.getOSSECProtocol());
        returnTransport.setAction(event.getOSSECAction());
        returnTransport.setSourceUser(event.getOSSECSourceUser());
        returnTransport.setDestinationUser(event.getOSSECDestinationUser());
        returnTransport.setSourceID(event.getOSSECID());
        returnTransport.setStatus(event.getOSSECStatus());
        returnTransport.setCommand(event.getOSSECCommand());
        returnTransport.setUrl(event.getOSSECURL());
        returnTransport.setData(event.getOSSECData());
        returnTransport.setSystemName(event.getOSSECSystemName());
        returnTransport.setFullEvent(event.getOSSECFullLog());
        returnTransport.setTags(event.getSummaryTags());

        return returnTransport;
    }

    /**
     * Gets a single instance of WebReputationEventTransport from the supplied WebReputationJSONEvent
     */
    public static WebReputationEventTransport getWebReputationEventTransport(WebReputationJSONEvent event) {

        WebReputationEventTransport returnTransport = new WebReputationEventTransport();
        returnTransport.setWebReputationEventID(event.getWebReputationEventID());
        returnTransport.setHostID(event.getHostID());
        returnTransport.setHostName(event.getSummaryHostname());

        if (event.getLogDate() != null) {
            Calendar c = new GregorianCalendar();
            c.setTime(event.getLogDate());
            returnTransport.setLogTime(c);
        }

        if (event.getRank() != null) {
            returnTransport.setRank(event.getRank());
        }

        returnTransport.setRisk(getEnumWebReputationEventRisk(event.getRisk()));
        returnTransport.setTags(event.getSummaryTags());
        returnTransport.setUrl(event.getUrl());

        return returnTransport;
    }

    /**
     * Converts integrity attributes in order. A null array yields an empty list rather than null,
     * but a null element would fail in getAttributeTransport.
     */
    public static List<AttributeTransport> getAttributeTransports(IntegrityEventAttribute[] attributes) {

        List<AttributeTransport> returnList = new ArrayList<AttributeTransport>();

        if (attributes != null) {
            for (IntegrityEventAttribute attribute: attributes) {
                returnList.add(getAttributeTransport(attribute));
            }
        }

        return returnList;
    }

    /**
     * Copies name, raw value and friendly value. The attribute must not be null.
     */
    public static AttributeTransport getAttributeTransport(IntegrityEventAttribute attribute) {

        AttributeTransport returnTransport = new AttributeTransport();
        returnTransport.setName(attribute.getName());
        returnTransport.setValue(attribute.getValue());
        returnTransport.setFriendlyValue(attribute.getFriendlyValue());

        return returnTransport;
    }

    /**
     * Same contract as the firewall list converter: a non-null list, empty in gives empty out,
     * order kept.
     */
    public static List<DPIEventTransport> getDPIEventTransports(List<PayloadLogJSONEvent> pls) {

        List<DPIEventTransport> returnList = new ArrayList<DPIEventTransport>();
        for (PayloadLogJSONEvent pl: pls) {
            returnList.add(getDPIEventTransport(pl));
        }
        return returnList;
    }

    /**
     * The events list must not be null. Order is kept, and an empty list gives an empty result.
     */
    public static List<IntegrityEventTransport> getIntegrityEventTransports(List<IntegrityJSONEvent> events) {
        List<IntegrityEventTransport> returnList = new ArrayList<IntegrityEventTransport>();

        for (IntegrityJSONEvent event: events) {
            returnList.add(getIntegrityEventTransport(event));
        }

        return returnList;
    }

    /**
     * Gets the list of transports for anti-malware events and their spyware items.
     */
    public static List<AntiMalwareEventTransport> getAntiMalwareEventTransports(List<AntiMalwareJSONEvent> events, Map<Long, List<AntiMalwareSpywareItem>> antiMalwareEventToSpywareItems) {
        List<AntiMalwareEventTransport> returnList = new ArrayList<>();

        for (AntiMalwareJSONEvent event: events) {
            // Spyware items are looked up by event ID. An event with no entry gets null, which the
            // spyware branch turns into an empty array. The map itself must not be null.
            returnList.add(getAntiMalwareEventTransport(event, antiMalwareEventToSpywareItems.get(event.getAntiMalwareEventID())));
        }

        return returnList;
    }

    /**
     * Gets an array of AntiMalwareSpywareItemTransport from a list of AntiMalwareSpywareItem objects.
     */
    public static AntiMalwareSpywareItemTransport[] getAntiMalwareSpywareItemTransports(List<AntiMalwareSpywareItem> spywareItems) {
        // A null list yields a zero-length array, never null. Otherwise items keep their order.
        List<AntiMalwareSpywareItemTransport> returnList = new ArrayList<>();

        if (spywareItems == null) {
            return new AntiMalwareSpywareItemTransport[0];
        }

        for (AntiMalwareSpywareItem spywareItem : spywareItems) {
            returnList.add(getAntiMalwareSpywareItemTransport(spywareItem));
        }

        return returnList.toArray(new AntiMalwareSpywareItemTransport[0]);
    }

    /**
     * The events list must not be null. Order is kept, and an empty list gives an empty result.
     */
    public static List<LogInspectionEventTransport> getLogInspectionEventTransports(List<LogInspectionJSONEvent> events) {
        List<LogInspectionEventTransport> returnList = new ArrayList<>();

        for (LogInspectionJSONEvent event: events) {
            returnList.add(getLogInspectionEventTransport(event));
        }

        return returnList;
    }

    /**
     * The events list must not be null. Order is kept, and an empty list gives an empty result.
     */
    public static List<WebReputationEventTransport> getWebReputationEventTransports(List<WebReputationJSONEvent> events) {
        List<WebReputationEventTransport> returnList = new ArrayList<>();

        for (WebReputationJSONEvent event: events) {
            returnList.add(getWebReputationEventTransport(event));
        }

        return returnList;
    }

    /**
     * Always returns a new transport, filled by populateApplicationTypeTransport.
     */
    public static ApplicationTypeTransport getApplicationTypeTransport(ConnectionType ct) {
        ApplicationTypeTransport returnTransport = new ApplicationTypeTransport();
        populateApplicationTypeTransport(returnTransport, ct);
        return returnTransport;
    }

    /**
     * Fills the caller's transport in place so an existing object can be populated. The fields
     * listed here are overwritten and any others are left as they were.
     */
    public static void populateApplicationTypeTransport(ApplicationTypeTransport at, ConnectionType ct) {

        ApplicationTypeTransport returnTransport = at;
        returnTransport.setID(ct.getConnectionTypeID());
        returnTransport.setDescription(ct.getDescription());
        returnTransport.setDirection(getEnumDirection(ct.getDirection()));
        returnTransport.setName(ct.getName());
        returnTransport.setTBUID(ct.getTBUID());
        returnTransport.setAuthoritative(ct.isAuthoritative());
        returnTransport.setIgnoreRecommendations(ct.isIgnoreRecommendations());
        returnTransport.setProtocolType(getProtocolType(ct.getProtocol()));

        // protocol 1 is ICMP; everything else is port based
        if (ct.getProtocol() == 1) {
            ProtocolIcmp protocol = new ProtocolIcmp();
            // The two stored ICMP type fields are combined into a single value before it is
            // mapped.
            protocol.setType(getIcmpType(ConnectionTypeBeanConstantMap.icmpType1and2toIcmp(ct.getIcmpType1(), ct.getIcmpType2())));
            returnTransport.setProtocolIcmp(protocol);
        }
        else {
            ProtocolPortBased protocol = new ProtocolPortBased();
            protocol.setPortType(getEnumPortType(ct.getPortType()));

            // port type 3 refers to a port list, port type 1 to explicit ports
            if (ct.getPortType() == 3) {
                // For port types other than 3 and 1, only the port type is sent; neither a port
                // list ID nor ports are set.
                protocol.setPortListID(ct.getPortListID());
            }
            else if (ct.getPortType() == 1) {
                protocol.setPorts(ct.getPorts());
            }
            returnTransport.setProtocolPortBased(protocol);
        }
    }

    /**
     * The list must not be null. Each connection type gets its own new transport, in input order.
     */
    public static List<ApplicationTypeTransport> getApplicationTypeTransports(List<ConnectionType> cts) {
        List<ApplicationTypeTransport> returnTransports = new ArrayList<ApplicationTypeTransport>();

        for (ConnectionType ct: cts) {
            returnTransports.add(getApplicationTypeTransport(ct));
        }

        return returnTransports;
    }

    /**
     * Unlike the MAC and IP list converters, this one also copies the TBUID.
     */
    public static PortListTransport getPortListTransport(PortList pl) {
        PortListTransport returnTransport = new PortListTransport();
        returnTransport.setDescription(pl.getDescription());
        returnTransport.setItems(pl.getItems());
        returnTransport.setName(pl.getName());
        returnTransport.setID(pl.getPortListID());
        returnTransport.setTBUID(pl.getTBUID());
        return returnTransport;
    }

    /**
     * The list must not be null. Order is kept, and an empty list gives an empty result.
     */
    public static List<PortListTransport> getPortListTransports(List<PortList> pls) {
        List<PortListTransport> returnTransports = new ArrayList<PortListTransport>();

        for (PortList pl: pls) {
            returnTransports.add(getPortListTransport(pl));
        }

        return returnTransports;
    }

    /**
     * Copies description, items, name and ID only; no TBUID is set.
     */
    public static MACListTransport getMACListTransport(MACList ml) {
        MACListTransport returnTransport = new MACListTransport();
        returnTransport.setDescription(ml.getDescription());
        returnTransport.setItems(ml.getItems());
        returnTransport.setName(ml.getName());
        returnTransport.setID(ml.getMACListID());
        return returnTransport;
    }

    /**
     * The list must not be null. Order is kept, and an empty list gives an empty result.
     */
    public static List<MACListTransport> getMACListTransports(List<MACList> mls) {
        List<MACListTransport> returnTransports = new ArrayList<MACListTransport>();

        for (MACList ml: mls) {
            returnTransports.add(getMACListTransport(ml));
        }

        return returnTransports;
    }

    /**
     * Copies description, items, name and ID only; no TBUID is set.
     */
    public static IPListTransport getIPListTransport(IPList ipl) {
        IPListTransport returnTransport = new IPListTransport();
        returnTransport.setDescription(ipl.getDescription());
        returnTransport.setItems(ipl.getItems());
        returnTransport.setName(ipl.getName());
        returnTransport.setID(ipl.getIPListID());
        return returnTransport;
    }

}
