/*
 * Declares the remote operations of the QA service. These cover sessions, saving and reading
 * application types in their extended QA form, reading a security profile ID, setting or clearing
 * a host's SSL configuration, and creating or removing a temporary administrator with its role.
 * Every method declares RemoteException. Every method except authenticate takes a final sID
 * argument, and each method also declares the manager exceptions it can raise.
 */
package com.dranotix.manager.webclient.webservice.qa;

import com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerAuthorizationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerCommunicationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerException;
import com.dranotix.manager.webclient.webservice.manager.ManagerIntegrityConstraintException;
import com.dranotix.manager.webclient.webservice.manager.ManagerMaxSessionsException;
import com.dranotix.manager.webclient.webservice.manager.ManagerSecurityException;
import com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException;
import com.dranotix.manager.webclient.webservice.manager.ManagerValidationException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the QA service: test fixtures that run only while the manager is in editor,
 * tester or developer mode.
 */
public interface QA extends Remote {

    /**
     * authenticate is the only method without an sID argument. It is also the only one that
     * declares ManagerMaxSessionsException and ManagerSecurityException.
     */
    public String authenticate(String username, String password)
        throws RemoteException, ManagerException, ManagerAuthenticationException, ManagerMaxSessionsException,
        ManagerSecurityException, ManagerCommunicationException;

    /**
     * endSession declares RemoteException alone, with no manager exceptions.
     */
    public void endSession(String sID) throws RemoteException;

    /**
     * applicationTypeSave is the only method declaring authorization, validation and
     * integrity-constraint exceptions. It returns the application type in its extended QA form.
     */
    public ApplicationTypeTransportEM applicationTypeSave(ApplicationTypeTransportEM at, String sID)
        throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerValidationException, ManagerIntegrityConstraintException, ManagerException;

    public ApplicationTypeTransportEM applicationTypeRetrieve(int id, String sID)
        throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException;

    /**
     * Returns all application types as an array of the extended QA transport.
     */
    public ApplicationTypeTransportEM[] applicationTypeRetrieveAll(String sID)
        throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException;

    public int getMultiInterfaceTypeSecurityProfileID(String sID)
        throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException;

    public void clearSSLConfigurationForHost(String hostname, String sID)
        throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException;

    /**
     * ports is passed as a single string. The credential kind and the place it is read from are
     * given as the QA enums EnumCredentialsType and EnumCredentialsLocation, and identifierOrPath
     * and passphrase are passed alongside them.
     */
    public void configureSSL(String hostname, String ports, EnumCredentialsType type, EnumCredentialsLocation location,
        String identifierOrPath, String passphrase, String sID)
        throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException;

    /**
     * accountType is a plain string rather than an enum, so its allowed values are not constrained
     * by this interface.
     */
    public void createTemporaryAdministratorAndRole(String username, String password, String accountType, String sID)
        throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException;

    public void deleteTemporaryAdministratorAndRole(String username, String sID)
        throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException;
}
