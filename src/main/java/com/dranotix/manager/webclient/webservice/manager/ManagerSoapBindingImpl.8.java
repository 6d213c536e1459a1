package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorPeer;
import com.dranotix.manager.core.db.ManagerNode;
import com.dranotix.manager.core.db.ManagerNodePeer;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.AuditAdministratorProvider;
import com.dranotix.manager.core.util.AuditManagerNodeProvider;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.manager.core.util.IDFilter2;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.antimalware.db.AntiMalwareEventPeer;
import com.pelsavio.ds.antimalware.db.AntiMalwareSpywareItem;
import com.pelsavio.ds.antimalware.db.AntiMalwareSpywareItemPeer;
import com.pelsavio.ds.antimalware.events.AntiMalwareJSONEvent;
import com.pelsavio.ds.antimalware.util.AntiMalwareNameProvider;
import com.pelsavio.ds.events.api.eventattributes.AntiMalwareEventAttributes;
import com.pelsavio.ds.events.api.eventattributes.IntegrityEventAttributes;
import com.pelsavio.ds.events.api.eventattributes.LogInspectionEventAttributes;
import com.pelsavio.ds.events.api.eventattributes.PayloadLogAttributes;
import com.pelsavio.ds.integrity.db.IntegrityEventPeer;
import com.pelsavio.ds.integrity.events.IntegrityJSONEvent;
import com.pelsavio.ds.integrity.util.IntegrityMonitoringNameProvider;
import com.pelsavio.ds.loginspection.db.LogInspectionEventPeer;
import com.pelsavio.ds.loginspection.events.LogInspectionJSONEvent;
import com.pelsavio.ds.loginspection.util.LogInspectionNameProvider;
import com.pelsavio.ds.network.db.PayloadLogPeer;
import com.pelsavio.ds.network.events.PayloadLogJSONEvent;
import com.pelsavio.ds.network.util.ConnectionTypeNameProvider;
import com.pelsavio.ds.network.util.DPINameProvider;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

/**
 * SOAP binding for event retrieval. Each event kind has an entry point taking the integer ID
 * filter, which converts it and delegates to the Long-based "2" entry point. Every query is capped
 * by the administrator's MAX_DATABASE_ROWS setting and reports whether rows were dropped.
 */
public class ManagerSoapBindingImpl extends WsBindingImplBase implements Manager {

    /**
     * Adapts an IDFilterTransport to IDFilterTransport2, keeping its operator. A null filter
     * yields null.
     */
    private IDFilterTransport2 eventIdFilter2(IDFilterTransport eventIdFilter) {
        IDFilterTransport2 eventIdFilter2 = null;
        if (null != eventIdFilter) {
            // The integer ID is converted to the Long form used by the "2" entry points.
            Long id2 = SystemEvent.targetIDIntegerToLong(eventIdFilter.getId());
            eventIdFilter2 = new IDFilterTransport2(id2, eventIdFilter.getOperator());
        }
        return eventIdFilter2;
    }

    /**
     * @see Manager#systemEventRetrieve(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, boolean, String)
     */
    @Override
    public SystemEventListTransport systemEventRetrieve(TimeFilterTransport timeFilter,
            HostFilterTransport hostFilter, IDFilterTransport eventIdFilter,
            boolean includeNonHostEvents, String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        IDFilterTransport2 eventIdFilter2 = eventIdFilter2(eventIdFilter);
        // Full descriptions are requested here; the ShortDescription entry points pass false.
        return systemEventRetrieve(timeFilter, hostFilter, eventIdFilter2, includeNonHostEvents, true,
                sID);
    }

    /**
     * @see Manager#systemEventRetrieve2(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport2, boolean, String)
     */
    @Override
    public SystemEventListTransport systemEventRetrieve2(TimeFilterTransport timeFilter,
            HostFilterTransport hostFilter, IDFilterTransport2 eventIdFilter,
            boolean includeNonHostEvents, String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        return systemEventRetrieve(timeFilter, hostFilter, eventIdFilter,
                includeNonHostEvents, true, sID);
    }

