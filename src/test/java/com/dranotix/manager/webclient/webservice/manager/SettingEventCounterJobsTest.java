/*
 * Exercises the manager's SOAP calls for editable settings, event lists, counters and summaries
 * against the application SoapTestBase runs, using its soap() and session sID. Settings tests set
 * values at the system, policy and computer levels and read back value, unit and scope; extra
 * settings are put into the shared map from SystemSetting.getSettingInfoMap only inside
 * try/finally blocks that take them out again. Event tests rely on the Kind table from kinds():
 * each entry stores an event for a computer straight into the database and reads the matching SOAP
 * list back as IDs plus a truncation flag, so one loop covers all seven kinds. Refusals are read
 * through refused(), which returns the validation fault's reason.
 */
package com.dranotix.manager.webclient.webservice.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranotix.manager.core.db.AdministratorSetting;
import com.dranotix.manager.core.db.Component;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostSettingPeer;
import com.dranotix.manager.core.db.SecurityProfileSettingPeer;
import com.dranotix.manager.core.db.SystemEvent;
import com.dranotix.manager.core.db.SystemSetting;
import com.dranotix.manager.core.db.settings.ISettingInfo;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.dranotix.manager.core.db.settings.TNSettingInfo;
import com.dranotix.persistence1.TNPersistentObject;
import com.pelsavio.ds.antimalware.events.AntiMalwareJSONEvent;
import com.pelsavio.ds.antimalware.events.WebReputationJSONEvent;
import com.pelsavio.ds.integrity.events.IntegrityJSONEvent;
import com.pelsavio.ds.loginspection.events.LogInspectionJSONEvent;
import com.pelsavio.ds.network.events.PacketLogJSONEvent;
import com.pelsavio.ds.network.events.PayloadLogJSONEvent;
import com.pelsavio.ds.platform.objects.Globals;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.function.ToLongFunction;

import org.junit.Test;

/**
 * Through ManagerSoapBindingImpl: editable settings of the system, policies and
 * computers; the event lists of every kind; counters and summaries.
 */
public class SettingEventCounterJobsTest extends SoapTestBase {

    /**
     * One hour in milliseconds; events are spaced and time filters ranged in these steps.
     */
    private static final long HOUR = 3600_000L;

    /**
     * Connection in the primary tenant's context; every caller closes it with try-with-resources.
     */
    private static TNConnection connection() throws Exception {
        return new Context(Globals.get().getT0TenantInfo()).beginConnection();
    }

    /**
     * One setting to send: its key, its value as text and the unit that value is given in, which
     * the server converts to the setting's own unit.
     */
    private static EditableSettingTransport setting(EnumEditableSettingKey key, String value, EnumEditableSettingUnit unit) {
        EditableSettingTransport t = new EditableSettingTransport();
        t.setSettingKey(key);
        t.setSettingValue(value);
        t.setSettingUnit(unit);
        return t;
    }

    /**
     * Varargs turned into arrays so calls can list settings and keys inline.
     */
    private static EditableSettingTransport[] settings(EditableSettingTransport... settings) {
        return settings;
    }

    private static EnumEditableSettingKey[] keys(EnumEditableSettingKey... keys) {
        return keys;
    }

    /** "value unit scope" of each stored setting. */
    private static String stored(EditableSettingStoredTransport[] settings) {
        StringBuilder s = new StringBuilder();
        for (EditableSettingStoredTransport t : settings) {
            // Entries are joined by a comma and a space, the first without one, giving for example
            // 120 MINUTES SYSTEM, 1 NONE SYSTEM.
            s.append(s.length() == 0 ? "" : ", ").append(t.getSettingValue() + " " + t.getSettingUnit() + " " + t.getSettingScope());
        }
        return s.toString();
    }

    private int policy(String name) throws Exception {
        SecurityProfileTransport p = new SecurityProfileTransport();
        p.setName(name);
        return soap().securityProfileSave(p, sID).getID();
    }

