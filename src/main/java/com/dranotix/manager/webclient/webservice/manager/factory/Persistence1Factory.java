/*
 * Turns an incoming web-service transport object into the matching persistent database object,
 * which is either newly built or loaded through the session. The single method picks a branch by
 * the runtime class of the transport. It asks the corresponding Peer class to create or retrieve
 * the object from the supplied parameters and session. The object then reads those same
 * parameters, so their values are applied before it is returned. The transport is used only to
 * choose the branch; field values come from the parameters, not from the transport. Unsupported
 * transport types end in a ManagerException.
 */
package com.dranotix.manager.webclient.webservice.manager.factory;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorPeer;
import com.dranotix.manager.core.db.IPList;
import com.dranotix.manager.core.db.IPListPeer;
import com.dranotix.manager.core.db.PortList;
import com.dranotix.manager.core.db.PortListPeer;
import com.dranotix.manager.core.db.Schedule;
import com.dranotix.manager.core.db.SchedulePeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeOverrideTransport;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeTransport;
import com.dranotix.manager.webclient.webservice.manager.DPIRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.FirewallRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.IPListTransport;
import com.dranotix.manager.webclient.webservice.manager.IntegrityRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionDecoderTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.MACListTransport;
import com.dranotix.manager.webclient.webservice.manager.ManagerException;
import com.dranotix.manager.webclient.webservice.manager.PortListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScheduleTransport;
import com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport;
import com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport;
import com.dranotix.manager.webclient.webservice.manager.TransportObject;
import com.dranotix.manager.webclient.webservice.manager.UserTransport;
import com.dranotix.persistence1.PersistentObject;
import com.pelsavio.ds.antimalware.db.AntiMalware;
import com.pelsavio.ds.antimalware.db.AntiMalwarePeer;
import com.pelsavio.ds.antimalware.db.ScanDirectoryList;
import com.pelsavio.ds.antimalware.db.ScanDirectoryListPeer;
import com.pelsavio.ds.antimalware.db.ScanFileExtList;
import com.pelsavio.ds.antimalware.db.ScanFileExtListPeer;
import com.pelsavio.ds.antimalware.db.ScanFileList;
import com.pelsavio.ds.antimalware.db.ScanFileListPeer;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.db.IntegrityRulePeer;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoder;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoderPeer;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.loginspection.db.LogInspectionRulePeer;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypeOverride;
import com.pelsavio.ds.network.db.ConnectionTypeOverridePeer;
import com.pelsavio.ds.network.db.ConnectionTypePeer;
import com.pelsavio.ds.network.db.MACList;
import com.pelsavio.ds.network.db.MACListPeer;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PacketFilterPeer;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.PayloadFilter2Peer;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.network.db.StatefulFilterPeer;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.sql.SQLException;

/**
 * Has no fields; its one method is static and keeps no state between calls.
 */
public class Persistence1Factory {


