/*
 * Turns a web-service request into the core command that will act on stored data. For deletes, the
 * exact runtime class of a transport object picks the command, and the command is built from a
 * list of ids and a tenant Context. For saves, the type of an already-built persistent entity
 * picks the command. Both methods are static and stateless. Each either returns a new, unexecuted
 * command or throws ManagerException when nothing matches, so callers must handle that exception
 * as the answer for an unsupported type.
 */
package com.dranotix.manager.webclient.webservice.manager.factory;

import com.dranotix.manager.core.command.AdministratorDeleteCommand;
import com.dranotix.manager.core.command.AdministratorSaveCommand;
import com.dranotix.manager.core.command.AgentInstallerDeleteCommand;
import com.dranotix.manager.core.command.HostDeleteCommand;
import com.dranotix.manager.core.command.HostGroupDeleteCommand;
import com.dranotix.manager.core.command.ICommand;
import com.dranotix.manager.core.command.IPListDeleteCommand;
import com.dranotix.manager.core.command.IPListSaveCommand;
import com.dranotix.manager.core.command.ISaveCommand;
import com.dranotix.manager.core.command.PortListDeleteCommand;
import com.dranotix.manager.core.command.PortListSaveCommand;
import com.dranotix.manager.core.command.ScheduleDeleteCommand;
import com.dranotix.manager.core.command.ScheduleSaveCommand;
import com.dranotix.manager.core.command.SecurityProfileDeleteCommand;
import com.dranotix.manager.core.command.VulnerabilityShieldUpdateDeleteCommand;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.IPList;
import com.dranotix.manager.core.db.PortList;
import com.dranotix.manager.core.db.Schedule;
import com.dranotix.manager.webclient.webservice.manager.AntiMalwareTransport;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeOverrideTransport;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeTransport;
import com.dranotix.manager.webclient.webservice.manager.DPIRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.FirewallRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.HostGroupTransport;
import com.dranotix.manager.webclient.webservice.manager.HostTransport;
import com.dranotix.manager.webclient.webservice.manager.IPListTransport;
import com.dranotix.manager.webclient.webservice.manager.IntegrityRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionDecoderTransport;
import com.dranotix.manager.webclient.webservice.manager.LogInspectionRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.MACListTransport;
import com.dranotix.manager.webclient.webservice.manager.ManagerException;
import com.dranotix.manager.webclient.webservice.manager.ManagerValidationException;
import com.dranotix.manager.webclient.webservice.manager.PortListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport;
import com.dranotix.manager.webclient.webservice.manager.ScheduleTransport;
import com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport;
import com.dranotix.manager.webclient.webservice.manager.SecurityUpdateTransport;
import com.dranotix.manager.webclient.webservice.manager.SoftwareTransport;
import com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport;
import com.dranotix.manager.webclient.webservice.manager.TransportObject;
import com.dranotix.manager.webclient.webservice.manager.UserTransport;
import com.dranotix.persistence1.PersistentObject;
import com.pelsavio.ds.antimalware.core.command.AntiMalwareDeleteCommand;
import com.pelsavio.ds.antimalware.core.command.AntiMalwareSaveCommand;
import com.pelsavio.ds.antimalware.core.command.ScanDirectoryListDeleteCommand;
import com.pelsavio.ds.antimalware.core.command.ScanDirectoryListSaveCommand;
import com.pelsavio.ds.antimalware.core.command.ScanFileExtListDeleteCommand;
import com.pelsavio.ds.antimalware.core.command.ScanFileExtListSaveCommand;
import com.pelsavio.ds.antimalware.core.command.ScanFileListDeleteCommand;
import com.pelsavio.ds.antimalware.core.command.ScanFileListSaveCommand;
import com.pelsavio.ds.antimalware.core.command.SecurityProfileAntiMalwareSaveCommand;
import com.pelsavio.ds.antimalware.db.AntiMalware;
import com.pelsavio.ds.antimalware.db.ScanDirectoryList;
import com.pelsavio.ds.antimalware.db.ScanFileExtList;
import com.pelsavio.ds.antimalware.db.ScanFileList;
import com.pelsavio.ds.antimalware.db.SecurityProfileAntiMalware;
import com.pelsavio.ds.integrity.core.command.IntegrityRuleDeleteCommand;
import com.pelsavio.ds.integrity.core.command.IntegrityRuleSaveCommand;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.loginspection.core.command.LogInspectionDecoderDeleteCommand;
import com.pelsavio.ds.loginspection.core.command.LogInspectionDecoderSaveCommand;
import com.pelsavio.ds.loginspection.core.command.LogInspectionRuleDeleteCommand;
import com.pelsavio.ds.loginspection.core.command.LogInspectionRuleSaveCommand;
import com.pelsavio.ds.loginspection.db.LogInspectionDecoder;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.network.core.command.ConnectionTypeDeleteCommand;
import com.pelsavio.ds.network.core.command.ConnectionTypeOverrideDeleteCommand;
import com.pelsavio.ds.network.core.command.ConnectionTypeOverrideSaveCommand;
import com.pelsavio.ds.network.core.command.ConnectionTypeSaveCommand;
import com.pelsavio.ds.network.core.command.MACListDeleteCommand;
import com.pelsavio.ds.network.core.command.MACListSaveCommand;
import com.pelsavio.ds.network.core.command.PacketFilterDeleteCommand;
import com.pelsavio.ds.network.core.command.PacketFilterSaveCommand;
import com.pelsavio.ds.network.core.command.PayloadFilter2DeleteCommand;
import com.pelsavio.ds.network.core.command.PayloadFilter2SaveCommand;
import com.pelsavio.ds.network.core.command.StatefulFilterDeleteCommand;
import com.pelsavio.ds.network.core.command.StatefulFilterSaveCommand;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypeOverride;
import com.pelsavio.ds.network.db.MACList;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.StatefulFilter;
import com.pelsavio.ds.platform.objects.mt.Context;