    /**
     * policyID may be null for a computer without a policy.
     */
    private int host(String name, Integer policyID) throws Exception {
        HostTransport h = new HostTransport();
        h.setName(name);
        h.setSecurityProfileID(policyID);
        return soap().hostCreate(h, sID).getID();
    }

    /** The fault reason of the call's ManagerValidationException. */
    private static String refused(Call call) throws Exception {
        try {
            call.run();
        } catch (ManagerValidationException e) {
            return e.getFaultReason();
        }
        // Reached only when the call returned normally; any exception other than
        // ManagerValidationException propagates and fails the test.
        fail("not refused");
        return null;
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so SOAP calls can be passed as
     * lambdas.
     */
    private interface Call {
        void run() throws Exception;
    }

    /** A setting that is registered only while the test runs, with a key the enum does not list. */
    private static EnumEditableSettingKey register(ISettingInfo info, String constantName) {
        // Puts the info into the shared map under its own key; callers remove that key in finally
        // so other tests never see it.
        SystemSetting.getSettingInfoMap().put(info.getKey(), info);
        // The anonymous subclass makes a key with the given constant name, which
        // EnumEditableSettingKey does not declare itself.
        return new EnumEditableSettingKey(constantName) {
            private static final long serialVersionUID = 1L;
        };
    }

    @Test
    public void settingsAreSetAndReadInTheirUnitsAlongThePolicyChain() throws Exception {
        // Two hours is stored as 120 minutes, the session timeout's own unit; WHOIS_IP was never
        // set and reports its default with scope SYSTEM.
        soap().systemSettingSet(settings(setting(EnumEditableSettingKey.SESSION_TIMEOUT, "2", EnumEditableSettingUnit.HOURS),
                setting(EnumEditableSettingKey.AGENT_COMMUNICATIONS, "1", EnumEditableSettingUnit.NONE)), sID);
        assertEquals("120 MINUTES SYSTEM, 1 NONE SYSTEM, https://who.is/whois-ip/ip-address/[IP] NONE SYSTEM", stored(soap().systemSettingGet(
                keys(EnumEditableSettingKey.SESSION_TIMEOUT, EnumEditableSettingKey.AGENT_COMMUNICATIONS, EnumEditableSettingKey.WHOIS_IP), sID)));

        int policy = policy("p");
        int host = host("h", policy);
        EnumEditableSettingKey[] agentCommunications = keys(EnumEditableSettingKey.AGENT_COMMUNICATIONS);
        // Lookup runs host, then policy, then system: a value on the computer wins over the
        // policy's, which wins over the system's, and clearing a level shows the next, so after
        // both clears the computer reads the system's 1.
        soap().securityProfileSettingSet(policy, settings(setting(EnumEditableSettingKey.AGENT_COMMUNICATIONS, "2", EnumEditableSettingUnit.NONE)), sID);
        assertEquals("2 NONE PROFILE", stored(soap().hostSettingGet(host, agentCommunications, sID)));
        soap().hostSettingSet(host, settings(setting(EnumEditableSettingKey.AGENT_COMMUNICATIONS, "0", EnumEditableSettingUnit.NONE)), sID);
        assertEquals("0 NONE HOST", stored(soap().hostSettingGet(host, agentCommunications, sID)));
        // Setting the computer's value left the policy's 2 untouched.
        assertEquals("2 NONE PROFILE", stored(soap().securityProfileSettingGet(policy, agentCommunications, sID)));
        soap().hostSettingClear(host, agentCommunications, sID);
        assertEquals("2 NONE PROFILE", stored(soap().hostSettingGet(host, agentCommunications, sID)));
        soap().securityProfileSettingClear(policy, agentCommunications, sID);
        assertEquals("1 NONE SYSTEM", stored(soap().hostSettingGet(host, agentCommunications, sID)));
    }

    @Test
    public void listSettingsAreStoredWithTheirPrefixAndReadWithout() throws Exception {
        Map<String, ISettingInfo> infos = SystemSetting.getSettingInfoMap();
        try {
            EnumEditableSettingKey ports = register(new TNSettingInfo.TNSettingInfoPortList("testPorts", true), "TEST_PORTS");
            EnumEditableSettingKey ips = register(new TNSettingInfo.TNSettingInfoIPList("testIPs", true), "TEST_I_PS");
            PortListTransport portList = new PortListTransport();
            portList.setName("web");
            portList.setItems("80\n443");
            int portListID = soap().portListSave(portList, sID).getID();
            IPListTransport ipList = new IPListTransport();
            ipList.setName("lan");
            ipList.setItems("10.0.0.0/8");
            int ipListID = soap().IPListSave(ipList, sID).getID();
            int policy = policy("p");
            int host = host("h", policy);

            // The port list goes on the computer and the IP list on the policy, each given as the
            // list's ID with a list unit.
            soap().hostSettingSet(host, settings(setting(ports, "" + portListID, EnumEditableSettingUnit.PORTLIST_ID)), sID);
            soap().securityProfileSettingSet(policy, settings(setting(ips, "" + ipListID, EnumEditableSettingUnit.IPLIST_ID)), sID);
            try (TNConnection c = connection()) {
                // The rows hold the ID behind a PORTLISTID: or IPLISTID: prefix; hostSettingGet
                // returns the bare ID with its unit and the level each value came from.
                assertEquals("PORTLISTID:" + portListID, HostSettingPeer.loadValue(host, "testPorts", c));
                assertEquals("IPLISTID:" + ipListID, SecurityProfileSettingPeer.loadValue(policy, "testIPs", c));
            }
            assertEquals(portListID + " PORTLIST_ID HOST, " + ipListID + " IPLIST_ID PROFILE", stored(soap().hostSettingGet(host, keys(ports, ips), sID)));
            // a list that does not exist
            refused(() -> soap().hostSettingSet(host, settings(setting(ports, "" + (portListID + 1), EnumEditableSettingUnit.PORTLIST_ID)), sID));
        } finally {
            // Removes both test keys from the shared map even when an assertion failed.
            infos.remove("testPorts");
            infos.remove("testIPs");
        }
    }

    @Test
    public void settingsAreRefusedForUnknownKeysHiddenSettingsValuesAndUnitsTheyCannotTake() throws Exception {
        // A computer without a policy, used only for the WHOIS_IP refusal: that key is a system
        // setting only.
        int host = host("h", null);
        // a system setting is no setting of a computer
        assertEquals("There is no editable setting WHOIS_IP.", refused(() -> soap().hostSettingGet(host, keys(EnumEditableSettingKey.WHOIS_IP), sID)));
        Map<String, ISettingInfo> infos = SystemSetting.getSettingInfoMap();
        try {
            // agentSocketTimeout is registered like any setting but, as a SystemSettingHidden
            // value, is refused even for reading.
            EnumEditableSettingKey hidden = register(SystemSettingHidden.agentSocketTimeout, "AGENT_SOCKET_TIMEOUT");
            assertEquals("This setting cannot be set through the web service.", refused(() -> soap().systemSettingGet(keys(hidden), sID)));
        } finally {
            infos.remove(SystemSettingHidden.agentSocketTimeout.getKey());
        }
        // 90 seconds is 1.5 minutes, not a whole number of minutes, so the value is refused
        // instead of rounded.
        assertEquals("The value 90 cannot be converted from SECONDS to MINUTES: loss of precision.", refused(() -> soap().systemSettingSet(
                settings(setting(EnumEditableSettingKey.SESSION_TIMEOUT, "90", EnumEditableSettingUnit.SECONDS)), sID)));
        // A size unit cannot become a time unit, whatever the value.
        assertEquals("The value 1 cannot be converted from KBYTES to MINUTES: invalid conversion.", refused(() -> soap().systemSettingSet(
                settings(setting(EnumEditableSettingKey.SESSION_TIMEOUT, "1", EnumEditableSettingUnit.KBYTES)), sID)));
        // A value that is not a number is refused before any unit conversion matters.
        assertEquals("The value x cannot be converted from HOURS to MINUTES: invalid number.", refused(() -> soap().systemSettingSet(
                settings(setting(EnumEditableSettingKey.SESSION_TIMEOUT, "x", EnumEditableSettingUnit.HOURS)), sID)));
        // 25 hours converts exactly to 1500 minutes yet is still refused; only the refusal is
        // checked here, not its reason.
        refused(() -> soap().systemSettingSet(settings(setting(EnumEditableSettingKey.SESSION_TIMEOUT, "25", EnumEditableSettingUnit.HOURS)), sID));
        // nothing was set by a refused call
        assertEquals("30 MINUTES SYSTEM", stored(soap().systemSettingGet(keys(EnumEditableSettingKey.SESSION_TIMEOUT), sID)));
    }

    /** The IDs of an event list and whether it was cut at the row limit. */
    private record Rows(long[] ids, boolean truncated) {
    }

    /**
     * Maps each transport to its ID with the given getter and keeps the order the server returned.
     */
    private static <T> Rows rows(T[] events, boolean truncated, ToLongFunction<T> id) {
        return new Rows(Arrays.stream(events).mapToLong(id).toArray(), truncated);
    }

    /**
     * Builds an unsaved event of one kind for a computer at a given time; the caller saves it on
     * its own connection.
     */
    private interface Store {
        TNPersistentObject event(int hostID, Date date);
    }

    /**
     * Calls one kind's SOAP list with a time, a computer and an ID filter, any of which may be
     * null.
     */
    private interface Retrieve {
        Rows rows(TimeFilterTransport time, HostFilterTransport host, IDFilterTransport id) throws Exception;
    }

    /** An event kind: how an event of it is stored for a computer, and its SOAP list. */
    private record Kind(String name, Store store, Retrieve retrieve) {
    }

    /**
     * Seven kinds in a fixed order that tests index into, 1 for firewall and 6 for web reputation;
     * each call builds new Kind objects, so callers may call it as often as they like.
     */
    private Kind[] kinds() {
        return new Kind[] { new Kind("system", (h, d) -> {
            SystemEvent e = new SystemEvent();
            e.setType(SystemEvent.Type.HOST_UPDATED);
            e.setTime(d);
            // System events point at the computer by class, ID and a name made of h and the ID.
            e.setTarget(Host.class, (long) h, "h" + h);
            return e;
        }, (t, h, i) -> {
            SystemEventListTransport l = soap().systemEventRetrieve(t, h, i, false, sID);
            return rows(l.getSystemEvents(), l.isTruncated(), SystemEventTransport::getSystemEventID);
        }), new Kind("firewall", (h, d) -> {
            PacketLogJSONEvent e = new PacketLogJSONEvent();
            e.setHostID(h);
            e.setLogDate(d);
            return e;
        }, (t, h, i) -> {
            FirewallEventListTransport l = soap().firewallEventRetrieve(t, h, i, sID);
            return rows(l.getFirewallEvents(), l.isTruncated(), FirewallEventTransport::getFirewallEventID);
        }), new Kind("DPI", (h, d) -> {
            PayloadLogJSONEvent e = new PayloadLogJSONEvent();
            e.setHostID(h);
            e.setLogDate(d);
            return e;
        }, (t, h, i) -> {
            DPIEventListTransport l = soap().DPIEventRetrieve(t, h, i, sID);
            return rows(l.getDPIEvents(), l.isTruncated(), DPIEventTransport::getDPIEventID);
        }), new Kind("integrity", (h, d) -> {
            IntegrityJSONEvent e = new IntegrityJSONEvent();
            e.setHostID(h);
            e.setLogDate(d);
            return e;
        }, (t, h, i) -> {
            IntegrityEventListTransport l = soap().integrityEventRetrieve(t, h, i, sID);
            return rows(l.getIntegrityEvents(), l.isTruncated(), IntegrityEventTransport::getIntegrityEventID);
        }), new Kind("log inspection", (h, d) -> {
            LogInspectionJSONEvent e = new LogInspectionJSONEvent();
            e.setHostID(h);
            e.setLogDate(d);
            return e;
        }, (t, h, i) -> {
            LogInspectionEventListTransport l = soap().logInspectionEventRetrieve(t, h, i, sID);
            return rows(l.getLogInspectionEvents(), l.isTruncated(), LogInspectionEventTransport::getLogInspectionEventID);
        }), new Kind("anti-malware", (h, d) -> {
            AntiMalwareJSONEvent e = new AntiMalwareJSONEvent();
            e.setHostID(h);
            e.setLogDate(d);
            // spyware: its items are looked up by the event's GUID
            e.setMalwareType(2);
            // The GUID includes the event time in milliseconds, so events stored at different
            // times get different GUIDs.
            e.setAntiMalwareEventGUID("guid" + d.getTime());
            return e;
        }, (t, h, i) -> {
            AntiMalwareEventListTransport l = soap().antiMalwareEventRetrieve(t, h, i, sID);
            return rows(l.getAntiMalwareEvents(), l.isTruncated(), AntiMalwareEventTransport::getAntiMalwareEventID);
        }), new Kind("web reputation", (h, d) -> {
            WebReputationJSONEvent e = new WebReputationJSONEvent();
            e.setHostID(h);
            e.setLogDate(d);
            // The URL ends with the computer ID, which the URL counter is expected to return as
            // its text.
            e.setUrl("http://example.com/" + h);
            return e;
        }, (t, h, i) -> {
            WebReputationEventListTransport l = soap().webReputationEventRetrieve(t, h, i, sID);
            return rows(l.getWebReputationEvents(), l.isTruncated(), WebReputationEventTransport::getWebReputationEventID);
        }) };
    }

    /**
     * Calendar in the JVM's default time zone set to the given epoch milliseconds.
     */
    private static Calendar at(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    /**
     * CUSTOM_RANGE filter between the two times; the filter test shows the start counts as inside
     * and the end as outside.
     */
    private static TimeFilterTransport range(long from, long to) {
        TimeFilterTransport t = new TimeFilterTransport();
        t.setType(EnumTimeFilterType.CUSTOM_RANGE);
        t.setRangeFrom(at(from));
        t.setRangeTo(at(to));
        return t;
    }

    /**
     * A null hostID gives a filter the server refuses for lacking hostID.
     */
    private static HostFilterTransport onlyHost(Integer hostID) {
        HostFilterTransport h = new HostFilterTransport();
        h.setType(EnumHostFilterType.SPECIFIC_HOST);
        h.setHostID(hostID);
        return h;
    }

    /**
     * The long ID is cast to int, keeping its low 32 bits, and only greater IDs pass.
     */
    private static IDFilterTransport idsAbove(long id) {
        IDFilterTransport i = new IDFilterTransport();
        i.setId((int) id);
        i.setOperator(EnumOperator.GREATER_THAN);
        return i;
    }

    /**
     * Saves a setting for the administrator master directly in the database; later SOAP calls read
     * it, such as maxDatabaseRows or hideUnlicensedModules.
     */
    private void administratorSetting(String name, String value) throws Exception {
        try (TNConnection c = connection()) {
            AdministratorSetting setting = new AdministratorSetting();
            setting.setAdministratorID(soap().userRetrieveByName("master", sID).getID());
            setting.setName(name);
            setting.setValue(value);
            setting.save(c);
        }
    }

    /** Stores an event of every kind for each computer, an hour apart, the first 3 hours ago. */
    private long storeEvents(int... hostIDs) throws Exception {
        // With two computers the events sit at start and start plus one hour, both before now, so
        // the range start to start plus two hours holds one event per computer and kind.
        long start = System.currentTimeMillis() - 3 * HOUR;
        try (TNConnection c = connection()) {
            for (int n = 0; n < hostIDs.length; n++) {
                for (Kind kind : kinds()) {
                    // All kinds for computer n share the time start + n hours; saving on the
                    // connection assigns each event its ID.
                    kind.store().event(hostIDs[n], new Date(start + n * HOUR)).save(c);
                }
            }
        }
        return start;
    }

    @Test
    public void eventsOfEveryKindAreFilteredByTimeHostAndID() throws Exception {
        int h1 = host("h1", null);
        int h2 = host("h2", null);
        long start = storeEvents(h1, h2);
        // the range leaves out the events of creating the computers, now
        TimeFilterTransport both = range(start, start + 2 * HOUR);
        for (Kind kind : kinds()) {
            // Two events match; filtering to h1 shows ids[0] is h1's event.
            long[] ids = kind.retrieve().rows(both, null, null).ids();
            assertEquals(kind.name(), 2, ids.length);
            assertArrayEquals(kind.name(), new long[] { ids[0] }, kind.retrieve().rows(both, onlyHost(h1), null).ids());
            // Only IDs greater than ids[0] pass, leaving the second event.
            assertArrayEquals(kind.name(), new long[] { ids[1] }, kind.retrieve().rows(both, null, idsAbove(ids[0])).ids());
            // from inclusive, to exclusive
            assertArrayEquals(kind.name(), new long[] { ids[1] }, kind.retrieve().rows(range(start + HOUR, start + 2 * HOUR), null, null).ids());
            // The range start to start plus one hour takes h1's event at its start and leaves out
            // h2's event at its end.
            assertArrayEquals(kind.name(), new long[] { ids[0] }, kind.retrieve().rows(range(start, start + HOUR), null, null).ids());
        }
    }

    @Test
    public void eventListsAreCutAtTheAdministratorsRowLimitAndFlaggedTruncated() throws Exception {
        long start = storeEvents(host("h1", null), host("h2", null));
        // A row limit of one for master, read by each list call that follows.
        administratorSetting("maxDatabaseRows", "1");
        TimeFilterTransport both = range(start, start + 2 * HOUR);
        for (Kind kind : kinds()) {
            // Two events match, so one is returned and the list is flagged truncated.
            Rows first = kind.retrieve().rows(both, null, null);
            assertEquals(kind.name(), 1, first.ids().length);
            assertTrue(kind.name(), first.truncated());
            // as many rows as the limit: not truncated
            Rows second = kind.retrieve().rows(both, null, idsAbove(first.ids()[0]));
            assertEquals(kind.name(), 1, second.ids().length);
            assertFalse(kind.name(), second.truncated());
        }
    }

    @Test
    public void filtersLackingWhatTheirTypeNeedsAreRefused() throws Exception {
        // Index 1 is the firewall kind; every filter check goes through its list call.
        Retrieve firewall = kinds()[1].retrieve();
        long now = System.currentTimeMillis();
        // A range whose start is one hour after its end.
        assertEquals("The start of the time filter is after its end.", refused(() -> firewall.rows(range(now, now - HOUR), null, null)));
        TimeFilterTransport noEnd = range(now - HOUR, now);
        noEnd.setRangeTo(null);
        assertEquals("A time filter of type CUSTOM_RANGE needs rangeFrom and rangeTo.", refused(() -> firewall.rows(noEnd, null, null)));
        TimeFilterTransport noTime = new TimeFilterTransport();
        noTime.setType(EnumTimeFilterType.SPECIFIC_TIME);
        assertEquals("A time filter of type SPECIFIC_TIME needs specificTime.", refused(() -> firewall.rows(noTime, null, null)));
        assertEquals("The time filter has no type.", refused(() -> firewall.rows(new TimeFilterTransport(), null, null)));
        assertEquals("A host filter of type SPECIFIC_HOST needs hostID.", refused(() -> firewall.rows(null, onlyHost(null), null)));
        HostFilterTransport noPolicy = new HostFilterTransport();
        noPolicy.setType(EnumHostFilterType.HOSTS_USING_SECURITY_PROFILE);
        assertEquals("A host filter of type HOSTS_USING_SECURITY_PROFILE needs securityProfileID.", refused(() -> firewall.rows(null, noPolicy, null)));
        assertEquals("The host filter has no type.", refused(() -> firewall.rows(null, new HostFilterTransport(), null)));
        IDFilterTransport noOperator = idsAbove(1);
        noOperator.setOperator(null);
        assertEquals("The ID filter is not valid: operator is missing or not allowed.", refused(() -> firewall.rows(null, null, noOperator)));
    }

    @Test
    public void countersAndSummariesCountWhatTheFiltersSelect() throws Exception {
        int policy = policy("p");
        int h1 = host("h1", policy);
        int h2 = host("h2", null);
        long now = System.currentTimeMillis();
        try (TNConnection c = connection()) {
            // h1 gets two firewall events and h2 one; only h2's is detect-only, so h1's two count
            // as prevented and h2's as detected.
            for (int host : new int[] { h1, h1, h2 }) {
                PacketLogJSONEvent e = (PacketLogJSONEvent) kinds()[1].store().event(host, new Date(now - HOUR));
                e.setDetectOnly(host == h2);
                e.save(c);
            }
            // Index 6 is web reputation: one event for h1 within the last 24 hours.
            kinds()[6].store().event(h1, new Date(now - HOUR)).save(c);
            // three days ago: outside the last 24 hours
            kinds()[6].store().event(h2, new Date(now - 72 * HOUR)).save(c);
            // A component updated now, which componentSummaryRetrieve reports with name, version
            // and the name key component.engineVSAPI.
            Component engine = new Component();
            engine.setKlass(1);
            engine.setType(1);
            engine.setName("Engine");
            engine.setVersion("9.1");
            engine.setLastUpdate(new Date(now));
            engine.save(c);
        }
        TimeFilterTransport day = new TimeFilterTransport();
        day.setType(EnumTimeFilterType.LAST_24_HOURS);
        HostFilterTransport all = new HostFilterTransport();
        all.setType(EnumHostFilterType.ALL_HOSTS);
        TagFilterTransport anyTag = new TagFilterTransport();
        anyTag.setType(EnumTagFilterType.ALL);

        // Firewall events per computer in the last 24 hours, h1 before h2: 2 for h1 and 1 for h2.
        CounterHostTransport[] perHost = soap().counterHostRetrieve(EnumCounterFilter.FIREWALL_ALL_COMPUTER_ACTIVITY, day, all, anyTag, sID);
        assertEquals(h1 + " h1 2, " + h2 + " h2 1", Arrays.stream(perHost).map(t -> t.getHostID() + " " + t.getText() + " " + t.getValue())
                .reduce((a, b) -> a + ", " + b).get());
        CounterWithIDTransport[] detected = soap().counterWithIDRetrieve(EnumCounterFilter.FIREWALL_DETECT_COMPUTER_ACTIVITY, day, all, anyTag, sID);
        assertEquals(1, detected.length);
        // Only h2's detect-only event counts as detected.
        assertEquals(h2, detected[0].getItemID());
        CounterTransport[] urls = soap().counterRetrieve(EnumCounterFilter.WEB_REPUTATION_URL_ACTIVITY, day, all, anyTag, sID);
        assertEquals(1, urls.length);
        assertEquals("http://example.com/" + h1, urls[0].getText());
        // Both of h1's events were not detect-only, so 2 prevented and 0 detected for h1.
        assertEquals(2, soap().counterSumRetrieve(EnumCounterSumFilter.FIREWALL_PREVENT_ACTIVITY, day, onlyHost(h1), anyTag, sID));
        assertEquals(0, soap().counterSumRetrieve(EnumCounterSumFilter.FIREWALL_DETECT_ACTIVITY, day, onlyHost(h1), anyTag, sID));
        // The web reputation event three days old falls outside the last 24 hours, so the sum is
        // 1.
        assertEquals(1, soap().counterSumRetrieve(EnumCounterSumFilter.WEB_REPUTATION_ACTIVITY, day, all, anyTag, sID));
        // the events of creating the policy and the computers: errors, warnings, infos
        CounterTransport[] severities = soap().counterRetrieve(EnumCounterFilter.SYSTEM_EVENT_SUMMARY, day, all, anyTag, sID);
        assertEquals(3, severities[0].getValue() + severities[1].getValue() + severities[2].getValue());
        // The third entry holds all three, so the first two count none.
        assertEquals(3, severities[2].getValue());

        // no module is licensed: one warning
        StatusSummaryTransport status = soap().statusSummaryRetrieve(sID);
        assertEquals(0, status.getAlertErrorNum());
        assertEquals(1, status.getAlertWarningNum());
        // Both computers count as unmanaged; only h1 uses the policy, so the policy filter finds
        // 1.
        assertEquals(2, status.getHostStatusSummary().getUnmanageHosts());
        HostFilterTransport usingPolicy = new HostFilterTransport();
        usingPolicy.setType(EnumHostFilterType.HOSTS_USING_SECURITY_PROFILE);
        usingPolicy.setSecurityProfileID(policy);
        assertEquals(1, soap().hostStatusSummaryRetrieve(usingPolicy, sID).getUnmanageHosts());
        AlertStatusTransport[] alerts = soap().alertStatusRetrieve(0, sID);
        assertEquals(1, alerts.length);
        assertEquals("No Protection Module Licensed", alerts[0].getAlertType());
        CounterAlertTypeTransport[] alertTypes = soap().counterAlertTypeRetrieve(EnumCounterFilter.ALERT_TYPE, day, all, anyTag, sID);
        assertEquals("No Protection Module Licensed 1", alertTypes[0].getText() + " " + alertTypes[0].getValue());

        TimeFilterTransport week = new TimeFilterTransport();
        week.setType(EnumTimeFilterType.LAST_7_DAYS);
        FeatureSummaryTransport features = soap().featureSummaryRetrieve(day, week, sID);
        assertEquals(2, features.getTotalComputerNum());
        // Index 1 is firewall: no computer protected, 2 prevented, 1 detected, 3 events in total.
        FeatureSummaryDetailTransport firewall = features.getFeatureSummaryDetails()[1];
        assertEquals("FIREWALL 0 2 1 3", firewall.getFeatureName() + " " + firewall.getProtectedComputerNum() + " " + firewall.getPreventedEventNum() + " "
                + firewall.getDetectedEventNum() + " " + firewall.getTotalEventNum());

        // unlicensed modules hidden: no numbers for them
        administratorSetting("hideUnlicensedModules", "true");
        // With unlicensed modules hidden, every module reports -1 protected computers.
        assertTrue(Arrays.stream(soap().featureSummaryRetrieve(day, week, sID).getFeatureSummaryDetails()).allMatch(f -> f.getProtectedComputerNum() == -1));

        ComponentInfoTransport[] components = soap().componentSummaryRetrieve(sID);
        assertEquals("Engine 9.1 component.engineVSAPI", components[0].getName() + " " + components[0].getCurrentVersion() + " " + components[0].getNameKey());
        // database.computers reports the two computers created in this test.
        assertTrue(Arrays.stream(soap().systemInformationRetrieve(sID)).anyMatch(i -> i.getKey().equals("database.computers") && i.getValue().equals("2")));
    }
}
