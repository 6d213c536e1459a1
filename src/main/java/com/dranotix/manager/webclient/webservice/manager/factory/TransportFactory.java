/*
 * Converts persistent database objects back into web-service transport objects, the reverse of
 * what Persistence1Factory builds. getTransport picks a branch by the runtime class of the object
 * and hands it to the matching Converter method. It passes the session along for the types whose
 * conversion takes it. getTransports applies getTransport to each element of a list. Host,
 * AgentInstaller and HostGroup can be converted here, although Persistence1Factory has no branch
 * that creates them.
 */
package com.dranotix.manager.webclient.webservice.manager.factory;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AgentInstaller;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.IPList;
import com.dranotix.manager.core.db.PortList;
import com.dranotix.manager.core.db.Schedule;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.webclient.webservice.manager.ManagerException;
import com.dranotix.manager.webclient.webservice.manager.TransportObject;
import com.dranotix.persistence1.IDBSession;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.PersistentReadableObject;
import com.pelsavio.ds.antimalware.db.AntiMalware;
import com.pelsavio.ds.antimalware.db.ScanDirectoryList;
import com.pelsavio.ds.antimalware.db.ScanFileExtList;
import com.pelsavio.ds.antimalware.db.ScanFileList;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoder;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypeOverride;
import com.pelsavio.ds.network.db.MACList;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TransportFactory {


    /**
     * The first matching instanceof wins, so any entity subclass must appear before its parent to
     * get its own conversion. A null object or an unlisted type ends in a ManagerException.
     */
    public static TransportObject getTransport(PersistentReadableObject<? extends IDBSession> po, TNSession con) throws ManagerException, ValidationException {
        if (po instanceof ConnectionType) {
            return Converter.getApplicationTypeTransport((ConnectionType) po);
        } else if (po instanceof IPList) {
            return Converter.getIPListTransport((IPList) po);
        } else if (po instanceof ScanFileList) {
            return Converter.getScanFileListTransport((ScanFileList) po);
        } else if (po instanceof ScanFileExtList) {
            return Converter.getScanFileExtListTransport((ScanFileExtList) po);
        } else if (po instanceof ScanDirectoryList) {
            return Converter.getScanDirectoryListTransport((ScanDirectoryList) po);
        } else if (po instanceof AntiMalware) {
            return Converter.getAntiMalwareTransport((AntiMalware) po);
        } else if (po instanceof PortList) {
            return Converter.getPortListTransport((PortList) po);
        } else if (po instanceof MACList) {
            return Converter.getMACListTransport((MACList) po);
        } else if (po instanceof PacketFilter) {
            return Converter.getFirewallRuleTransport((PacketFilter) po);
        } else if (po instanceof PayloadFilter2) {
            // The DPI, integrity, log inspection rule and decoder conversions receive the session,
            // as does the security profile conversion below.
            return Converter.getDPIRuleTransport((PayloadFilter2) po, con);
        } else if (po instanceof IntegrityRule) {
            return Converter.getIntegrityRuleTransport((IntegrityRule) po, con);
        } else if (po instanceof LogInspectionRule) {
            return Converter.getLogInspectionRuleTransport((LogInspectionRule) po, con);
        } else if (po instanceof LogInspectionDecoder) {
            return Converter.getLogInspectionDecoderTransport((LogInspectionDecoder) po, con);
        } else if (po instanceof Schedule) {
            return Converter.getScheduleTransport((Schedule) po);
        } else if (po instanceof StatefulFilter) {
            return Converter.getStatefulConfigurationTransport((StatefulFilter) po);
        } else if (po instanceof SecurityProfile) {
            try {
                return Converter.getSecurityProfileTransport((SecurityProfile) po, con);
            } catch (SQLException ex) {
                throw new ManagerException();
            }
        } else if (po instanceof Host) {
            // Host is the only branch that reads from the session itself, taking its locale. A
            // null session fails here, but not in a branch such as Schedule, which never uses the
            // session.
            return Converter.getHostTransport((Host) po, con.getLocale());
        } else if (po instanceof AgentInstaller) {
            return Converter.getSoftwareTransport((AgentInstaller) po);
        } else if (po instanceof HostGroup) {
            return Converter.getHostGroupTransport((HostGroup) po);
        } else if (po instanceof Administrator) {
            // Users come back from Administrator entities and application types from
            // ConnectionType, mirroring the mapping used when saving.
            return Converter.getUserTransport((Administrator) po);
        } else if (po instanceof ConnectionTypeOverride) {
            return Converter.getApplicationTypeOverrideTransport((ConnectionTypeOverride) po);
        } else {
            throw new ManagerException();
        }
    }

    /**
     * Returns a new list in the same order as the input, with one transport per object. An empty
     * input gives an empty list. The first object that cannot be converted throws, so no partial
     * list is returned.
     */
    public static List<TransportObject> getTransports(List<? extends PersistentObject<?>> pos, TNSession con) throws ManagerException, ValidationException {
        List<TransportObject> returnList = new ArrayList<TransportObject>();
        for (PersistentObject<?> po : pos) {
            returnList.add(getTransport(po, con));
        }
        return returnList;
    }
}