import java.util.List;

/**
 * Has no fields and no instance methods, so every call is independent and needs no setup or
 * ordering. The two methods also differ in what they cover: the delete map includes hosts, host
 * groups, security profiles, security updates and software, and no save branch names those types.
 */
public class CommandFactory {
    /**
     * The raw Class variable below produces unchecked and raw-type warnings, which this annotation
     * silences for the whole method.
     */
    @SuppressWarnings("unchecked")
    public static ICommand getDeleteCommand(TransportObject t, List<Integer> ids, Context context)
            throws ManagerException {
        // Only the transport's class matters; its field values are ignored. The equals test needs
        // an exact class match, so a subclass of a listed transport matches no branch and ends in
        // the ManagerException at the bottom. A null t fails here with NullPointerException before
        // any branch runs.
        Class c = t.getClass();
        if (c.equals(PortListTransport.class)) {
            return new PortListDeleteCommand(ids, context);
        } else if (c.equals(MACListTransport.class)) {
            return new MACListDeleteCommand(ids, context);
        } else if (c.equals(IPListTransport.class)) {
            return new IPListDeleteCommand(ids, context);
        } else if (c.equals(ScanFileListTransport.class)) {
            return new ScanFileListDeleteCommand(ids, context);
        } else if (c.equals(ScanFileExtListTransport.class)) {
            return new ScanFileExtListDeleteCommand(ids, context);
        } else if (c.equals(ScanDirectoryListTransport.class)) {
            return new ScanDirectoryListDeleteCommand(ids, context);
        } else if (c.equals(ApplicationTypeTransport.class)) {
            // Several web-facing names map to differently named core commands. Here application
            // types become connection types; below, firewall rules become packet filters, DPI
            // rules PayloadFilter2, stateful configurations stateful filters, security updates
            // vulnerability-shield updates, software agent installers, and users administrators.
            return new ConnectionTypeDeleteCommand(ids, context);
        } else if (c.equals(FirewallRuleTransport.class)) {
            return new PacketFilterDeleteCommand(ids, context);
        } else if (c.equals(DPIRuleTransport.class)) {
            return new PayloadFilter2DeleteCommand(ids, context);
        } else if (c.equals(IntegrityRuleTransport.class)) {
            return new IntegrityRuleDeleteCommand(ids, context);
        } else if (c.equals(LogInspectionRuleTransport.class)) {
            return new LogInspectionRuleDeleteCommand(ids, context);
        } else if (c.equals(LogInspectionDecoderTransport.class)) {
            return new LogInspectionDecoderDeleteCommand(ids, context);
        } else if (c.equals(ScheduleTransport.class)) {
            return new ScheduleDeleteCommand(ids, context);
        } else if (c.equals(StatefulConfigurationTransport.class)) {
            return new StatefulFilterDeleteCommand(ids, context);
        } else if (c.equals(AntiMalwareTransport.class)) {
            return new AntiMalwareDeleteCommand(ids, context);
        } else if (c.equals(SecurityProfileTransport.class)) {
            return new SecurityProfileDeleteCommand(ids, context);
        } else if (c.equals(HostTransport.class)) {
            // HostDeleteCommand is the only delete command here given a third argument, always
            // passed as true; keep it when touching this branch.
            return new HostDeleteCommand(ids, context, true);
        } else if (c.equals(SecurityUpdateTransport.class)) {
            return new VulnerabilityShieldUpdateDeleteCommand(ids, context);
        } else if (c.equals(SoftwareTransport.class)) {
            return new AgentInstallerDeleteCommand(ids, context);
        } else if (c.equals(HostGroupTransport.class)) {
            // Host groups are the one batch-unsafe type. Exactly one id is accepted: ids [4, 7]
            // (size 2) and an empty list (size 0) both throw a validation fault with the reason
            // text below, and only a list like [4] gets through.
            if (ids.size() != 1) {
                ManagerValidationException mve = new ManagerValidationException();
                mve.setFaultReason("Host Groups may only be deleted one item at a time");
                throw mve;
            }
            // Unlike every other branch, the command receives a single Integer rather than the
            // list. The size check above guarantees get(0) exists.
            return new HostGroupDeleteCommand(ids.get(0), context);

        } else if (c.equals(UserTransport.class)) {
            // User transports are deleted through the administrator command, so web "users" and
            // core administrators share one id space here.
            return new AdministratorDeleteCommand(ids, context);
        } else if (c.equals(ApplicationTypeOverrideTransport.class)) {
            return new ConnectionTypeOverrideDeleteCommand(ids, context);
        }

        // Reached only when no branch matched the class. The exception carries no fault reason,
        // unlike the host-group case, so callers can't tell the two failures apart by message.
        throw new ManagerException();
    }