    /**
     * @see Manager#systemEventRetrieveShortDescription(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, boolean, String)
     */
    @Override
    public SystemEventListTransport systemEventRetrieveShortDescription(
            TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport eventIdFilter, boolean includeNonHostEvents,
            String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        IDFilterTransport2 eventIdFilter2 = eventIdFilter2(eventIdFilter);
        // Short descriptions still run populateSummaryFields; only extendedDescription differs.
        return systemEventRetrieve(timeFilter, hostFilter, eventIdFilter2, includeNonHostEvents, false,
                sID);
    }

    /**
     * @see Manager#systemEventRetrieveShortDescription2(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport2, boolean, String)
     */
    @Override
    public SystemEventListTransport systemEventRetrieveShortDescription2(
            TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport2 eventIdFilter, boolean includeNonHostEvents,
            String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        return systemEventRetrieve(timeFilter, hostFilter, eventIdFilter,
                includeNonHostEvents, false, sID);
    }

    /**
     * Shared body for the four system event entry points; extendedDescription chooses full or
     * short descriptions. Authentication, the row limit and the non-host visibility rule are
     * applied here, so every entry point gets them.
     */
    private SystemEventListTransport systemEventRetrieve(
            TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport2 eventIdFilter, boolean includeNonHostEvents,
            boolean extendedDescription, String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Authentication runs before the try, so a failure here throws before any connection is
        // opened and the finally below does not run.
        authenticateUser(sID);
        SystemEventListTransport returnList = new SystemEventListTransport();
        // truncated stays false unless the row limit is exceeded.
        returnList.setTruncated(false);
        TNConnection connection = null;
        try {
            // parameter conversion
            TimeFilter tf = Converter.getTimeFilter(timeFilter);
            HostFilter hf = Converter.getHostFilter(hostFilter, this.context);
            IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);

            List<Administrator> adminList = null;
            List<ManagerNode> managerNodeList = null;

            List<SystemEvent> list = null;

            int maxRows = Security.getAdministratorSettingAsInt(this.context,
                    PlatformSettingsKeys.MAX_DATABASE_ROWS);
            Criteria crit = new Criteria();
            if (maxRows > 0) {
                // Fetch one row beyond the limit so an overflow can be detected. With a limit of
                // 1000, up to 1001 rows come back, and a 1001st row marks the result as truncated.
                // A limit of zero or less sets no row cap, so the result is never marked
                // truncated.
                crit.setMaxRows(maxRows + 1);
            }

            // One connection serves the lookups, the event select and the summary population.
            connection = this.context.beginConnection();

            // Every administrator and manager node is loaded without a filter so
            // populateSummaryFields can resolve the administrators and nodes that the events refer
            // to.
            adminList = AdministratorPeer.doSelect(new Criteria(), connection);
            managerNodeList = ManagerNodePeer.doSelectFromTNSession(new Criteria(), connection);

            if (tf != null)
                tf.appendToCriteria(crit, "systemevents", "Time");

            if (idf != null) {
                idf.appendToCriteria(crit, "systemevents", "SystemEventID");
            }

            // build a criteria object that refers to systemevents.targetid.
            Criteria tempCrit = new Criteria();
            // The host clause is built into a separate criteria so its Where can be wrapped in the
            // TargetType logic below, instead of being ANDed straight into crit.
            hf.appendToCriteria(tempCrit, "systemevents", "TargetID", true, connection);

            // if we came out with a criteria, then use it appropriately.
            if (tempCrit.getWhere() != null) {
                if (Security.canViewNonHost(this.context) && includeNonHostEvents) {
                    // The combined clause is (host filter AND TargetType = 'Host') OR TargetType
                    // <> 'Host'. The host filter narrows host events only, and every non-host
                    // event passes whatever the host filter says. This needs both the non-host
                    // view permission and the caller's request; lacking either falls to the
                    // Host-only clause below.
                    crit.where(Where.AND, new Where(new Where(tempCrit.getWhere(), Where.AND, new Where("TargetType",
                            Where.EQUAL, Types.VARCHAR, "Host")), Where.OR, new Where("TargetType", Where.NOT_EQUAL,
                            Types.VARCHAR, "Host")));
                } else
                    // the where clause ONLY dictates TargetType = 'Host'
                    crit.where(Where.AND, new Where(tempCrit.getWhere(), Where.AND, new Where("TargetType",
                            Where.EQUAL, Types.VARCHAR, "Host")));
            } else {
                // no where clause; apply the TargetType = 'Host' rule
                if (!Security.canViewNonHost(this.context) || !includeNonHostEvents) {
                    // Without a host clause, this is the only TargetType condition. When the
                    // caller may view non-host events and asked for them, no TargetType condition
                    // is added at all, so every event type is returned.
                    crit.where(Where.AND, new Where("TargetType", Where.EQUAL, Types.VARCHAR, "Host"));
                }
            }

            // set the order-by to systemeventid
            crit.orderBy("systemevents", SystemEvent.getSchemaTableStatic().get("SystemEventID"), true);

            // do the actual selection
            list = SystemEventPeer.doSelect(crit, connection);
            // Only rows past the limit are removed, and the query is ordered by SystemEventID, so
            // the rows kept are the first maxRows in that order. With a limit of 1000 and 1001
            // rows fetched, one row is dropped and truncated is set.
            if (maxRows > 0 && crit.getTotal() > maxRows) {
                returnList.setTruncated(true);
                while (list.size() > maxRows) {
                    list.remove(list.size() - 1);
                }
            }

            // still get descriptions even for short version of command
            SystemEventPeer.populateSummaryFields(list, adminList, new AuditAdministratorProvider(),
                    extendedDescription, managerNodeList, new AuditManagerNodeProvider(), new TagSummaryProvider(),
                    connection);

            returnList.setSystemEvents(Converter.getSystemEventTransports(list).toArray(new SystemEventTransport[0]));
        } catch (Exception ex) {
            // Any failure in the try, from parameter conversion as well as from the database,
            // reaches the client as a ManagerException built with coreRM.
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                // Close before warnIfOpenConnections so this call's own connection is not reported
                // as left open. connection is still null here if the failure came before
                // beginConnection.
                this.context.close(connection);
                this.context.warnIfOpenConnections();
            }
        }

        return returnList;
    }

    /**
     * @see Manager#antiMalwareEventRetrieve(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, String)
     */
    @Override
    public AntiMalwareEventListTransport antiMalwareEventRetrieve(TimeFilterTransport timeFilter,
            HostFilterTransport hostFilter, IDFilterTransport eventIdFilter, String sID) throws RemoteException,
            ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        // Converts the ID filter and delegates, so authentication, the row limit and connection
        // handling all happen in antiMalwareEventRetrieve2.
        IDFilterTransport2 eventIdFilter2 = eventIdFilter2(eventIdFilter);
        AntiMalwareEventListTransport antiMalwareEventListTransport = antiMalwareEventRetrieve2(timeFilter, hostFilter,
                eventIdFilter2, sID);
        return antiMalwareEventListTransport;
    }

    /**
     * @see Manager#antiMalwareEventRetrieve2(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport2, String)
     */
    @Override
    public AntiMalwareEventListTransport antiMalwareEventRetrieve2(TimeFilterTransport timeFilter,
            HostFilterTransport hostFilter, IDFilterTransport2 eventIdFilter, String sID) throws RemoteException,
            ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        // Authentication runs before the try, so a rejected session opens no connection.
        authenticateUser(sID);
        AntiMalwareEventListTransport returnList = new AntiMalwareEventListTransport();
        returnList.setTruncated(false);
        try {
            // parameter conversion
            TimeFilter tf = Converter.getTimeFilter(timeFilter);
            HostFilter hf = Converter.getHostFilter(hostFilter, this.context);
            IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);

            TNConnection connection = null;
            try {
                int maxRows = Security.getAdministratorSettingAsInt(this.context,
                        PlatformSettingsKeys.MAX_DATABASE_ROWS);
                connection = this.context.beginConnection();
                Criteria crit = new Criteria();
                if (maxRows > 0) {
                    crit.setMaxRows(maxRows + 1);
                }

                if (tf != null)
                    tf.appendToCriteria(crit, "antimalwareevents", "LogDate");

                if (idf != null)
                    idf.appendToCriteria(crit, "antimalwareevents", "AntiMalwareEventID");

                // The host filter is ANDed straight into crit here. Unlike system events, these
                // tables key on HostID and have no TargetType rule.
                hf.appendToCriteria(crit, "antimalwareevents", "HostID", true, connection);

                // set the order-by to antimalwareeventid
                crit.orderBy("antimalwareevents", "AntiMalwareEventID", AntiMalwareEventAttributes
                        .getType("AntiMalwareEventID"), true);

                List<AntiMalwareJSONEvent> list = AntiMalwareEventPeer.doSelect(crit, connection);
                HashMap<Long, List<AntiMalwareSpywareItem>> antiMalwareEventToSpywareItems = new HashMap<Long, List<AntiMalwareSpywareItem>>();
                if (maxRows > 0 && crit.getTotal() > maxRows) {
                    returnList.setTruncated(true);
                    // subList is a view over the fetched list holding its first maxRows events in
                    // ID order; the extra row requested by setMaxRows is dropped here. With a
                    // limit of 1000 and 1001 rows fetched, events 0 to 999 are kept.
                    list = list.subList(0, maxRows);
                }
                // The loop runs over the list after truncation, so rows beyond the limit trigger
                // no spyware lookups.
                for (AntiMalwareJSONEvent antiMalwareEvent : list) {
                    // events of malware type 2 have their spyware items looked up by GUID
                    if (antiMalwareEvent.getMalwareType().intValue() == 2
                            && antiMalwareEvent.getAntiMalwareEventGUID() != null) {
                        // By this point crit has served the main select and the truncation check
                        // above. It is cleared and reused for each spyware lookup, so the
                        // truncation check has to stay before this loop.
                        crit.clear();
                        crit.where("AntiMalwareEventGUID", antiMalwareEvent.getAntiMalwareEventGUID());
                        // The map is keyed by event ID and filled only for type 2 events that
                        // carry a GUID; every other event has no entry.
                        antiMalwareEventToSpywareItems.put(antiMalwareEvent.getAntiMalwareEventID(), AntiMalwareSpywareItemPeer
                                .doSelect(crit, connection));
                    }
                }

                // populateSummaryFields will add the Host name and Anti-Malware names and descriptions to the events
                // but we have to get the tags as well
                AntiMalwareEventPeer.populateSummaryFields(list, new HostNameProvider(connection), new AntiMalwareNameProvider(connection), new TagSummaryProvider(), connection);

                returnList.setAntiMalwareEvents(Converter.getAntiMalwareEventTransports(list, antiMalwareEventToSpywareItems).toArray(
                        new AntiMalwareEventTransport[0]));
            } finally {
                // The connection is closed in this inner finally, before the outer finally checks
                // for open connections.
                this.context.close(connection);
            }
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null)
                this.context.warnIfOpenConnections();
        }

        return returnList;
    }

    /**
     * @see Manager#DPIEventRetrieve(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, String)
     */
    @Override
    public DPIEventListTransport DPIEventRetrieve(TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException,
            ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Converts the ID filter and delegates to DPIEventRetrieve2, which does all the
        // authentication and database work.
        IDFilterTransport2 eventIdFilter2 = eventIdFilter2(eventIdFilter);
        DPIEventListTransport dpiEventRetrieveListTransport = DPIEventRetrieve2(timeFilter,
                hostFilter, eventIdFilter2, sID);
        return dpiEventRetrieveListTransport;
    }

    /**
     * @see Manager#DPIEventRetrieve2(TimeFilterTransport, HostFilterTransport, IDFilterTransport2, String)
     */
    @Override
    public DPIEventListTransport DPIEventRetrieve2(TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport2 eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException,
            ManagerTimeoutException, ManagerValidationException, ManagerException {
        authenticateUser(sID);
        DPIEventListTransport returnList = new DPIEventListTransport();
        returnList.setTruncated(false);
        try {
            try {
                //parameter conversion
                TimeFilter tf = Converter.getTimeFilter(timeFilter);
                HostFilter hf = Converter.getHostFilter(hostFilter, this.context);
                IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);

                TNConnection connection = null;
                try {
                    int maxRows = Security.getAdministratorSettingAsInt(this.context,
                            PlatformSettingsKeys.MAX_DATABASE_ROWS);
                    connection = this.context.beginConnection();
                    Criteria crit = new Criteria();
                    if (maxRows > 0) {
                        crit.setMaxRows(maxRows + 1);
                    }

                    if (tf != null)
                        tf.appendToCriteria(crit, "payloadlogs", "LogDate");

                    if (idf != null)
                        idf.appendToCriteria(crit, "payloadlogs", "PayloadLogID");

                    hf.appendToCriteria(crit, "payloadlogs", "HostID", true, connection);

                    // set the order-by to payloadlogid
                    crit.orderBy("payloadlogs", "PayloadLogID", PayloadLogAttributes.getType("PayloadLogID"), true);

                    List<PayloadLogJSONEvent> list = PayloadLogPeer.doSelect(crit, connection);
                    // Same limit rule as for system events: one extra row is fetched, and when it
                    // arrives the list is cut back to maxRows and marked truncated.
                    if (maxRows > 0 && crit.getTotal() > maxRows) {
                        returnList.setTruncated(true);
                        list = list.subList(0, maxRows);
                    }

                    // populateSummaryFields will add the Host name and DPI names and descriptions to the events
                    // but we have to get the tags as well
                    PayloadLogPeer.populateSummaryFields(list, new HostNameProvider(connection), new DPINameProvider(connection), new ConnectionTypeNameProvider(connection), new TagSummaryProvider(), connection);
                    // Payload data is added after the summaries and only for the list left after
                    // truncation, so dropped rows cost no extra lookups.
                    PayloadLogPeer.addPayloadLogData(list, connection);

                    returnList.setDPIEvents(Converter.getDPIEventTransports(list).toArray(new DPIEventTransport[0]));
                } finally {
                    // The inner finally closes the connection, the catch below converts the
                    // failure, and the outer finally then checks for open connections. So the
                    // check runs even when the conversion throws.
                    if (this.context != null)
                        this.context.close(connection);
                }
            } catch (Exception ex) {
                throw Converter.getManagerException(ex, this.coreRM);
            }
        } finally {
            if (this.context != null)
                this.context.warnIfOpenConnections();
        }

        return returnList;
    }

    /**
     * @see Manager#integrityEventRetrieve(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, String)
     */
    @Override
    public IntegrityEventListTransport integrityEventRetrieve(TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException,
            ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Converts the ID filter and delegates to integrityEventRetrieve2, which does all the
        // authentication and database work.
        IDFilterTransport2 eventIdFilter2 = eventIdFilter2(eventIdFilter);
        IntegrityEventListTransport integrityEventListTransport = integrityEventRetrieve2(timeFilter, hostFilter,
                eventIdFilter2, sID);
        return integrityEventListTransport;
    }

    /**
     * @see Manager#integrityEventRetrieve2(TimeFilterTransport, HostFilterTransport, IDFilterTransport2, String)
     */
    @Override
    public IntegrityEventListTransport integrityEventRetrieve2(TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport2 eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException,
            ManagerTimeoutException, ManagerValidationException, ManagerException {
        authenticateUser(sID);
        IntegrityEventListTransport returnList = new IntegrityEventListTransport();
        returnList.setTruncated(false);
        try {
            // parameter conversion
            TimeFilter tf = Converter.getTimeFilter(timeFilter);
            HostFilter hf = Converter.getHostFilter(hostFilter, this.context);
            IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);

            TNConnection connection = null;
            try {
                int maxRows = Security.getAdministratorSettingAsInt(this.context,
                        PlatformSettingsKeys.MAX_DATABASE_ROWS);
                connection = this.context.beginConnection();
                Criteria crit = new Criteria();
                if (maxRows > 0) {
                    crit.setMaxRows(maxRows + 1);
                }
                if (tf != null)
                    tf.appendToCriteria(crit, "integrityevents", "LogDate");

                if (idf != null)
                    idf.appendToCriteria(crit, "integrityevents", "IntegrityEventID");

                hf.appendToCriteria(crit, "integrityevents", "HostID", true, connection);

                // set the order-by
                crit.orderBy("integrityevents", "IntegrityEventID", IntegrityEventAttributes.getType("IntegrityEventID"), true);

                List<IntegrityJSONEvent> list = IntegrityEventPeer.doSelect(crit, connection);
                // Same limit rule as above: the extra row marks the result truncated, and the list
                // is cut to maxRows in IntegrityEventID order.
                if (maxRows > 0 && crit.getTotal() > maxRows) {
                    returnList.setTruncated(true);
                    list = list.subList(0, maxRows);
                }

                // we only need the host name and description, but we also need the tags
                IntegrityEventPeer.populateSummaryFields(list, this.coreRM.getLocale(), new HostNameProvider(connection), new IntegrityMonitoringNameProvider(connection), new TagSummaryProvider(),
                        true, connection);

                returnList.setIntegrityEvents(Converter.getIntegrityEventTransports(list).toArray(new IntegrityEventTransport[0]));
            } finally {
                this.context.close(connection);
            }
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null)
                this.context.warnIfOpenConnections();
        }

        return returnList;
    }

    /**
     * @see Manager#logInspectionEventRetrieve(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport, String)
     */
    @Override
    public LogInspectionEventListTransport logInspectionEventRetrieve(TimeFilterTransport timeFilter,
            HostFilterTransport hostFilter, IDFilterTransport eventIdFilter, String sID) throws RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Converts the ID filter and delegates to logInspectionEventRetrieve2, which does all the
        // authentication and database work.
        IDFilterTransport2 eventIdFilter2 = eventIdFilter2(eventIdFilter);
        LogInspectionEventListTransport logInspectionListTransport = logInspectionEventRetrieve2(timeFilter,
                hostFilter, eventIdFilter2, sID);
        return logInspectionListTransport;
    }

    /**
     * @see Manager#logInspectionEventRetrieve2(TimeFilterTransport,
     *      HostFilterTransport, IDFilterTransport2, String)
     */
    @Override
    public LogInspectionEventListTransport logInspectionEventRetrieve2(TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
            IDFilterTransport2 eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException,
            ManagerTimeoutException, ManagerValidationException, ManagerException {
        authenticateUser(sID);
        LogInspectionEventListTransport returnList = new LogInspectionEventListTransport();
        returnList.setTruncated(false);
        try {
            try {
                // parameter conversion
                TimeFilter tf = Converter.getTimeFilter(timeFilter);
                HostFilter hf = Converter.getHostFilter(hostFilter, this.context);
                IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);

                TNConnection connection = null;
                try {
                    int maxRows = Security.getAdministratorSettingAsInt(this.context,
                            PlatformSettingsKeys.MAX_DATABASE_ROWS);
                    connection = this.context.beginConnection();
                    Criteria crit = new Criteria();
                    if (maxRows > 0) {
                        crit.setMaxRows(maxRows + 1);
                    }

                    if (tf != null)
                        tf.appendToCriteria(crit, "loginspectionevents", "LogDate");

                    if (idf != null)
                        idf.appendToCriteria(crit, "loginspectionevents", "LogInspectionEventID");

                    hf.appendToCriteria(crit, "loginspectionevents", "HostID", true, connection);

                    // set the order-by to LogInspectionEventID
                    crit.orderBy("loginspectionevents", "LogInspectionEventID", LogInspectionEventAttributes.getType("LogInspectionEventID"), true);

                    List<LogInspectionJSONEvent> list = LogInspectionEventPeer.doSelect(crit, connection);
                    // Same limit rule as above: the extra row marks the result truncated, and the
                    // list is cut to maxRows in LogInspectionEventID order.
                    if (maxRows > 0 && crit.getTotal() > maxRows) {
                        returnList.setTruncated(true);
                        list = list.subList(0, maxRows);
                    }

                    // populateSummaryFields will add the Host name, log source name and description to the event
                    // but we have to get the tags as well
                    LogInspectionEventPeer.populateSummaryFields(list, new HostNameProvider(connection), new LogInspectionNameProvider(connection), new TagSummaryProvider(), connection);

                    returnList.setLogInspectionEvents(Converter.getLogInspectionEventTransports(list).toArray(new LogInspectionEventTransport[0]));
                } finally {
                    // Same nesting as DPIEventRetrieve2: the connection is closed first, the
                    // failure is converted next, and the open connection check runs last.
                    if (this.context != null)
                        this.context.close(connection);
                }
            } catch (Exception ex) {
                throw Converter.getManagerException(ex, this.coreRM);
            }
        } finally {
            if (this.context != null)
                this.context.warnIfOpenConnections();
        }

        return returnList;
    }

}
