package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction;
import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.manager.core.Tenants;
import com.dranotix.manager.core.db.HostRecoMemQuery;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.util.RecommendationUtilities;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentReadableObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.db.IntegrityRuleOverride;
import com.pelsavio.ds.integrity.db.IntegrityRuleOverridePeer;
import com.pelsavio.ds.integrity.db.IntegrityRulePeer;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.loginspection.db.LogInspectionRuleOverride;
import com.pelsavio.ds.loginspection.db.LogInspectionRuleOverridePeer;
import com.pelsavio.ds.loginspection.db.LogInspectionRulePeer;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypeOverride;
import com.pelsavio.ds.network.db.ConnectionTypeOverridePeer;
import com.pelsavio.ds.network.db.ConnectionTypePeer;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.PayloadFilter2Override;
import com.pelsavio.ds.network.db.PayloadFilter2OverridePeer;
import com.pelsavio.ds.network.db.PayloadFilter2Peer;
import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.UserContext;
import com.pelsavio.ds.platform.objects.security.Rights;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * SOAP implementation of the Manager interface. Every method authenticates sID before anything
 * else. Database work runs on a connection from context that is closed in a finally block, and
 * exceptions are turned into Manager exceptions by Converter.getManagerException.
 */
public class ManagerSoapBindingImpl extends WsBindingImplBase implements com.dranotix.manager.webclient.webservice.manager.Manager{