    /**
     * The unchecked warning is suppressed because each branch returns its entity through a raw
     * PersistentObject cast. Branches are tested top to bottom and the first instanceof that
     * matches wins. A transport class that extends another listed transport class must therefore
     * be checked before its parent, or the parent's branch will handle it. The transport's own
     * fields are never read here; only its class matters.
     */
    @SuppressWarnings({"unchecked"})
    public static PersistentObject<?> createOrRetrieve(TransportObject t, IParameters parameters, TNSession con) throws ManagerException, SQLException, ValidationException {
        if (t instanceof ApplicationTypeTransport) {
            // The Peer decides from the parameters and session whether to build a new object or
            // load a stored one, and readParameters then applies the parameter values to whichever
            // object it returned. The same two steps repeat in every branch below.
            ConnectionType c = ConnectionTypePeer.createOrRetrieveConnectionType(parameters, con);
            c.readParameters(parameters);
            // The raw cast lets each distinct entity type leave through the common
            // PersistentObject<?> return type.
            return (PersistentObject) c;
        } else if (t instanceof IPListTransport) {
            IPList ipl = IPListPeer.createOrRetrieveIPList(parameters, con);
            ipl.readParameters(parameters);
            return (PersistentObject) ipl;
        } else if (t instanceof ScanFileListTransport) {
            ScanFileList scanFileList = ScanFileListPeer.createOrRetrieveScanFileList(parameters, con);
            scanFileList.readParameters(parameters);
            return (PersistentObject) scanFileList;
        } else if (t instanceof ScanFileExtListTransport) {
            ScanFileExtList scanFileExtList = ScanFileExtListPeer.createOrRetrieveScanFileExtList(parameters, con);
            scanFileExtList.readParameters(parameters);
            return (PersistentObject) scanFileExtList;
        } else if (t instanceof ScanDirectoryListTransport) {
            ScanDirectoryList scanDirectoryList = ScanDirectoryListPeer.createOrRetrieveScanDirectoryList(parameters, con);
            scanDirectoryList.readParameters(parameters);
            return (PersistentObject) scanDirectoryList;
        } else if (t instanceof PortListTransport) {
            PortList pl = PortListPeer.createOrRetrievePortList(parameters, con);
            pl.readParameters(parameters);
            return (PersistentObject) pl;
        } else if (t instanceof MACListTransport) {
            MACList ml = MACListPeer.createOrRetrieveMACList(parameters, con);
            ml.readParameters(parameters);
            return (PersistentObject) ml;
        } else if (t instanceof FirewallRuleTransport) {
            // Web-service names differ from entity names in several branches: firewall rules map
            // to PacketFilter, DPI rules to PayloadFilter2, stateful configurations to
            // StatefulFilter, users to Administrator and application types to ConnectionType.
            PacketFilter pf = PacketFilterPeer.createOrRetrievePacketFilter(parameters, con);
            pf.readParameters(parameters);
            return (PersistentObject) pf;
        } else if (t instanceof DPIRuleTransport) {
            PayloadFilter2 pf = PayloadFilter2Peer.createOrRetrievePayloadFilter2(parameters, con);
            // The rule-like types (DPI, integrity, log inspection rules and decoders) use a
            // three-argument readParameters that also takes a ParametersImpl and the session. A
            // new ParametersImpl is constructed on each call, so no instance is shared between
            // calls.
            pf.readParameters(parameters, new ParametersImpl(), con);
            return (PersistentObject) pf;
        } else if (t instanceof IntegrityRuleTransport) {
            IntegrityRule ir = IntegrityRulePeer.createOrRetrieveIntegrityRule(parameters, con);
            ir.readParameters(parameters, new ParametersImpl(), con);
            return (PersistentObject) ir;
        } else if (t instanceof LogInspectionRuleTransport) {
            LogInspectionRule ir = LogInspectionRulePeer.createOrRetrieveLogInspectionRule(parameters, con);
            ir.readParameters(parameters, new ParametersImpl(), con);
            return (PersistentObject) ir;
        } else if (t instanceof LogInspectionDecoderTransport) {
            LogInspectionDecoder ir = LogInspectionDecoderPeer.createOrRetrieveLogInspectionDecoder(parameters, con);
            ir.readParameters(parameters, new ParametersImpl(), con);
            return (PersistentObject) ir;
        } else if (t instanceof ScheduleTransport) {
            Schedule s = SchedulePeer.createOrRetrieveSchedule(parameters, con);
            s.readParameters(parameters);
            return (PersistentObject) s;
        } else if (t instanceof StatefulConfigurationTransport) {
            StatefulFilter sf = StatefulFilterPeer.createOrRetrieveStatefulFilter(parameters, con);
            sf.readParameters(parameters);
            return (PersistentObject) sf;
        } else if (t instanceof AntiMalwareTransport) {
            AntiMalware antiMalware = AntiMalwarePeer.createOrRetrieveAntiMalware(parameters, con);
            antiMalware.readParameters(parameters);
            return (PersistentObject) antiMalware;
        } else if (t instanceof SecurityProfileTransport) {
            SecurityProfile sp = SecurityProfilePeer.createOrRetrieveSecurityProfile(parameters, con);
            sp.readParameters(parameters);
            return (PersistentObject) sp;
        } else if (t instanceof UserTransport) {
            Administrator a = AdministratorPeer.createOrRetrieveAdministrator(parameters, con);
            // Administrator is the one type whose readParameters receives the session but no extra
            // parameter set.
            a.readParameters(parameters, con);
            return (PersistentObject) a;
        } else if (t instanceof ApplicationTypeOverrideTransport) {
            // Application type overrides map to ConnectionTypeOverride and are checked after
            // ApplicationTypeTransport. This branch is reached only when the transport is not also
            // an ApplicationTypeTransport.
            ConnectionTypeOverride o = ConnectionTypeOverridePeer.createOrRetrieveConnectionTypeOverride(parameters, con);
            o.readParameters(parameters);
            return (PersistentObject) o;
        } else {
            // Reached for any transport class not listed above, and also when the transport is
            // null, because instanceof is false for null. The exception carries no message or
            // cause.
            throw new ManagerException();
        }
    }

}