    /**
     * Suppresses unchecked warnings from the raw casts of the wildcard-typed entity below.
     */
    @SuppressWarnings("unchecked")
    public static ISaveCommand getSaveCommand(PersistentObject<?> po, Context context)
            throws ManagerException {
        // Branches use instanceof, so subclasses of a listed entity also match, and the first true
        // test wins. If a new entity type extends one already listed, its branch must come before
        // its parent's or it is never reached. A null po fails every instanceof test and falls
        // through to the ManagerException.
        if (po instanceof PortList) {
            // Some save commands take a boolean between the entity and the context, always passed
            // as false here (PortList, the three scan lists, ConnectionType, PayloadFilter2,
            // IntegrityRule and both log-inspection types). The others take only the entity and
            // context.
            return new PortListSaveCommand((PortList) po, false, context);
        } else if (po instanceof MACList) {
            return new MACListSaveCommand((MACList) po, context);
        } else if (po instanceof IPList) {
            return new IPListSaveCommand((IPList) po, context);
        } else if (po instanceof ScanFileList) {
            return new ScanFileListSaveCommand((ScanFileList) po, false, context);
        } else if (po instanceof ScanFileExtList) {
            return new ScanFileExtListSaveCommand((ScanFileExtList) po, false, context);
        } else if (po instanceof ScanDirectoryList) {
            return new ScanDirectoryListSaveCommand((ScanDirectoryList) po, false, context);
        } else if (po instanceof ConnectionType) {
            return new ConnectionTypeSaveCommand((ConnectionType) po, false, context);
        } else if (po instanceof PacketFilter) {
            return new PacketFilterSaveCommand((PacketFilter) po, context);
        } else if (po instanceof PayloadFilter2) {
            return new PayloadFilter2SaveCommand((PayloadFilter2) po, false, context);
        } else if (po instanceof IntegrityRule) {
            return new IntegrityRuleSaveCommand((IntegrityRule) po, false, context);
        } else if (po instanceof LogInspectionRule) {
            return new LogInspectionRuleSaveCommand((LogInspectionRule) po, false, context);
        } else if (po instanceof AntiMalware) {
            return new AntiMalwareSaveCommand((AntiMalware) po, context);
        } else if ((Object) po instanceof SecurityProfileAntiMalware) {
            return new SecurityProfileAntiMalwareSaveCommand((SecurityProfileAntiMalware) (Object) po,
                    context);
        } else if (po instanceof LogInspectionDecoder) {
            return new LogInspectionDecoderSaveCommand((LogInspectionDecoder) po, false, context);
        } else if (po instanceof Schedule) {
            return new ScheduleSaveCommand((Schedule) po, context);
        } else if (po instanceof StatefulFilter) {
            return new StatefulFilterSaveCommand((StatefulFilter) po, context);
        } else if (po instanceof Administrator) {
            // Administrators are saved here, matching the UserTransport delete mapping above.
            return new AdministratorSaveCommand((Administrator) po, context);
        } else if (po instanceof ConnectionTypeOverride) {
            return new ConnectionTypeOverrideSaveCommand((ConnectionTypeOverride) po, context);
        }

        // Same bare ManagerException as in getDeleteCommand. An entity with no branch, including
        // null, ends here rather than getting a default command.
        throw new ManagerException();
    }

}
