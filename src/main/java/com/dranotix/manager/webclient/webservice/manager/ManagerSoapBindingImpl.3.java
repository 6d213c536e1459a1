package com.dranotix.manager.webclient.webservice.manager;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.command.SecurityUpdateApplyCommand;
import com.dranotix.manager.core.command.SecurityUpdateStoreCommand;
import com.dranotix.manager.core.db.ActivationCode;
import com.dranotix.manager.core.db.ActivationCodePeer;
import com.dranotix.manager.core.db.AgentInstaller;
import com.dranotix.manager.core.db.AgentInstallerPeer;
import com.dranotix.manager.core.db.ModuleStatus;
import com.dranotix.manager.core.db.ModuleStatusPeer;
import com.dranotix.manager.core.db.SoftwareUpdateEntry;
import com.dranotix.manager.core.db.SoftwareUpdateEntryPeer;
import com.dranotix.manager.core.db.VulnerabilityShieldUpdate;
import com.dranotix.manager.core.db.VulnerabilityShieldUpdatePeer;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.db.settings.SystemSettingHidden;
import com.dranotix.manager.core.general.exceptions.AgentInstallerModifiedValidationException;
import com.dranotix.manager.core.general.exceptions.FileNotSignedValidationException;
import com.dranotix.manager.core.license.LicenseException;
import com.dranotix.manager.core.license.LicenseUtilities;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.vs.SecurityUpdateUtilities;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentReadableObject;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.LicenseCode;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.PlatformResources;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.T0Connection;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ManagerSoapBindingImpl extends WsBindingImplBase implements Manager {

    protected static final Log log = LogFactory
            .getLog(ManagerSoapBindingImpl.class);

    @Override
    public SoftwareTransport softwareRetrieve(int id, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        T0Connection t0connection = null;
        TNConnection tNconnection = null;
        try {
            t0connection = context.beginT0Connection();
            tNconnection = context.beginConnection();

            AgentInstaller agentInstaller = AgentInstallerPeer
                    .retrieveByPK(new Integer(id), t0connection);
            Map<String, SoftwareUpdateEntry> latestEntries = SoftwareUpdateEntryPeer
                    .getLatestVersionMap(t0connection);

            List<AgentInstaller> allInstallers = AgentInstallerPeer
                    .doSelectNoAgentFile(new Criteria(), t0connection);
            // populate specific fields about this software
            agentInstaller.populateSummaryFields(allInstallers, latestEntries,
                    t0connection);

            return (SoftwareTransport) TransportFactory.getTransport(
                    (PersistentReadableObject) agentInstaller, tNconnection);
        } catch (SQLException sqe) {
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(tNconnection);
                context.close(t0connection);
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    @Override
    public SoftwareTransport[] softwareRetrieveAll(String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        // authenticate the session
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        T0Connection t0connection = null;
        try {
            t0connection = context.beginT0Connection();
            List<SoftwareTransport> aits = new ArrayList<SoftwareTransport>();

            List<AgentInstaller> ais = AgentInstallerPeer.doSelectNoAgentFile(
                    new Criteria(), t0connection);

            Map<String, SoftwareUpdateEntry> latestEntries = SoftwareUpdateEntryPeer
                    .getLatestVersionMap(t0connection);

            List<AgentInstaller> allInstallers = AgentInstallerPeer
                    .doSelectNoAgentFile(new Criteria(), t0connection);

            for (AgentInstaller ai : ais) {
                // populate specific fields about this software
                ai.populateSummaryFields(allInstallers, latestEntries,
                        t0connection);
                aits.add(Converter.getSoftwareTransport(ai));
            }

            return aits.toArray(new SoftwareTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(t0connection);
                context.warnIfOpenConnections();
            }
        }
    }

    @Override
    public byte[] softwareExport(int id, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        authenticateUser(sID);

        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }
        T0Connection t0connection = null;

        try {
            t0connection = context.beginT0Connection();
            AgentInstaller ai = AgentInstallerPeer.retrieveByPK(new Integer(
                    id), t0connection);
            return ai.getAgentFile(t0connection);
        } catch (IOException sqe) {

        } catch (SQLException sqe) {

        } catch (AgentInstallerModifiedValidationException ex) {
            ex
                    .saveSystemEvent(
                            context.isT0() ? context.getUserInfo()
                                    .getUsername() : context
                                    .getTenantInfo().getTenantName(),
                            "${all.systemEvents.descriptions.fileModifiedActionExportPackageSOAP}",
                            "NA", context.getTenantInfo().getTenantGUID());
            return null;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null){
                context.close(t0connection);
                context.warnIfOpenConnections();
            }
        }
        return null;
    }

    @Override
    public void softwareDelete(int[] ids, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerAuthorizationException, ManagerException {
        delete(new SoftwareTransport(), ids, sID);
    }

    /**
     * Retrieve the activation code for a given module number. This method will
     * authorize against Rights.Right.LICENSE_VIEW. This method queries the
     * module status table and uses the activation code id to retrieve the
     * activation code for the given module number.
     * 
     * @param moduleNumber
     *            integer which is the module number.
     * @param sID
     *            string which is the authentication token.
     * @return returns the activation code, or null if the module has none.
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerAuthorizationException
     *             if the user does not have permission to this resource.
     * @throws ManagerException
     *             if an unexpected problem is encountered.
     */
    @Override
    public String retrieveActivationCode(int moduleNumber, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerAuthorizationException,
            ManagerTimeoutException, ManagerException {

        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.LICENSE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection con = null;
        try {
            con = context.beginConnection();
            Criteria criteria = new Criteria();
            criteria.where("Module", new Integer(moduleNumber));
            ModuleStatus moduleStatus = (ModuleStatus) ModuleStatusPeer
                    .doSelect(criteria, con).get(0);

            ActivationCode activationCode = null;
            if (moduleStatus.getActivationCodeID() == null)
                return null;

            activationCode = ActivationCodePeer.retrieveByPK(moduleStatus
                    .getActivationCodeID(), con);
            return activationCode.getActivationCode();
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Retrieve the activation code's license profile for a given module number.
     * This method queries the module status table and uses the activation code
     * id to retrieve the activation code for the given module number. The
     * license profile of that activation code is returned Base64 encoded.
     * 
     * @param moduleNumber
     *            integer which is the module number.
     * @param sID
     *            string which is the authentication token.
     * @return the Base64 encoded license profile, or null if the module has
     *         no activation code.
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerException
     *             if an unexpected problem is encountered.
     */
    @Override
    public String retrieveLicenseProfile(int moduleNumber, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerAuthorizationException,
            ManagerTimeoutException, ManagerException {
        authenticateUser(sID);

        TNConnection con = null;
        try {
            con = context.beginConnection();
            Criteria criteria = new Criteria();
            criteria.where("Module", new Integer(moduleNumber));
            ModuleStatus moduleStatus = (ModuleStatus) ModuleStatusPeer
                    .doSelect(criteria, con).get(0);

            ActivationCode activationCode = null;
            if (moduleStatus.getActivationCodeID() == null)
                return null;

            activationCode = ActivationCodePeer.retrieveByPK(moduleStatus
                    .getActivationCodeID(), con);
            byte[] base64bytes = Base64.encodeBase64(activationCode
                    .getLicenseProfile());

            return new String(base64bytes, 0, base64bytes.length);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Adds the given activation code to the system. This method will authorize
     * against Rights.Right.LICENSE_CHANGE. This method calls
     * LicenseUtilities.activate(activationCodeObj, validApplicationNames, true,
     * true, con) along with activationCodeObj.save(con) to activate and write
     * the activation code to the database. Finally this method calls
     * ManagerGlobals.recalculateLicenseStatus() to update the license status.
     * 
     * @param moduleNumber
     *            integer which is the module number, or -1 for the base
     *            product.
     * @param activationCode
     *            string which is the activation code to add.
     * @param sID
     *            string which is the authentication token.
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerAuthorizationException
     *             if the user does not have permission to this resource.
     * @throws ManagerException
     *             if the activation code is invalid or an unexpected problem
     *             is encountered.
     */
    @Override
    public void addActivationCode(int moduleNumber, String activationCode, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerAuthorizationException, ManagerValidationException,
            ManagerException {
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.LICENSE_CHANGE)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }
        TNConnection connection = null;
        try {
            connection = context.beginConnection();
            Set<String> validApplicationNames = new HashSet<String>();
            ActivationCode activationCodeObject = new ActivationCode();
            activationCodeObject.setActivationCode(activationCode);
            if (moduleNumber == -1) {
                validApplicationNames.add("3A");
                activationCodeObject.setModuleMask(new Integer(1));
            } else {
                LicenseCode lc = ModuleCode.getLicenseCode(moduleNumber);
                if (lc == null)
                    throw new LicenseException(7);
                for (String applicationName : lc.getApplicationNames())
                    validApplicationNames.add(applicationName);
                activationCodeObject.setModuleMask(new Integer(lc.getMask()));
            }

            LicenseUtilities.activate(activationCodeObject,
                    validApplicationNames, true, true, connection);
            activationCodeObject.save(connection);
        } catch (LicenseException ex) {
            ValidationException ve = new ValidationException(
                    PlatformResources.getLicenseErrorResource(ex
                            .getErrorCode(), activationCode));
            throw Converter.getManagerException(ve, coreRM);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }

        try {
            ManagerGlobals.recalculateLicenseStatus(context);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        }
    }

    @Override
    public SecurityUpdateTransport securityUpdateStore(byte[] securityUpdate,
            String fileName, String sID) throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerAuthorizationException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            SecurityUpdateStoreCommand storeCommand = new SecurityUpdateStoreCommand(
                    securityUpdate, fileName, false, false, context);
            storeCommand.execute();
            VulnerabilityShieldUpdate vsu = storeCommand.getSavedUpdate();
            if (vsu == null)
                throw new NullPointerException("DSRU is null!");
            con = context.beginConnection();

            Date installedDate = null;
            String installedDateString = Settings.loadSystemSetting(
                    SystemSettingHidden.installedVSUDate, con)
                    .getValueAsString();
            if (installedDateString.length() > 0)
                installedDate = new Date(Long.parseLong(installedDateString));
            Date detectOnlyAfterDate = SecurityUpdateUtilities
                    .getDetectOnlyAfterDate(con);

            // populate summary fields
            vsu.populateSummaryFields(installedDate, detectOnlyAfterDate, con);
            return Converter.getSecurityUpdateTransport(vsu, coreRM,
                    context);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null){
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * This method is used for retrieving ApplierInformation from a DSRU
     * 
     * @param ID
     *            integer which is the Vulnerability Shield Update to retrieve
     *            from database
     * @param sID
     *            string which is the authentication token.
     * @return ApplierInformationTransport contains ApplierInformation
     */
    @Override
    public ApplierInformationTransport securityUpdateGetApplierInformation(
            int ID, String sID) throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerAuthorizationException, ManagerValidationException,
            ManagerException {
        authenticateUser(sID);
        VulnerabilityShieldUpdate vsu = null;
        try {
            TNConnection con = context.beginConnection();
            try (TNConnection conToBeClosed=con) {
                if (!ManagerGlobals.canUpdateAnyProtectionModule(context)){
                    throw new AuthorizationException();
                }
                vsu = VulnerabilityShieldUpdatePeer.retrieveByPK(new Integer(ID), con);
                Date installedDate = null;
                String installedDateString = Settings.loadSystemSetting(SystemSettingHidden.installedVSUDate, con).getValueAsString();
                if (installedDateString.length() > 0){
                    installedDate = new Date(Long.parseLong(installedDateString));
                }
                Date detectOnlyAfterDate = SecurityUpdateUtilities.getDetectOnlyAfterDate(con);
                // populate summary fields
                vsu.populateSummaryFields(installedDate, detectOnlyAfterDate, con);
            }
            SecurityUpdateApplyCommand applyCommand = new SecurityUpdateApplyCommand(vsu, false, false, context);
            applyCommand.execute();
            if (applyCommand.getApplierInformation() != null) {
                return Converter.getApplierInformationTransport(
                        applyCommand.getApplierInformation(), coreRM);
            }
            throw new NullPointerException("Applier Information is null.");

        } catch (SQLException sqe) {
            ValidationException ve = new ValidationException(new Resource(
                    LegacyPlugin.NAMESPACE,
                    "error.webservice.noSuchID",
                    new Object[] { "Security Update" }));
            throw (Converter.getManagerException(ve, coreRM));
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }

    /**
     * This method Applies a DSRU on the core.
     * 
     * @param ID
     *            - ID of the DSRU in the core database.
     * @param detectOnly
     *            - If it is set to true, it will detect only and not change
     *            anything
     * @param sID
     *            - the authentication token.
     * @return ApplierInformationTransport contains ApplierInformation
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerException
     *             if the user may not update any protection module, the DSRU
     *             does not exist or an unexpected problem is encountered.
     */
    @Override
    public ApplierInformationTransport securityUpdateApply(int ID,
            boolean detectOnly, String sID) throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerAuthorizationException, ManagerValidationException,
            ManagerException {
        authenticateUser(sID);
        VulnerabilityShieldUpdate vsu = null;
        try {
            TNConnection con = context.beginConnection();
            try (TNConnection conToBeClosed=con) {
                if (!ManagerGlobals.canUpdateAnyProtectionModule(context)){
                    throw new AuthorizationException();
                }
                vsu = VulnerabilityShieldUpdatePeer.retrieveByPK(new Integer(ID), con);

                Date installedDate = null;
                String installedDateString = Settings.loadSystemSetting(
                        SystemSettingHidden.installedVSUDate, con)
                        .getValueAsString();
                if (installedDateString.length() > 0)
                    installedDate = new Date(Long.parseLong(installedDateString));
                Date detectOnlyAfterDate = SecurityUpdateUtilities
                        .getDetectOnlyAfterDate(con);
                // populate summary fields
                vsu.populateSummaryFields(installedDate, detectOnlyAfterDate,
                        con);
            }
            SecurityUpdateApplyCommand applyCommand = new SecurityUpdateApplyCommand(
                    vsu, true, detectOnly, context);
            applyCommand.execute();
            if (applyCommand.getApplierInformation() != null) {
                return Converter.getApplierInformationTransport(
                        applyCommand.getApplierInformation(), coreRM);
            }
            throw new NullPointerException("Applier Information is null!");

        } catch (SQLException sqe) {

            ValidationException ve = new ValidationException(new Resource(
                    LegacyPlugin.NAMESPACE,
                    "error.webservice.noSuchID",
                    new Object[] { "Security Update" }));
            throw (Converter.getManagerException(ve, coreRM));
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null){
                context.warnIfOpenConnections();
            }
        }
    }

    /*
     * calls not using Command pattern
     */
    /**
     * Retrieve one vulnerability shield update.
     */
    @Override
    public SecurityUpdateTransport securityUpdateRetrieve(int id, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection con = null;
        try {
            con = context.beginConnection();
            VulnerabilityShieldUpdate vsu = VulnerabilityShieldUpdatePeer
                    .retrieveByPK(new Integer(id), con);

            Date installedDate = null;
            String installedDateString = Settings.loadSystemSetting(
                    SystemSettingHidden.installedVSUDate, con)
                    .getValueAsString();
            if (installedDateString.length() > 0)
                installedDate = new Date(Long.parseLong(installedDateString));
            Date detectOnlyAfterDate = SecurityUpdateUtilities
                    .getDetectOnlyAfterDate(con);

            // populate summary fields
            vsu.populateSummaryFields(installedDate, detectOnlyAfterDate, con);
            return Converter.getSecurityUpdateTransport(vsu, coreRM,
                    context);
        } catch (SQLException sqe) {
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null){
            	context.close(con);
            	context.warnIfOpenConnections();
            }
        }
        return null;
    }

    /**
     * Retrieve all vulnerability shield updates. Updates that are not signed
     * are skipped.
     * 
     * @param sID
     *            string which is the authentication token.
     * @return the vulnerability shield updates.
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerAuthorizationException
     *             if the user does not have permission to this resource.
     * @throws ManagerException
     *             if an unexpected problem is encountered.
     */
    @Override
    public SecurityUpdateTransport[] securityUpdateRetrieveAll(String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<SecurityUpdateTransport> suts = new ArrayList<SecurityUpdateTransport>();

            List<VulnerabilityShieldUpdate> vsus = VulnerabilityShieldUpdatePeer
                    .doSelectWithUpdateFile(new Criteria(), con);

            Date installedDate = null;
            String installedDateString = Settings.loadSystemSetting(
                    SystemSettingHidden.installedVSUDate, con)
                    .getValueAsString();
            if (installedDateString.length() > 0)
                installedDate = new Date(Long.parseLong(installedDateString));
            Date detectOnlyAfterDate = SecurityUpdateUtilities
                    .getDetectOnlyAfterDate(con);

            for (VulnerabilityShieldUpdate vsu : vsus) {
                try {
                    // populate summary fields
                    vsu.populateSummaryFields(installedDate,
                            detectOnlyAfterDate, con);
                    suts.add(Converter.getSecurityUpdateTransport(vsu, coreRM,
                            context));
                } catch (FileNotSignedValidationException ex) {
                    log
                            .warn("DSRU is not signed, will continue on to the next DSRU");
                }
            }

            return (suts.toArray(new SecurityUpdateTransport[0]));

        } catch (Exception ex) {
            throw (Converter.getManagerException(ex, coreRM));
        } finally {
            if (context != null){
            	context.close(con);
            	context.warnIfOpenConnections();
            }
        }
    }

    /**
     * Retrieve the dsru file for a specific vulnerability shield package.
     * 
     * @param id
     *            integer which is the id of the vulnerability shield package to
     *            retrieve the dsru byte array of.
     * @param sID
     *            string which is the authentication token.
     * @return byte array which is the content of the vulnerability shield
     *         package.
     * @throws ManagerAuthenticationException
     *             if the user cannot be authenticated, the user session is
     *             reported to be invalid.
     * @throws ManagerAuthorizationException
     *             if the user does not have permission to this resource.
     * @throws ManagerException
     *             if an unexpected problem is encountered.
     */
    @Override
    public byte[] securityUpdateExport(int id, String sID)
            throws java.rmi.RemoteException,
            ManagerAuthenticationException, ManagerTimeoutException,
            ManagerException {
        authenticateUser(sID);
        if (!Security.can(context, Rights.Right.MANAGE_UPDATE_VIEW)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            throw mae;
        }

        TNConnection con = null;
        try {
            con = context.beginConnection();
            VulnerabilityShieldUpdate vsu = VulnerabilityShieldUpdatePeer
                    .retrieveByPK(new Integer(id), con);
            SecurityUpdateUtilities.recordExportLicence(vsu.getLicense(), con);
            return vsu.getUpdateFile();
        } catch (SQLException sqe) {
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null){
            	context.close(con);
            	context.warnIfOpenConnections();
            }
        }
        return null;
    }


}
