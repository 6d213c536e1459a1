/*
 * Declares the remote interface through which a web client drives a manager service over Java RMI.
 * It covers sign-in and sessions, settings, hosts and host groups, security profiles, rule and
 * list types, software and security updates, events, counters and plugin requests. Every method
 * except authenticate, authenticateTenant, getApiVersion and getManagerTime takes a String
 * sessionID as its last parameter, and endSession takes only that sessionID. Most entity groups
 * repeat one shape: a Save or Create that takes and returns a transport, a Retrieve by int ID, a
 * RetrieveByName, a RetrieveAll that returns an array, and a Delete, usually over an int array.
 * Failures arrive as checked exceptions, and the declared set differs from method to method, so it
 * decides which catch blocks each call site needs.
 */
package com.dranotix.manager.webclient.webservice.manager;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Calendar;

/**
 * Extending java.rmi.Remote makes this usable as an RMI remote type, and java.rmi requires each
 * method of such a type to declare RemoteException. That exception carries failures of the remote
 * call itself, apart from the Manager-prefixed exceptions the far side raises.
 */
public interface Manager extends Remote
{
    /*
     * Authentication methods 
     */
    public String authenticate(String username, String password)
        throws RemoteException, ManagerSecurityException,
        ManagerAuthenticationException, ManagerMaxSessionsException,
        ManagerException, ManagerCommunicationException;

    /**
     * This method puts a tenantName in front of the user name and password and declares the same
     * exception set as authenticate, so it can reuse authenticate's catch blocks. Like
     * authenticate, it takes no session ID and returns a String.
     */
    public String authenticateTenant(String tenantName, String userName, String password)
        throws RemoteException,
        ManagerSecurityException, ManagerAuthenticationException,
        ManagerMaxSessionsException, ManagerException,
        ManagerCommunicationException;

    /**
     * Takes the caller's session ID but no password. Unlike the two authenticate calls, it declares
     * ManagerTimeoutException and does not declare ManagerAuthenticationException,
     * ManagerMaxSessionsException or ManagerCommunicationException. A caller switching between
     * these sign-in calls therefore needs a different set of catch blocks.
     */
    public String signInAsTenant(String tenantName, String sessionID)
        throws RemoteException,
        ManagerSecurityException, ManagerException, ManagerTimeoutException;

    /**
     * The signature asks for no session, and the method declares no authentication or timeout
     * exception. Apart from RemoteException, ManagerException is its only declared failure.
     */
    public int getApiVersion() throws RemoteException, ManagerException;

    /*
     * Session/general methods
     */
    public void endSession(String sessionID) throws RemoteException;

    /**
     * This method takes no arguments, not even a session ID, and declares only RemoteException.
     * The returned Calendar carries its own time zone, which matters when its value is compared
     * with a local clock.
     */
    public Calendar getManagerTime() throws RemoteException;

