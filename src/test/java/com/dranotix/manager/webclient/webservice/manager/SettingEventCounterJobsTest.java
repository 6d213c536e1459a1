package com.dranotix.manager.webclient.webservice.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranotix.manager.core.db.AdministratorSetting;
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
 * Issue 9 parts 1-3 through ManagerSoapBindingImpl: editable settings of the system, policies and
 * computers; the event lists of every kind; counters and summaries.
 */
public class SettingEventCounterJobsTest extends SoapTestBase {

    private static final long HOUR = 3600_000L;

    private static TNConnection connection() throws Exception {
        return new Context(Globals.get().getT0TenantInfo()).beginConnection();
    }

    private static EditableSettingTransport setting(EnumEditableSettingKey key, String value, EnumEditableSettingUnit unit) {
        EditableSettingTransport t = new EditableSettingTransport();
        t.setSettingKey(key);
        t.setSettingValue(value);
        t.setSettingUnit(unit);
        return t;
    }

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
            s.append(s.length() == 0 ? "" : ", ").append(t.getSettingValue() + " " + t.getSettingUnit() + " " + t.getSettingScope());
        }
        return s.toString();
    }

    private int policy(String name) throws Exception {
        SecurityProfileTransport p = new SecurityProfileTransport();
        p.setName(name);
        return soap().securityProfileSave(p, sID).getID();
    }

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
        fail("not refused");
        return null;
    }

    private interface Call {
        void run() throws Exception;
    }

    /** A setting that is registered only while the test runs, with a key the enum does not list. */
    private static EnumEditableSettingKey register(ISettingInfo info, String constantName) {
        SystemSetting.getSettingInfoMap().put(info.getKey(), info);
        return new EnumEditableSettingKey(constantName) {
            private static final long serialVersionUID = 1L;
        };
    }

    @Test
    public void settingsAreSetAndReadInTheirUnitsAlongThePolicyChain() throws Exception {
        soap().systemSettingSet(settings(setting(EnumEditableSettingKey.SESSION_TIMEOUT, "2", EnumEditableSettingUnit.HOURS),
                setting(EnumEditableSettingKey.AGENT_COMMUNICATIONS, "1", EnumEditableSettingUnit.NONE)), sID);
        assertEquals("120 MINUTES SYSTEM, 1 NONE SYSTEM, https://who.is/whois-ip/ip-address/[IP] NONE SYSTEM", stored(soap().systemSettingGet(
                keys(EnumEditableSettingKey.SESSION_TIMEOUT, EnumEditableSettingKey.AGENT_COMMUNICATIONS, EnumEditableSettingKey.WHOIS_IP), sID)));

        int policy = policy("p");
        int host = host("h", policy);
        EnumEditableSettingKey[] agentCommunications = keys(EnumEditableSettingKey.AGENT_COMMUNICATIONS);
        soap().securityProfileSettingSet(policy, settings(setting(EnumEditableSettingKey.AGENT_COMMUNICATIONS, "2", EnumEditableSettingUnit.NONE)), sID);
        assertEquals("2 NONE PROFILE", stored(soap().hostSettingGet(host, agentCommunications, sID)));
        soap().hostSettingSet(host, settings(setting(EnumEditableSettingKey.AGENT_COMMUNICATIONS, "0", EnumEditableSettingUnit.NONE)), sID);
        assertEquals("0 NONE HOST", stored(soap().hostSettingGet(host, agentCommunications, sID)));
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

            soap().hostSettingSet(host, settings(setting(ports, "" + portListID, EnumEditableSettingUnit.PORTLIST_ID)), sID);
            soap().securityProfileSettingSet(policy, settings(setting(ips, "" + ipListID, EnumEditableSettingUnit.IPLIST_ID)), sID);
            try (TNConnection c = connection()) {
                assertEquals("PORTLISTID:" + portListID, HostSettingPeer.loadValue(host, "testPorts", c));
                assertEquals("IPLISTID:" + ipListID, SecurityProfileSettingPeer.loadValue(policy, "testIPs", c));
            }
            assertEquals(portListID + " PORTLIST_ID HOST, " + ipListID + " IPLIST_ID PROFILE", stored(soap().hostSettingGet(host, keys(ports, ips), sID)));
            // a list that does not exist
            refused(() -> soap().hostSettingSet(host, settings(setting(ports, "" + (portListID + 1), EnumEditableSettingUnit.PORTLIST_ID)), sID));
        } finally {
            infos.remove("testPorts");
            infos.remove("testIPs");
        }
    }

    @Test
    public void settingsAreRefusedForUnknownKeysHiddenSettingsValuesAndUnitsTheyCannotTake() throws Exception {
        int host = host("h", null);
        // a system setting is no setting of a computer
        assertEquals("There is no editable setting WHOIS_IP.", refused(() -> soap().hostSettingGet(host, keys(EnumEditableSettingKey.WHOIS_IP), sID)));
        Map<String, ISettingInfo> infos = SystemSetting.getSettingInfoMap();
        try {
            EnumEditableSettingKey hidden = register(SystemSettingHidden.agentSocketTimeout, "AGENT_SOCKET_TIMEOUT");
            assertEquals("This setting cannot be set through the web service.", refused(() -> soap().systemSettingGet(keys(hidden), sID)));
        } finally {
            infos.remove(SystemSettingHidden.agentSocketTimeout.getKey());
        }
        assertEquals("The value 90 cannot be converted from SECONDS to MINUTES: loss of precision.", refused(() -> soap().systemSettingSet(
                settings(setting(EnumEditableSettingKey.SESSION_TIMEOUT, "90", EnumEditableSettingUnit.SECONDS)), sID)));
        assertEquals("The value 1 cannot be converted from KBYTES to MINUTES: invalid conversion.", refused(() -> soap().systemSettingSet(
                settings(setting(EnumEditableSettingKey.SESSION_TIMEOUT, "1", EnumEditableSettingUnit.KBYTES)), sID)));
        assertEquals("The value x cannot be converted from HOURS to MINUTES: invalid number.", refused(() -> soap().systemSettingSet(
                settings(setting(EnumEditableSettingKey.SESSION_TIMEOUT, "x", EnumEditableSettingUnit.HOURS)), sID)));
        refused(() -> soap().systemSettingSet(settings(setting(EnumEditableSettingKey.SESSION_TIMEOUT, "25", EnumEditableSettingUnit.HOURS)), sID));
        // nothing was set by a refused call
        assertEquals("30 MINUTES SYSTEM", stored(soap().systemSettingGet(keys(EnumEditableSettingKey.SESSION_TIMEOUT), sID)));
    }
}