	/**
	    Get the IDs of the rules of the given type that are recommended for
	    assignment to the given security profile.
	    
	   	Parameters:
	   	
	   		securityProfileID -
				  The identifier of the security profile for which the recommendations are to be retrieved
	   		
	   		type -
				  The type for which the assign recommendations are to be retrieved
	   		
	   		sID -
	   			The authentication ID
	   	
	   	Returns:
	   		The recommended security profile type recommendation rule identifiers

	*/
	public int[] securityProfileRecommendationRuleIDsRetrieve(int securityProfileID, int type, String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException { 

		// This runs outside the try, so its exceptions reach the caller directly and are not
		// passed through Converter.
		authenticateUser(sID);

    		TNConnection con = null;
    		SecurityConfigurationElementAssignmentAction.ElementType elementType;

		try {	
			// The legacy integer type is mapped to an element type here, inside the try, so an
			// unknown type is reported through the converted exception. By default the summaries
			// are queried for this one type only.
			elementType = Converter.getElementTypeByLegacyType(type); 
			SecurityConfigurationElementAssignmentAction.ElementType[] types = new SecurityConfigurationElementAssignmentAction.ElementType[1];
			types[0] = elementType;

			con = context.beginConnection();
	   		// The inheritance chain of the profile is loaded so that overrides set on parent
	   		// profiles also affect which IDs count as recommended.
	   		LinkedList<Integer> profileChain = com.dranotix.manager.core.util.SecurityProfileChainUtils.getProfileInheritanceChain(new Integer(securityProfileID),con);
	   		Set<Integer> ruleIdList = null;
	   		if(elementType.equals(NetworkPluginConstants.APPLICATIONTYPE)) {
	   			// application types yield no rule IDs; an empty array is returned
	   		} else if(elementType.equals(NetworkPluginConstants.PAYLOADFILTER)) {
	   			// Effective payload filter IDs depend on the recommendations for both application
	   			// types and payload filters, so the summaries are queried for both.
	   			types = new SecurityConfigurationElementAssignmentAction.ElementType[2];
	   			types[0] = NetworkPluginConstants.APPLICATIONTYPE;
	   			types[1] = NetworkPluginConstants.PAYLOADFILTER;

	   			List<ConnectionTypeOverride> ctos = ConnectionTypeOverridePeer.getConnectionTypeOverridesFor(null, profileChain,con);
	   			List<PayloadFilter2Override> pfos = PayloadFilter2OverridePeer.getPayloadFilter2OverridesFor(null, profileChain,con);
	   			Set<Integer> ctsRecommended = com.dranotix.manager.core.db.HostRecoMemQuery.getHostObjIDsForSecurityProfile(new Integer(securityProfileID), com.pelsavio.ds.network.NetworkPluginConstants.APPLICATIONTYPE, con);
	   			Set<Integer> pfsRecommended = com.dranotix.manager.core.db.HostRecoMemQuery.getHostObjIDsForSecurityProfile(new Integer(securityProfileID), com.pelsavio.ds.network.NetworkPluginConstants.PAYLOADFILTER, con);
                // Only the listed properties are loaded. Anything later in this branch that reads
                // another field of these objects needs that field added here.
                Criteria connectionTypeCriteria = new Criteria(
                                    new Where("ConnectionTypeID",Where.IN,Types.Type.INTEGER,ctsRecommended) )
                                    .addPropertiesToPopulate(new String[] {"ConnectionTypeID","RecommendationsMode","Ports","PortListID","PortType"});
                List<ConnectionType> connectionTypes  = ConnectionTypePeer.doSelectForOverride(connectionTypeCriteria, con);
                // A filter is selected when it is recommended itself or when it belongs to a
                // recommended application type. Both sets are needed for the effective result.
                Criteria payloadFilter2Criteria = new Criteria(
                    new Where(
                            new Where("PayloadFilter2ID",Where.IN,Types.Type.INTEGER,pfsRecommended)
                        , Where.OR ,
                            new Where("ConnectionTypeID",Where.IN,Types.Type.INTEGER,ctsRecommended) )
                        )
    					.addPropertiesToPopulate(new String[] {"PayloadFilter2ID","ConnectionTypeID","RecommendationsMode","Type"});
    			List<PayloadFilter2> payloadFilter2s = PayloadFilter2Peer.doSelectForOverride(payloadFilter2Criteria, con);
                // Overrides from the profile chain are applied to the loaded objects in place
                // before the effective IDs are computed. Swapping these steps would ignore
                // overrides.
                ConnectionTypeOverridePeer.apply(connectionTypes,ctos,false,profileChain);
                PayloadFilter2OverridePeer.apply(payloadFilter2s,pfos,false,profileChain);                               
                ruleIdList = com.pelsavio.ds.network.detectionengine.NetworkRecommendationUtilities.getEffectiveIPSFilterIDsRecommendedForAssignment(
	   					HostRecoMemQuery.getRecommendationSummarys(securityProfileID, types,con),connectionTypes,payloadFilter2s);	   			

	   		} else if(elementType.equals(NetworkPluginConstants.FIREWALLRULE)) {
	   			// Firewall rules take the recommended IDs directly, with no overrides or summaries
	   			// applied.
	   			ruleIdList = com.dranotix.manager.core.db.HostRecoMemQuery.getHostObjIDsForSecurityProfile(new Integer(securityProfileID), com.pelsavio.ds.network.NetworkPluginConstants.FIREWALLRULE, con);
	   		} else if (elementType.equals(LogInspectionPluginConstants.LOGINSPECTIONRULE)) {
    			List<LogInspectionRuleOverride> liros = LogInspectionRuleOverridePeer.getLogInspectionRuleOverridesFor(null, profileChain,con);
	   			List<LogInspectionRule> logInspectionRules = null;
				Set<Integer> logInspectionRuleIds = HostRecoMemQuery.getHostObjIDsForSecurityProfile(new Integer(securityProfileID), LogInspectionPluginConstants.LOGINSPECTIONRULE, con);
			    // Only the ID and recommendations mode are loaded, which is what override
			    // application and the effective ID calculation read here.
			    logInspectionRules = LogInspectionRulePeer.doSelect(new Criteria(new Where("LogInspectionRuleID", Where.IN, Types.INTEGER, logInspectionRuleIds.toArray())).addPropertiesToPopulate( new String[]{"LogInspectionRuleID","RecommendationsMode"}), con);
	   			LogInspectionRuleOverridePeer.apply(logInspectionRules,liros,false,profileChain);
	   			ruleIdList = RecommendationUtilities.getEffectiveIDsRecommendedForAssignment(HostRecoMemQuery.getRecommendationSummarys(new Integer(securityProfileID), types,con),logInspectionRules, elementType);
	   		} else  if (elementType.equals(IntegrityPluginConstants.INTEGRITYRULE)) {
	   			List<IntegrityRuleOverride> iros = IntegrityRuleOverridePeer.getIntegrityRuleOverridesFor(null, profileChain,con);
	   			List<IntegrityRule> integrityRules = null;
				Set<Integer> integrityRuleIds = HostRecoMemQuery.getHostObjIDsForSecurityProfile(new Integer(securityProfileID), IntegrityPluginConstants.INTEGRITYRULE, con);
			    integrityRules = IntegrityRulePeer.doSelect(new Criteria(new Where("IntegrityRuleID", Where.IN, Types.INTEGER, integrityRuleIds.toArray())).addPropertiesToPopulate( new String[]{"IntegrityRuleID","RecommendationsMode"}), con);
	   			IntegrityRuleOverridePeer.apply(integrityRules,iros,false,profileChain);
	   			ruleIdList = RecommendationUtilities.getEffectiveIDsRecommendedForAssignment(HostRecoMemQuery.getRecommendationSummarys(securityProfileID, types,con),integrityRules, elementType);
	   		}


			// ruleIdList stays null for application types and for any element type none of the
			// branches handle. The caller then gets an empty array, never null.
			if (ruleIdList != null) {

				// The array follows the iteration order of the set, so callers should not rely on
				// any sorting.
				int[] ids = new int[ruleIdList.size()];
				int i = 0;
				for (Integer id : ruleIdList)
					ids[i++] = id.intValue();

				return ids;
			} else {
				return new int[0];
			}
		} catch (Exception e) {
			throw Converter.getManagerException(e, coreRM);
		} finally {
			// This runs on every path, including a failure before beginConnection returned, when
			// con is still null.
			if (context != null) {
				context.close(con);
				context.warnIfOpenConnections();
			}
		}
	}

	/**
	    Get the list of all the host IDs for which there are unresolved assign recommendations.
	    
	   	Parameters:
	   	
	   		sID -
	   			The authentication ID
	   	
	   	Returns:
	   		the host IDs for which there are unresolved assign recommendations.

	*/
	public int[] hostRecommendationUnresolvedRetrieve(String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {

		authenticateUser(sID);

		TNConnection con = null;

		try {
			con = context.beginConnection();
			List<Integer> unresolvedAssignedHostIDs = HostRecoMemQuery.getHostIDsWithUnresolvedAssignRecommendations(con);

			// Each Integer is unboxed, so a null entry would throw, and Converter would report it
			// like any other failure.
			int[] ret = new int[unresolvedAssignedHostIDs.size()];
			int i = 0;
			for(Integer id : unresolvedAssignedHostIDs) {
				ret[i++] = id;
			}
			return ret;

		}  catch (Exception e) {
			throw Converter.getManagerException(e, coreRM);
		} finally {
			if (context != null) {
				context.close(con);
				context.warnIfOpenConnections();
            }
		}
	}

   /**
     * Delete one or more connection type overrides.
     *
     * Parameters:
     *
     * ids -
     *   An array of connection type override identifiers
     *
     * sID - The authentication ID.
     *
     * Throws:
     * RemoteException - Any remote exception
     * ManagerTimeoutException - Session has expired, re-authentication required
     * ManagerAuthenticationException - Invalid authentication ID specified
     * ManagerAuthorizationException - UserContext does not have adequate rights for operation

     **/
     public void applicationTypeOverrideDelete(int[] ids, String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerAuthorizationException, ManagerException {
		// Application type overrides are stored as ConnectionTypeOverride records. The transport
		// instance only tells the shared delete which entity the IDs refer to.
		delete(new ApplicationTypeOverrideTransport(), ids, sID);
     }

   /**
     * Save a connection type override.
     *
     * Parameters:
     *
     * override -
     *   A connection type override
     *
     * sID - The authentication ID.
     *
     * Returns:
     *   the saved connection type override
     *
     * Throws:
     * RemoteException - Any remote exception
     * ManagerTimeoutException - Session has expired, re-authentication required
     * ManagerAuthenticationException - Invalid authentication ID specified
     * ManagerAuthorizationException - UserContext does not have adequate rights for operation
     * ManagerValidationException - Entity to be saved did not pass validation checks
     * ManagerIntegrityConstraintException - Insufficient or conflicting data specified to save entity
     *
     **/
     public ApplicationTypeOverrideTransport applicationTypeOverrideSave(ApplicationTypeOverrideTransport override, String sID) throws java.rmi.RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerAuthorizationException, ManagerValidationException, ManagerIntegrityConstraintException, ManagerException {
		return (ApplicationTypeOverrideTransport) save(override, sID, null);
     }

   /**
     * Retrieve a connection type override.
     *
     * Parameters:
     *
     * id -
     *   connection type override identifier
     *
     * sID - The authentication ID.
     *
     * Returns:
     *   the connection type override, or null if it could not be read from the database
     *
     * Throws:
     * ManagerException - the override could not be retrieved
     *
     **/
     public ApplicationTypeOverrideTransport applicationTypeOverrideRetrieve(int id, String sID) throws ManagerException {
		authenticateUser(sID);

		TNConnection connection = null;
		ConnectionTypeOverride override = null;

		try {
			connection = context.beginConnection();
			// The ID is looked up as a ConnectionTypeOverride primary key, the same record type
			// the delete and save calls work with.
			override = ConnectionTypeOverridePeer.retrieveByPK(new Integer(id), connection);
                    return (ApplicationTypeOverrideTransport) TransportFactory.getTransport((PersistentReadableObject) override, connection);
		} catch (SQLException e) {
             return null;
		} catch (Exception e) {
			throw Converter.getManagerException(e, coreRM);
		} finally {
			if (context != null) {
				context.close(connection);
				context.warnIfOpenConnections();
			}
		}
     }

    /**
     * Retrieve all connection type overrides.
     *
     * Parameters:
     *
     * sID - The authentication ID.
     *
     * Returns:
     *   all connection type overrides
     *
     * Throws:
     * ManagerException - the overrides could not be retrieved
     *
     **/
     public ApplicationTypeOverrideTransport[] applicationTypeOverrideRetrieveAll(String sID) throws ManagerException {
		authenticateUser(sID);
		TNConnection connection = null;
		List<TransportObject> returnList = null;

		try {
			connection = context.beginConnection();
			// An empty Criteria selects every override, with no filtering.
			List<ConnectionTypeOverride> overrideList = ConnectionTypeOverridePeer.doSelect(new Criteria(), connection);
			returnList = TransportFactory.getTransports(overrideList, connection);
		} catch (Exception e) {
			throw Converter.getManagerException(e, coreRM);
		} finally {
			if (context != null) {
				context.close(connection);
				context.warnIfOpenConnections();
            }
		}

            // returnList is always set here, because any failure above has already thrown. No
            // overrides gives an empty array.
            return returnList.toArray(new ApplicationTypeOverrideTransport[0]);
     }

	 /**
	   * Sign in as a user associated with the tenant with the given name.
	   *
	   * Parameters:
	   *
	   * tenantName - String id of tenant to sign as
	   *
	   * sID - The authentication ID.
	   *
	   * Returns:
	   *   the SID for a context associated with the T0 context (e.g., context
	   *   in which sID is valid) that performs operations in the
	   *   context of the tenant with the given name, on behalf of the
	   *   User of sID.
	   *
	   * Throws:
	   * RemoteException - Any remote exception
	   * ManagerTimeoutException - Session has expired, re-authentication required
	   * ManagerAuthenticationException - Invalid authentication ID specified
	   * ManagerAuthorizationException - tenant not found or permission denied
	   * ManagerSecurityException - Authentication denied
	   *
	   **/
     public String signInAsTenant(String tenantName, String sID) throws java.rmi.RemoteException, ManagerException, ManagerTimeoutException, ManagerSecurityException {
		authenticateUser(sID);

		// Only a session in the T0 context holding the SIGN_IN_AS_TENANT right may continue. This
		// check runs before the try, so the authorization exception is thrown as is.
		if (!context.isT0() || (!Security.can(context, Rights.Right.SIGN_IN_AS_TENANT))) {
	        ManagerAuthorizationException mae = new ManagerAuthorizationException();
	        throw mae;
		}

		try {
		    // First, create a context for the specified system and change
		    // SID to a new one bound to that context, but authenticated
		    // for MTE specified by T0 context (MTE of caller via WS)
		    UserContext fromContext = this.context;
		    Context asContext = Tenants.getTenantSystemContextByName(tenantName);
		    // An unknown tenant name and the T0 context itself are both refused. Signing in from
		    // T0 into T0 is not allowed.
		    if (asContext == null || asContext.isT0()) {
			throw new ManagerAuthorizationException();
		    }

		    // Resources are taken in the tenant's locale, so the temporary account name and
		    // description appear in the tenant's language.
		    ResourceManager tenantCoreRM = ResourceManager.getInstance(asContext.getLocale(), com.pelsavio.ds.platform.objects.CoreNamespace.CNS.getResourceBundleKey());
		    // context still belongs to the caller here, so the account name is derived from the
		    // caller's username.
		    String username = tenantCoreRM.format("all.authenticateAsTenantServiceAccountPrefix", new Object[] { context.getUserInfo().getUsername() });
		    String usernameBase = username;
		    // The 128-character generated password is used only for the login two lines below and
		    // is never returned.
		    String password = com.dranotix.commoncore.util.PasswordUtilities.generatePassword(128);
		    String description = tenantCoreRM.getString("all.authenticateAsTenantServiceAccountDescription");
		    // Create a temp logging in account for the new MTE and log in.
		    Security.createTempAdministrator(context, asContext, username, password, description, usernameBase, 0);
		    // After this call, context is the tenant session. Anything that needs the caller must
		    // use fromContext.
		    authenticateUser(tenantName, username, password);
		    com.dranotix.manager.core.db.SystemEventPeer.saveEvent(
	    		com.dranotix.manager.core.db.SystemEvent.Type.ADMINISTRATOR_SIGNED_IN_AS_TENANT
	    		, com.dranotix.manager.core.db.Administrator.class
	    		, fromContext.getUserInfo().getID()
	    		, fromContext.getUserInfo().getUsername()
	    		, new com.pelsavio.ds.platform.objects.Resource(com.pelsavio.ds.platform.objects.CoreNamespace.CNS, "all.systemEvents.descriptions.administratorSignedInAsTenant", new Object[] { asContext.getTenantInfo().getTenantName(), "SOAP API" })
	    		, fromContext
		    );
		    return context.getSID();
		} catch (Exception e) {
			throw Converter.getManagerException(e, coreRM);
		}
     }
}