    /*
     * General
     */
    public StatusSummaryTransport statusSummaryRetrieve(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;
    
    /**
     * Most read methods here do not declare ManagerAuthorizationException, but this one does, as
     * do retrieveActivationCode and hostJobProgress. It takes a userID in addition to the
     * sessionID.
     */
    public String retrieveLicenseProfile(int userID, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    /**
     * This is the write counterpart of retrieveActivationCode for the same userID. It returns
     * nothing and adds ManagerValidationException to that method's exceptions, so reading back the
     * stored value needs a separate retrieveActivationCode call.
     */
    public void addActivationCode(int userID, String activationCode,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    /**
     * Returns a plain String rather than a transport object, and it declares
     * ManagerAuthorizationException like retrieveLicenseProfile.
     */
    public String retrieveActivationCode(int userID, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    /**
     * Takes a job type, a start Calendar and an int array of host IDs. It returns one
     * JobProgressTransport for the whole set, not one per host.
     */
    public JobProgressTransport hostJobProgress(EnumJobType jobType,
        Calendar startTime, int[] hostIDs, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    /**
     * The two version strings are compared on the far side, so this needs a session and can time
     * out. The result is an EnumCompareResults value, not an int, so callers test enum constants
     * rather than the sign of a number.
     */
    public EnumCompareResults softwareVersionStringsCompare(String version1,
        String version2, String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes a single int id yet returns an array of AlertStatusTransport, so callers must handle
     * any number of entries for that id.
     */
    public AlertStatusTransport[] alertStatusRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Settings are read by an array of EnumEditableSettingKey and come back as
     * EditableSettingStoredTransport. That is a different declared type from the
     * EditableSettingTransport that systemSettingSet accepts.
     */
    public EditableSettingStoredTransport[] systemSettingGet(
        EnumEditableSettingKey[] keys, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * The get and set pair here is system-wide. Security profiles and hosts repeat it further down
     * and also get a clear-by-key method, while the system level has no clear method in this
     * interface.
     */
    public void systemSettingSet(EditableSettingTransport[] settings,
        String sessionID) throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;
    
    /*
     * Users
     */
    public UserTransport userRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * This is the name-based alternative to userRetrieve by int id. Both return one UserTransport,
     * and neither declares ManagerAuthorizationException.
     */
    public UserTransport userRetrieveByName(String name, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Users are written through a Save method, whereas hosts and host groups use Create. This one
     * takes and returns a UserTransport and declares ManagerIntegrityConstraintException next to
     * the validation and authorization exceptions.
     */
    public UserTransport userSave(UserTransport user, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every user as an array, and it takes no filter argument.
     */
    public UserTransport[] userRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs, so one call can name several users. Unlike userSave, it declares
     * no validation or integrity constraint exception.
     */
    public void userDelete(int[] userIDs, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    /**
     * Returns the default role ID.
     */
    public int roleGetDefaultID(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;
    
    // Hosts

    /**
     * Asks the given hosts to update now.
     */
    public void hostUpdateNow(int[] hostIDs, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Asks an Agent to send its latest events.
     */
    public void hostGetEventsNow(int hostID, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Has the same parameters and declared exceptions as hostGetEventsNow, and it also returns
     * void, so neither method hands any events back to the caller.
     */
    public void hostGetEventsNowSync(int hostID, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns one HostStatusTransport for a single host ID. hostStatusSummaryRetrieve instead
     * takes a HostFilterTransport and returns one summary for the hosts it selects.
     */
    public HostStatusTransport hostGetStatus(int hostID, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * HostFilterTransport is the same filter type that hostDetailRetrieve, the event reads and the
     * counter reads take. One filter object can therefore be built once and passed to each of
     * them.
     */
    public HostStatusSummaryTransport hostStatusSummaryRetrieve(
        HostFilterTransport hostFilter, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Selects hosts through an ExternalFilterTransport rather than a HostFilterTransport. Like the
     * other hostDetailRetrieve variants, it also takes an EnumHostDetailLevel.
     */
    public HostDetailTransport[] hostDetailRetrieveByExternal(
        ExternalFilterTransport externalFilter,
        EnumHostDetailLevel hostDetailLevel, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * The four hostDetailRetrieve variants differ only in how they pick hosts: a
     * HostFilterTransport here, an ExternalFilterTransport, a name prefix or an exact name. Each
     * returns an array of HostDetailTransport.
     */
    public HostDetailTransport[] hostDetailRetrieve(
        HostFilterTransport hostFilter, EnumHostDetailLevel hostDetailLevel,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * This form takes a leading string rather than a full name, and it still returns an array. The
     * same EnumHostDetailLevel argument applies as in the other variants.
     */
    public HostDetailTransport[] hostDetailRetrieveByNameStartsWith(
        String hostNameStartingWith, EnumHostDetailLevel hostDetailLevel,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Although it is keyed by one exact name, this returns an array of HostDetailTransport, so a
     * caller wanting one host must handle an empty or longer result. hostRetrieveByName returns a
     * single HostTransport instead.
     */
    public HostDetailTransport[] hostDetailRetrieveByName(String hostName,
        EnumHostDetailLevel hostDetailLevel, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes and returns a HostTransport. It declares ManagerIntegrityConstraintException and
     * ManagerValidationException as separate types, so they can be caught apart.
     */
    public HostTransport hostCreate(HostTransport host, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns a single HostTransport for one int ID. No authorization exception is declared for
     * it, in line with the other by-ID reads.
     */
    public HostTransport hostRetrieve(int hostID, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public HostTransport hostRetrieveByName(String hostName, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns every host as plain HostTransport objects. For the richer HostDetailTransport form,
     * the hostDetailRetrieve variants are the calls to use.
     */
    public HostTransport[] hostRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns the HostTransport objects for one host group ID as an array. It takes the group ID
     * as an int, as hostMoveToHostGroup does.
     */
    public HostTransport[] hostRetrieveByHostGroup(int hostGroupID,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Several host IDs go in one call. Like the other delete methods in this interface, it
     * declares ManagerAuthorizationException but no integrity constraint or validation exception.
     */
    public void hostDelete(int[] hostIDs, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes an array of host IDs. Unlike hostIntegrityScan and hostRecommendationScan, it declares
     * no ManagerValidationException.
     */
    public void hostAntiMalwareScan(int[] hostIDs, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes the host IDs together with one target group ID. Besides validation it declares
     * ManagerIntegrityConstraintException, as the Save and Create methods do.
     */
    public void hostMoveToHostGroup(int[] hostIDs, int hostGroupID,
        String sessionID) throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes one componentID and one versionID for the whole array of hostIDs. Unlike most host
     * actions, it declares neither ManagerValidationException nor ManagerAuthorizationException.
     */
    public void hostUpdateComponent(int[] hostIDs, int componentID,
        int versionID, String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Has exactly the same parameters and declared exceptions as hostUpdateComponent, so the two
     * differ here only in name.
     */
    public void hostRollbackComponent(int[] hostIDs, int componentID,
        int versionID, String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * This method, hostIntegrityScan, hostClearWarningsErrors, hostAgentActivate and
     * hostAgentDeactivate share one exception set. That set is validation, authentication,
     * authorization, general and timeout.
     */
    public void hostRebuildBaseline(int[] hostIDs, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    public void hostIntegrityScan(int[] hostIDs, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Declares ManagerValidationException but not ManagerAuthorizationException, and so do the
     * other hostRecommendation methods that follow.
     */
    public void hostRecommendationScan(int[] hostIDs, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes the same host ID array and declares the same exceptions as hostRecommendationScan.
     */
    public void hostRecommendationsClear(int[] hostIDs, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes nothing but the session ID and returns an int array.
     */
    public int[] hostRecommendationUnresolvedRetrieve(String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * The type argument is a plain int, and no enum in this interface bounds it. onlyUnassigned is
     * a boolean flag, and the result is an int array for the one host.
     */
    public int[] hostRecommendationRuleIDsRetrieve(int hostID, int type,
        boolean onlyUnassigned, String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes the same hostID and int type parameters as hostRecommendationRuleIDsRetrieve, plus an
     * int array of rule IDs, and returns nothing.
     */
    public void hostRecommendationsResolve(int hostID, int type, int[] ruleIDs,
        String sessionID) throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Acts on an array of host IDs and returns nothing, with the same exception set as
     * hostRebuildBaseline.
     */
    public void hostClearWarningsErrors(int[] hostIDs, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * hostAgentDeactivate below has the same parameters and exceptions as this method.
     */
    public void hostAgentActivate(int[] hostIDs, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    public void hostAgentDeactivate(int[] hostIDs, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Works on host IDs alone, with no profile ID. Unlike hostAgentActivate and
     * hostAgentDeactivate, it declares ManagerIntegrityConstraintException.
     */
    public void hostSecurityProfileClear(int[] hostIDs, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Reads one security profile's settings by key. The host-level get, set and clear methods
     * below mirror this trio, with a host ID in place of the profile ID.
     */
    public EditableSettingStoredTransport[] securityProfileSettingGet(
        int securityProfileID, EnumEditableSettingKey[] keys, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Writing profile or host settings declares ManagerIntegrityConstraintException, which
     * systemSettingSet does not.
     */
    public void securityProfileSettingSet(int securityProfileID,
        EditableSettingTransport[] settings, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes an array of keys rather than setting objects, and declares the same exceptions as
     * securityProfileSettingSet.
     */
    public void securityProfileSettingClear(int securityProfileID,
        EnumEditableSettingKey[] keys, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * This is the host-level counterpart of securityProfileSettingGet, and it also returns
     * EditableSettingStoredTransport objects.
     */
    public EditableSettingStoredTransport[] hostSettingGet(int hostID,
        EnumEditableSettingKey[] keys, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;
    
    /**
     * Takes the host ID and an array of EditableSettingTransport, with the same exceptions as
     * securityProfileSettingSet.
     */
    public void hostSettingSet(int hostID, EditableSettingTransport[] settings,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Clears host settings by key, matching securityProfileSettingClear with the host ID in place
     * of the profile ID.
     */
    public void hostSettingClear(int hostID, EnumEditableSettingKey[] keys,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Host groups use Create, as hosts do, where most entity types below use Save. Both forms take
     * and return the same transport type.
     */
    public HostGroupTransport hostGroupCreate(HostGroupTransport hostGroup,
        String sessionID) throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    public HostGroupTransport hostGroupRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Looks a group up by name and returns a single HostGroupTransport.
     */
    public HostGroupTransport hostGroupRetrieveByName(String name,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every host group as an array, with no filter argument.
     */
    public HostGroupTransport[] hostGroupRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes one int ID rather than an array, unlike every other delete method here, so removing
     * several groups needs one call per group.
     */
    public void hostGroupDelete(int hostGroupID, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    // Security Profiles

    public SecurityProfileTransport securityProfileSave(
        SecurityProfileTransport securityProfile, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * The int parameter is named profileId here, and the other security profile methods call the
     * same kind of value securityProfileID.
     */
    public SecurityProfileTransport securityProfileRetrieve(int profileId,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    public SecurityProfileTransport securityProfileRetrieveByName(String name,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns all profiles as an array, and it takes only the session ID.
     */
    public SecurityProfileTransport[] securityProfileRetrieveAll(
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes an array of profile IDs, so several profiles go in one call.
     */
    public void securityProfileDelete(int[] profileIds, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Assigns one profile ID to a whole array of host IDs. hostSecurityProfileClear, by contrast,
     * takes only host IDs and no profile ID.
     */
    public void securityProfileAssignToHost(int securityProfileID,
        int[] hostIDs, String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * This is the profile counterpart of hostRecommendationRuleIDsRetrieve. It takes the same
     * plain int type but has no onlyUnassigned flag.
     */
    public int[] securityProfileRecommendationRuleIDsRetrieve(
        int securityProfileID, int type, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    // Firewall Rules

    public FirewallRuleTransport firewallRuleSave(FirewallRuleTransport firewallRule,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns one FirewallRuleTransport for an int id. Like the other by-ID reads, it declares no
     * authorization exception.
     */
    public FirewallRuleTransport firewallRuleRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public FirewallRuleTransport firewallRuleRetrieveByName(String name,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every firewall rule as an array, and it takes only the session ID.
     */
    public FirewallRuleTransport[] firewallRuleRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an array of rule IDs and returns nothing.
     */
    public void firewallRuleDelete(int[] firewallRuleIDs, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    // DPI Rules
    
    public void DPIRuleDelete(int[] ruleIDs, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns a single DPIRuleTransport for the given id.
     */
    public DPIRuleTransport DPIRuleRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public DPIRuleTransport DPIRuleRetrieveByName(String name, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public DPIRuleTransport[] DPIRuleRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * The int parameter is named id but is passed where a host ID belongs. The method returns an
     * array of DPIRuleTransport.
     */
    public DPIRuleTransport[] DPIRuleRetrieveAllByHostID(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes one rule id and returns an array of the same DPIRuleTransport type.
     */
    public DPIRuleTransport[] DPIRuleDependenciesRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Declares the full write exception set, which every Save method in this interface shares:
     * validation, integrity constraint, authentication, authorization, general and timeout.
     */
    public DPIRuleTransport DPIRuleSave(DPIRuleTransport DPIRule, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    // Stateful Configurations

    public StatefulConfigurationTransport statefulConfigurationSave(
        StatefulConfigurationTransport statefulConfiguration, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    public StatefulConfigurationTransport statefulConfigurationRetrieve(int id,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Looks up a stateful configuration by name and returns a single transport.
     */
    public StatefulConfigurationTransport statefulConfigurationRetrieveByName(
        String name, String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    public StatefulConfigurationTransport[] statefulConfigurationRetrieveAll(
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes an array of IDs and declares authorization but not integrity constraint failures, like
     * the other deletes.
     */
    public void statefulConfigurationDelete(int[] statefulConfigurationIDs,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    // Schedules

    public ScheduleTransport scheduleRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Looks up a schedule by name and returns a single ScheduleTransport.
     */
    public ScheduleTransport scheduleRetrieveByName(String name,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    public ScheduleTransport[] scheduleRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes and returns a ScheduleTransport, with the shared Save exception set.
     */
    public ScheduleTransport scheduleSave(ScheduleTransport schedule,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an array of schedule IDs and returns nothing.
     */
    public void scheduleDelete(int[] scheduleIDs, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /*
     * Summaries and system information
     */
    public FeatureSummaryTransport featureSummaryRetrieve(
        TimeFilterTransport timeFilter, TimeFilterTransport previousTimeFilter,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes only the session and returns an array, with no filter argument.
     */
    public SystemInformationTransport[] systemInformationRetrieve(
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns the same ApplierInformationTransport type that securityUpdateApply returns, for a
     * single host ID. Neither method takes a security update ID.
     */
    public ApplierInformationTransport securityUpdateGetApplierInformation(
        int hostID, String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Acts on one host ID, not an array, and takes forceRebuildBaseline as a plain boolean.
     * hostRebuildBaseline is the separate call that accepts many hosts.
     */
    public ApplierInformationTransport securityUpdateApply(int hostID,
        boolean forceRebuildBaseline, String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    // IPLists
    
    public IPListTransport IPListSave(IPListTransport toSave, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns one IPListTransport for an int id.
     */
    public IPListTransport IPListRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public IPListTransport IPListRetrieveByName(String name, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns every IP list as an array.
     */
    public IPListTransport[] IPListRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs, as the other list-type deletes do.
     */
    public void IPListDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    // MACLists

    public MACListTransport MACListSave(MACListTransport macList, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerIntegrityConstraintException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns one MACListTransport for an int id.
     */
    public MACListTransport MACListRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public MACListTransport MACListRetrieveByName(String name, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns every MAC list as an array.
     */
    public MACListTransport[] MACListRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs and returns nothing.
     */
    public void MACListDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    // PortLists
    
    public PortListTransport portListSave(PortListTransport toSave,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns one PortListTransport for an int id.
     */
    public PortListTransport portListRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public PortListTransport portListRetrieveByName(String name,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every port list as an array.
     */
    public PortListTransport[] portListRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs, with the usual delete exceptions.
     */
    public void portListDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    // Application Types
    
    public ApplicationTypeTransport applicationTypeSave(ApplicationTypeTransport toSave,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns one ApplicationTypeTransport for an int id.
     */
    public ApplicationTypeTransport applicationTypeRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public ApplicationTypeTransport applicationTypeRetrieveByName(String name,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every application type as an array.
     */
    public ApplicationTypeTransport[] applicationTypeRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs and returns nothing.
     */
    public void applicationTypeDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    // Application Type Overrides
    
    public ApplicationTypeOverrideTransport applicationTypeOverrideSave(ApplicationTypeOverrideTransport toSave,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Declares only RemoteException and ManagerException, with no authentication or timeout
     * exception, unlike applicationTypeOverrideSave and applicationTypeOverrideDelete.
     */
    public ApplicationTypeOverrideTransport applicationTypeOverrideRetrieve(int id, String sessionID)
        throws RemoteException,
        ManagerException;

    /**
     * Declares the same narrow exception set as applicationTypeOverrideRetrieve. Overrides also
     * have no RetrieveByName method in this interface.
     */
    public ApplicationTypeOverrideTransport[] applicationTypeOverrideRetrieveAll(String sessionID)
        throws RemoteException,
        ManagerException;

    /**
     * Unlike the two override reads above it, this declares the usual authentication,
     * authorization and timeout exceptions.
     */
    public void applicationTypeOverrideDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    
    // Scan Directory Lists
    
    public ScanDirectoryListTransport scanDirectoryListSave(ScanDirectoryListTransport toSave,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns one ScanDirectoryListTransport for an int id.
     */
    public ScanDirectoryListTransport scanDirectoryListRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public ScanDirectoryListTransport scanDirectoryListRetrieveByName(String name,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every scan directory list as an array.
     */
    public ScanDirectoryListTransport[] scanDirectoryListRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs and returns nothing.
     */
    public void scanDirectoryListDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    // Scan File Lists
    
    public ScanFileListTransport scanFileListSave(ScanFileListTransport toSave,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns one ScanFileListTransport for an int id.
     */
    public ScanFileListTransport scanFileListRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public ScanFileListTransport scanFileListRetrieveByName(String name,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every scan file list as an array.
     */
    public ScanFileListTransport[] scanFileListRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs and returns nothing.
     */
    public void scanFileListDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    // Scan File Extension Lists
    
    public ScanFileExtListTransport scanFileExtListSave(ScanFileExtListTransport toSave,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns one ScanFileExtListTransport for an int id.
     */
    public ScanFileExtListTransport scanFileExtListRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public ScanFileExtListTransport scanFileExtListRetrieveByName(String name,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every scan file extension list as an array.
     */
    public ScanFileExtListTransport[] scanFileExtListRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs, with the usual delete exceptions.
     */
    public void scanFileExtListDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    // Software
    
    public SoftwareTransport softwareStore(byte[] contents, String fileName,
        String description, String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns one SoftwareTransport for an int id. softwareStore, which writes the contents, takes
     * raw bytes rather than a transport.
     */
    public SoftwareTransport softwareRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns the software entries for one host ID as an array.
     */
    public SoftwareTransport[] softwareRetrieveForHost(int hostID,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    public SoftwareTransport[] softwareRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * The parameter is named id but is an int array of IDs.
     */
    public void softwareDelete(int[] id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    /**
     * Returns the stored contents as one byte array, the same form softwareStore takes in. The
     * whole payload therefore travels in a single RMI response.
     */
    public byte[] softwareExport(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;
    
    /**
     * Names the software by a String storeName, not by the int ID that softwareRetrieve and
     * softwareExport use.
     */
    public void softwareApplyToHosts(int[] hostIDs, String storeName,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    // Anti-Malware
    
    public AntiMalwareTransport antiMalwareSave(AntiMalwareTransport toSave,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns one AntiMalwareTransport for an int id.
     */
    public AntiMalwareTransport antiMalwareRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public AntiMalwareTransport antiMalwareRetrieveByName(String name,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every anti-malware entry as an array.
     */
    public AntiMalwareTransport[] antiMalwareRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs and returns nothing.
     */
    public void antiMalwareDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    // IntegrityRule
    
    public IntegrityRuleTransport integrityRuleSave(IntegrityRuleTransport toSave,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns one IntegrityRuleTransport for an int id.
     */
    public IntegrityRuleTransport integrityRuleRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    public IntegrityRuleTransport integrityRuleRetrieveByName(String name,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every integrity rule as an array.
     */
    public IntegrityRuleTransport[] integrityRuleRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs, with the usual delete exceptions.
     */
    public void integrityRuleDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    // Security Update
    
    public SecurityUpdateTransport securityUpdateStore(byte[] contents, String fileName,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns one SecurityUpdateTransport for an int id. Security updates have no RetrieveByName
     * method in this interface.
     */
    public SecurityUpdateTransport securityUpdateRetrieve(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns every stored security update as an array.
     */
    public SecurityUpdateTransport[] securityUpdateRetrieveAll(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs and returns nothing.
     */
    public void securityUpdateDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    /**
     * Like softwareExport, this returns the whole payload as one byte array in a single response.
     */
    public byte[] securityUpdateExport(int id, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;
    
    /*
     * LogInspectionRules
     */
    
    public LogInspectionRuleTransport logInspectionRuleSave(LogInspectionRuleTransport toSave,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns one LogInspectionRuleTransport for an int id.
     */
    public LogInspectionRuleTransport logInspectionRuleRetrieve(int id,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    public LogInspectionRuleTransport logInspectionRuleRetrieveByName(
        String name, String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every log inspection rule as an array.
     */
    public LogInspectionRuleTransport[] logInspectionRuleRetrieveAll(
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs and returns nothing.
     */
    public void logInspectionRuleDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    /*
     * Log InspectionDecoder
     */
    
    public LogInspectionDecoderTransport logInspectionDecoderSave(LogInspectionDecoderTransport toSave,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerIntegrityConstraintException,
        ManagerAuthenticationException, ManagerAuthorizationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns one LogInspectionDecoderTransport for an int id.
     */
    public LogInspectionDecoderTransport logInspectionDecoderRetrieve(int id,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    public LogInspectionDecoderTransport logInspectionDecoderRetrieveByName(
        String name, String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns every decoder as an array.
     */
    public LogInspectionDecoderTransport[] logInspectionDecoderRetrieveAll(
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Takes an int array of IDs, with the usual delete exceptions.
     */
    public void logInspectionDecoderDelete(int[] ids, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerAuthorizationException, ManagerException, ManagerTimeoutException;
    
    // Events and Filters
    
    public SystemEventListTransport systemEventRetrieveShortDescription(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport idFilter, boolean provideShortDescription,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Has the same parameter list, provideShortDescription flag included, and the same exceptions
     * as systemEventRetrieveShortDescription, so the two differ here only in name.
     */
    public SystemEventListTransport systemEventRetrieve(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport idFilter, boolean provideShortDescription,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Swaps IDFilterTransport for IDFilterTransport2 and keeps the rest of the signature. Every
     * event read here comes in such a pair.
     */
    public SystemEventListTransport systemEventRetrieveShortDescription2(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport2 idFilter2, boolean provideShortDescription,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * This is the IDFilterTransport2 form of systemEventRetrieve, with the same flag and
     * exceptions.
     */
    public SystemEventListTransport systemEventRetrieve2(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport2 idFilter2, boolean provideShortDescription,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;
    
    /**
     * Event reads for the other event kinds take no provideShortDescription flag. Otherwise they
     * use the same time, host and ID filter triple and declare ManagerValidationException.
     */
    public DPIEventListTransport DPIEventRetrieve(TimeFilterTransport timeFilter,
        HostFilterTransport hostFilter, IDFilterTransport idFilter,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Same as DPIEventRetrieve except that it takes IDFilterTransport2.
     */
    public DPIEventListTransport DPIEventRetrieve2(TimeFilterTransport timeFilter,
        HostFilterTransport hostFilter, IDFilterTransport2 idFilter2,
        String sessionID) throws RemoteException,
        ManagerValidationException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;
    
    /**
     * Returns a FirewallEventListTransport built from the same three filters.
     */
    public FirewallEventListTransport firewallEventRetrieve(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport idFilter, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * This is the IDFilterTransport2 form of firewallEventRetrieve.
     */
    public FirewallEventListTransport firewallEventRetrieve2(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport2 idFilter2, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns an IntegrityEventListTransport built from the same three filters.
     */
    public IntegrityEventListTransport integrityEventRetrieve(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport idFilter, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * This is the IDFilterTransport2 form of integrityEventRetrieve.
     */
    public IntegrityEventListTransport integrityEventRetrieve2(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport2 idFilter2, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns a LogInspectionEventListTransport built from the same three filters.
     */
    public LogInspectionEventListTransport logInspectionEventRetrieve(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport idFilter, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * This is the IDFilterTransport2 form of logInspectionEventRetrieve.
     */
    public LogInspectionEventListTransport logInspectionEventRetrieve2(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport2 idFilter2, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns an AntiMalwareEventListTransport built from the same three filters.
     */
    public AntiMalwareEventListTransport antiMalwareEventRetrieve(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport idFilter, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * This is the IDFilterTransport2 form of antiMalwareEventRetrieve.
     */
    public AntiMalwareEventListTransport antiMalwareEventRetrieve2(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport2 idFilter2, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Returns a WebReputationEventListTransport built from the same three filters.
     */
    public WebReputationEventListTransport webReputationEventRetrieve(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport idFilter, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * This is the IDFilterTransport2 form of webReputationEventRetrieve.
     */
    public WebReputationEventListTransport webReputationEventRetrieve2(
        TimeFilterTransport timeFilter, HostFilterTransport hostFilter,
        IDFilterTransport2 idFilter2, String sessionID)
        throws RemoteException, ManagerValidationException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;
    
    /**
     * Counter reads replace the ID filter with a TagFilterTransport and start with an
     * EnumCounterFilter. Unlike the event reads, they declare no ManagerValidationException.
     */
    public CounterTransport[] counterRetrieve(EnumCounterFilter counterFilter,
        TimeFilterTransport timeFilter,
        HostFilterTransport hostFilter,
        TagFilterTransport tagFilter,
        String sessionID) throws RemoteException,
        ManagerAuthenticationException, ManagerException, ManagerTimeoutException;

    /**
     * Has the same parameters as counterRetrieve and returns CounterHostTransport objects instead.
     */
    public CounterHostTransport[] counterHostRetrieve(
        EnumCounterFilter counterFilter,
        TimeFilterTransport timeFilter,
        HostFilterTransport hostFilter,
        TagFilterTransport tagFilter,
        String sessionID) throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Has the same parameters as counterRetrieve and returns CounterAlertTypeTransport objects.
     */
    public CounterAlertTypeTransport[] counterAlertTypeRetrieve(
        EnumCounterFilter counterFilter,
        TimeFilterTransport timeFilter,
        HostFilterTransport hostFilter,
        TagFilterTransport tagFilter,
        String sessionID) throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Has the same parameters as counterRetrieve and returns CounterWithIDTransport objects.
     */
    public CounterWithIDTransport[] counterWithIDRetrieve(
        EnumCounterFilter counterFilter,
        TimeFilterTransport timeFilter,
        HostFilterTransport hostFilter,
        TagFilterTransport tagFilter,
        String sessionID) throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Returns a single long rather than an array and takes EnumCounterSumFilter instead of
     * EnumCounterFilter. The time, host and tag filters are the same as in the array forms.
     */
    public long counterSumRetrieve(EnumCounterSumFilter counterSumFilter,
        TimeFilterTransport timeFilter,
        HostFilterTransport hostFilter,
        TagFilterTransport tagFilter,
        String sessionID) throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;
    
    /*
     * ComponentSummary
     */
    
    public ComponentInfoTransport[] componentSummaryRetrieve(
        String sessionID) throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;
    
    /*
     * Components and plugins
     */
    
    public boolean updateComponentFromAU(int hostID, int componentID, boolean update, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * Takes only the session ID and returns a boolean, as updateComponentFromAU does. The
     * signature does not say what a false result means.
     */
    public boolean updateComponents(String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;

    /**
     * The plugin name, the request and the reply are all plain strings. Their format is agreed
     * outside this interface, and nothing declared here checks it.
     */
    public String pluginRequest(String pluginName, String request, String sessionID)
        throws RemoteException, ManagerAuthenticationException,
        ManagerException, ManagerTimeoutException;
}
