package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.alerts.Alerts;
import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.command.ISaveCommand;
import com.dranotix.manager.core.command.TransactionalCommand;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostInterface;
import com.dranotix.manager.core.db.HostInterfacePeer;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.InterfaceType;
import com.dranotix.manager.core.db.InterfaceTypePeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.scheduler.jobschedulers.JobScheduler;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.util.SecurityProfileChainUtils;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.antimalware.db.SecurityProfileAntiMalware;
import com.pelsavio.ds.antimalware.db.SecurityProfileAntiMalwarePeer;
import com.pelsavio.ds.integrity.db.SecurityProfileIntegrityRule;
import com.pelsavio.ds.integrity.db.SecurityProfileIntegrityRulePeer;
import com.pelsavio.ds.loginspection.db.SecurityProfileLogInspectionRule;
import com.pelsavio.ds.loginspection.db.SecurityProfileLogInspectionRulePeer;
import com.pelsavio.ds.network.db.SecurityProfileConnectionType;
import com.pelsavio.ds.network.db.SecurityProfileConnectionTypePeer;
import com.pelsavio.ds.network.db.SecurityProfilePacketFilter;
import com.pelsavio.ds.network.db.SecurityProfilePacketFilterPeer;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2;
import com.pelsavio.ds.network.db.SecurityProfilePayloadFilter2Peer;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Saves a security profile and replaces its rule, filter, connection type and anti-malware links
 * in one transaction. It also rebuilds interface types on hosts and grants the administrator role
 * access to the profile.
 */
public class SecurityProfileSingleInterfaceSaveCommand extends TransactionalCommand implements ISaveCommand
{
	protected static final Log log = LogFactory
			.getLog(SecurityProfileSingleInterfaceSaveCommand.class);

	private boolean isNew = false;
	private SecurityProfile theSecurityProfile = null;

	/**
	 * Each list is the complete desired set for its bridge table. IDs missing from a list are
	 * unlinked, and an empty list unlinks all of them. A null list fails on size() in the matching
	 * save method.
	 */
	List<Integer> packetFilterIDs = null;
	List<Integer> payloadFilter2IDs = null;
	List<Integer> integrityRuleIDs = null;
	List<Integer> logInspectionRuleIDs = null;
	List<Integer> connectionTypeIDs = null;

	/**
	 * When an Inherit flag is true, the matching ID is ignored and stored as null with its
	 * override turned off.
	 */
	Integer antiMalwareRealTimeID = null;
	Integer antiMalwareRealTimeScheduleID = null;
	boolean antiMalwareRealTimeInherit = false;
	Integer antiMalwareManualID = null;
	boolean antiMalwareManualInherit = false;
	Integer antiMalwareScheduledID = null;
	boolean antiMalwareScheduledInherit = false;

	public SecurityProfileSingleInterfaceSaveCommand (SecurityProfile securityProfile, 
			List<Integer> packetFilterIDs, List<Integer> payloadFilter2IDs, 
			List<Integer> integrityRuleIDs, List<Integer> logInspectionRuleIDs, 
			List<Integer> connectionTypeIDs, Integer antiMalwareRealTimeID, 
			Integer antiMalwareRealTimeScheduleID, boolean antiMalwareRealTimeInherit, 
			Integer antiMalwareManualID, boolean antiMalwareManualInherit, 
			Integer antiMalwareScheduledID, boolean antiMalwareScheduledInherit, 
			ILimitedContext context)
	{
		super(context);

		this.theSecurityProfile = securityProfile;

		this.packetFilterIDs = packetFilterIDs;
		this.payloadFilter2IDs = payloadFilter2IDs;
		this.integrityRuleIDs = integrityRuleIDs;
		this.logInspectionRuleIDs = logInspectionRuleIDs;
		this.connectionTypeIDs = connectionTypeIDs;

		this.antiMalwareRealTimeID = antiMalwareRealTimeID;
		this.antiMalwareRealTimeScheduleID = antiMalwareRealTimeScheduleID;
		this.antiMalwareRealTimeInherit = antiMalwareRealTimeInherit;
		this.antiMalwareManualID = antiMalwareManualID;
		this.antiMalwareManualInherit = antiMalwareManualInherit;
		this.antiMalwareScheduledID = antiMalwareScheduledID;
		this.antiMalwareScheduledInherit = antiMalwareScheduledInherit;

		// Captured before transactionBody saves the profile, so authorize, the audit choice and
		// postTransactionBody all see the state the profile had when the command was built.
		this.isNew = theSecurityProfile.isNew();
	}

	/*
	 * Get accessors
	 * 
	 * @see com.dranotix.manager.core.command.ISaveCommand#getSaved()
	 */
	@Override
	public SecurityProfile getSaved()
	{
		return theSecurityProfile;
	}

	public boolean isNew()
	{
		return isNew;
	}

	protected void authorize() throws AuthorizationException
	{
		// Creating needs only the general create right. Updating checks the update right against
		// this profile's ID.
		if (isNew())
		{
			if (!can(Rights.Right.SECURITY_PROFILE_CREATE))
			{
				throw new AuthorizationException();
			}
		}
		else
		{
			if (!canWithSecurityProfile(
					Rights.QualifiedRight.SECURITY_PROFILE_UPDATE,
					theSecurityProfile.getSecurityProfileID()))
			{
				throw new AuthorizationException();
			}
		}
	}

	protected void transactionBody(TNTransaction transaction)
			throws SQLException, Exception
	{
		try
		{
			/////////////////////////////////////////
			// SecurityProfile base object data
			theSecurityProfile.validate();
			// The lookups and bridge saves below all key on getSecurityProfileID(), so the profile
			// row is written first.
			theSecurityProfile.save(transaction);

			////////////////////////////////
			// SecurityProfile - dependant items
			
			boolean changesToTheInterfaceTypes = false;
			List<InterfaceType> oldInterfaceTypes = InterfaceTypePeer.doSelect(
					new Criteria().where("SecurityProfileID", theSecurityProfile.getSecurityProfileID()), transaction);
			List<HostInterface> hostInterfaces = new ArrayList<HostInterface>();
			for (InterfaceType it : oldInterfaceTypes)
			{
				hostInterfaces.addAll(
					HostInterfacePeer.doSelect(new Criteria().where("InterfaceTypeID", it.getInterfaceTypeID()), transaction));
			}
			// Host interfaces are unlinked before their interface types are deleted, so no host
			// interface is left pointing at a deleted type.
			for (HostInterface hi : hostInterfaces)
			{
				hi.setInterfaceTypeID(null);
				hi.save(transaction);
			}
			for (InterfaceType it : oldInterfaceTypes)
			{
				it.delete(transaction);
				// Set whenever the profile had at least one interface type. A profile with none
				// skips the host redefinition below.
				changesToTheInterfaceTypes = true;
			}

			// only if there were changes to the interface types do we need to redefine the interface types
			// if interface type changes then automatically define new interface types on each host
			if (changesToTheInterfaceTypes)
			{
				List<Host> hostsUsingThisProfile = 
					HostPeer.doSelectNoHidden(
						new Criteria().where("SecurityProfileID", theSecurityProfile.getSecurityProfileID()), 
						transaction);
				for (Host h : hostsUsingThisProfile)
				{
					h.autoDefineInterfaceTypes(transaction);
				}
			}

			// save packet filter bridges
			savePacketFilterBridges(theSecurityProfile.getSecurityProfileID(),
					packetFilterIDs, transaction);

			// save payload filter 2 bridges
			savePayloadFilter2Bridges(theSecurityProfile.getSecurityProfileID(),
					payloadFilter2IDs, transaction);

			// save integrity rule bridges
			saveIntegrityRuleBridges(theSecurityProfile.getSecurityProfileID(),
					integrityRuleIDs, transaction);

			// save log inspection rule bridges
			saveLogInspectionRuleBridges(theSecurityProfile
					.getSecurityProfileID(), logInspectionRuleIDs, transaction);

			// save connection type bridges
			saveConnectionTypeBridges(theSecurityProfile.getSecurityProfileID(),
					connectionTypeIDs, transaction);

			// save anti malware bridges
			saveAntiMalwareBridges(theSecurityProfile.getSecurityProfileID(),
					antiMalwareRealTimeID, antiMalwareRealTimeScheduleID,
					antiMalwareRealTimeInherit, antiMalwareManualID,
					antiMalwareManualInherit, antiMalwareScheduledID,
					antiMalwareScheduledInherit, transaction);

			/////////////////////////////////////////////
			// audit
			if (isNew())
			{
				theSecurityProfile.auditCreated(transaction);
			}
			else
			{
				theSecurityProfile.auditUpdated(transaction);
			}

			/////////////////////////////////////////////
			// on hosts using this security profile, set updated
			if (! isNew())
			{
				// Only updates flag hosts. This matches postTransactionBody, which also pokes the
				// host scheduler and alerts only for updates.
				HostPeer.requireUpdateOnAllHostsUsingSecurityProfile(theSecurityProfile.getSecurityProfileID(), transaction);
			}

			// grant the administrator role access to the security profile
			Security.grantAdministratorRoleSecurityProfileAccess(theSecurityProfile.getSecurityProfileID(), transaction);
		}
		catch (Exception e)
		{
			// Validation failures are expected user errors and are rethrown without logging. Every
			// other exception is logged and then rethrown.
			if (!(e instanceof ValidationException))
			{
				log.error("Unable to save: ", e);
			}
			throw (e);
		}
	}

	/**
	 * Runs after the transaction body. The chain mapper cache is cleared on every save, whether
	 * new or updated.
	 */
	protected void postTransactionBody() throws Exception
	{
		// Scheduler: set next run calculation
		if (!isNew())
		{
			pokeScheduler(JobScheduler.Type.HOST);
			Alerts.poke(context);
		}

		// Clear Security Profile Chain Mapper cache
		SecurityProfileChainUtils.clearMappedProfileCache(context
				.getTenantInfo());
	}

	/**
	 * Syncs the profile's packet filter links to packetFilterIDs. For example, with existing rows
	 * 3 and 5 and a list of [5, 7], row 3 is deleted, row 5 is kept, and row 7 is inserted.
	 */
	private static void savePacketFilterBridges(Integer securityProfileID,
			List<Integer> packetFilterIDs, TNSession session)
			throws SQLException, ValidationException
	{
		// get base selection criteria: on SecurityProfileID
		Where whereSecurityProfileID = new Where("SecurityProfileID",
				securityProfileID);
		Where whereFinal = null;

		// if there are any packetFilterIDs specified
		if (packetFilterIDs.size() > 0)
		{
			// set up WHERE to delete all security profil packet filter records
			// that do not have a packetFilterID in the list
			Where whereNotIn = new Where("PacketFilterID", Where.NOT_IN,
					Types.INTEGER, packetFilterIDs.toArray());
			whereFinal = new Where(whereSecurityProfileID, Where.AND,
					whereNotIn);
		}
		else
		// no packet filter ID's in the list, delete them all
		{
			whereFinal = whereSecurityProfileID;
		}

		// do the deletion
		SecurityProfilePacketFilterPeer.doDelete(whereFinal, session);

		// iterate through each packetFilterID
		// if it doesn't exist in the db, add it
		for (Integer packetFilterID : packetFilterIDs)
		{
			Where wherePacketFilterID = new Where("PacketFilterID",
					packetFilterID);
			Where whereDuplicate = new Where(whereSecurityProfileID, Where.AND,
					wherePacketFilterID);

			List<SecurityProfilePacketFilter> duplicates = SecurityProfilePacketFilterPeer
					.doSelect(new Criteria(whereDuplicate), session);

			// Rows whose IDs are in the list survive the delete. This check keeps them from being
			// inserted a second time.
			if (duplicates.isEmpty())
			{
				SecurityProfilePacketFilter securityProfilePacketFilter = new SecurityProfilePacketFilter();
				securityProfilePacketFilter
						.setSecurityProfileID(securityProfileID);
				securityProfilePacketFilter.setPacketFilterID(packetFilterID);
				// Only newly inserted links get all interface types. Kept rows keep whatever
				// setting they already had.
				securityProfilePacketFilter.setAllInterfaceTypes(true); // force default to true
				securityProfilePacketFilter.save(session);
			}
		}
	}

	/**
	 * Same delete-then-insert sync as savePacketFilterBridges, applied to payload filter 2 links.
	 * An empty list deletes them all.
	 */
	private static void savePayloadFilter2Bridges(Integer securityProfileID,
			List<Integer> payloadFilter2IDs, TNSession connection)
			throws SQLException, ValidationException
	{
		// get base selection criteria: on SecurityProfileID
		Where whereSecurityProfileID = new Where("SecurityProfileID",
				securityProfileID);
		Where whereFinal = null;

		// if there are any payloadFilter2IDs specified
		if (payloadFilter2IDs.size() > 0)
		{
			// set up WHERE to delete all security profil payload filter 2 records
			// that do not have a payloadFilter2ID in the list
			Where whereNotIn = new Where("PayloadFilter2ID", Where.NOT_IN,
					Types.INTEGER, payloadFilter2IDs.toArray());
			whereFinal = new Where(whereSecurityProfileID, Where.AND,
					whereNotIn);
		}
		else
		// no payload filter 2 ID's in the list, delete them all
		{
			whereFinal = whereSecurityProfileID;
		}

		// do the deletion
		SecurityProfilePayloadFilter2Peer.doDelete(whereFinal, connection);

		// iterate through each payloadFilter2ID
		// if it doesn't exist in the db, add it
		for (Integer payloadFilter2ID : payloadFilter2IDs)
		{
			Where wherePayloadFilter2ID = new Where("PayloadFilter2ID",
					payloadFilter2ID);
			Where whereDuplicate = new Where(whereSecurityProfileID, Where.AND,
					wherePayloadFilter2ID);

			List<SecurityProfilePayloadFilter2> duplicates = SecurityProfilePayloadFilter2Peer
					.doSelect(new Criteria(whereDuplicate), connection);

			if (duplicates.isEmpty())
			{
				SecurityProfilePayloadFilter2 securityProfilePayloadFilter2 = new SecurityProfilePayloadFilter2();
				securityProfilePayloadFilter2
						.setSecurityProfileID(securityProfileID);
				securityProfilePayloadFilter2
						.setPayloadFilter2ID(payloadFilter2ID);
				// Only newly inserted links get all interface types. Existing rows are left as
				// they were.
				securityProfilePayloadFilter2.setAllInterfaceTypes(true); // force default to true
				securityProfilePayloadFilter2.save(connection);
			}
		}
	}

	/**
	 * Same sync pattern as the other bridge methods. Integrity rule links have no
	 * all-interface-types flag to set.
	 */
	private static void saveIntegrityRuleBridges(Integer securityProfileID,
			List<Integer> integrityRuleIDs, TNSession connection)
			throws SQLException, ValidationException
	{
		// get base selection criteria: on SecurityProfileID
		Where whereSecurityProfileID = new Where("SecurityProfileID",
				securityProfileID);
		Where whereFinal = null;

		// if there are any integrityRuleIDs specified
		if (integrityRuleIDs.size() > 0)
		{
			// set up WHERE to delete all security profile integrity rule records
			// that do not have a integrityRuleID in the list
			Where whereNotIn = new Where("IntegrityRuleID", Where.NOT_IN,
					Types.INTEGER, integrityRuleIDs.toArray());
			whereFinal = new Where(whereSecurityProfileID, Where.AND,
					whereNotIn);
		}
		else
		// no integrity rule ID's in the list, delete them all
		{
			whereFinal = whereSecurityProfileID;
		}

		// do the deletion
		SecurityProfileIntegrityRulePeer.doDelete(whereFinal, connection);

		// iterate through each integrityRuleID
		// if it doesn't exist in the db, add it
		for (Integer integrityRuleID : integrityRuleIDs)
		{
			Where whereIntegrityRuleID = new Where("IntegrityRuleID",
					integrityRuleID);
			Where whereDuplicate = new Where(whereSecurityProfileID, Where.AND,
					whereIntegrityRuleID);

			List<SecurityProfileIntegrityRule> duplicates = SecurityProfileIntegrityRulePeer
					.doSelect(new Criteria(whereDuplicate), connection);

			if (duplicates.isEmpty())
			{
				SecurityProfileIntegrityRule securityProfileIntegrityRule = new SecurityProfileIntegrityRule();
				securityProfileIntegrityRule
						.setSecurityProfileID(securityProfileID);
				securityProfileIntegrityRule
						.setIntegrityRuleID(integrityRuleID);
				securityProfileIntegrityRule.save(connection);
			}
		}
	}

	/**
	 * Same sync pattern, applied to log inspection rule links. An empty list removes all of them.
	 */
	private static void saveLogInspectionRuleBridges(
			Integer securityProfileID, List<Integer> logInspectionRuleIDs,
			TNSession connection) throws SQLException, ValidationException
	{
		// get base selection criteria: on SecurityProfileID
		Where whereSecurityProfileID = new Where("SecurityProfileID",
				securityProfileID);
		Where whereFinal = null;

		// if there are any logInspectionRuleIDs specified
		if (logInspectionRuleIDs.size() > 0)
		{
			// set up WHERE to delete all security profile log inspection rule records
			// that do not have a logInspectionRuleID in the list
			Where whereNotIn = new Where("LogInspectionRuleID", Where.NOT_IN,
					Types.INTEGER, logInspectionRuleIDs.toArray());
			whereFinal = new Where(whereSecurityProfileID, Where.AND,
					whereNotIn);
		}
		else
		// no log inspection rule ID's in the list, delete them all
		{
			whereFinal = whereSecurityProfileID;
		}

		// do the deletion
		SecurityProfileLogInspectionRulePeer.doDelete(whereFinal, connection);

		// iterate through each logInspectionRuleID
		// if it doesn't exist in the db, add it
		for (Integer logInspectionRuleID : logInspectionRuleIDs)
		{
			Where whereLogInspectionRuleID = new Where("LogInspectionRuleID",
					logInspectionRuleID);
			Where whereDuplicate = new Where(whereSecurityProfileID, Where.AND,
					whereLogInspectionRuleID);

			List<SecurityProfileLogInspectionRule> duplicates = SecurityProfileLogInspectionRulePeer
					.doSelect(new Criteria(whereDuplicate), connection);

			if (duplicates.isEmpty())
			{
				SecurityProfileLogInspectionRule securityProfileLogInspectionRule = new SecurityProfileLogInspectionRule();
				securityProfileLogInspectionRule
						.setSecurityProfileID(securityProfileID);
				securityProfileLogInspectionRule
						.setLogInspectionRuleID(logInspectionRuleID);
				securityProfileLogInspectionRule.save(connection);
			}
		}
	}

	/**
	 * Same sync pattern, applied to connection type links. New rows get all interface types, and
	 * kept rows are left unchanged.
	 */
	private static void saveConnectionTypeBridges(Integer securityProfileID,
			List<Integer> connectionTypeIDs, TNSession connection)
			throws SQLException
	{
		// get base selection criteria: on SecurityProfileID
		Where whereSecurityProfileID = new Where("SecurityProfileID",
				securityProfileID);
		Where whereFinal = null;

		// if there are any connectionTypeIDs specified
		if (connectionTypeIDs.size() > 0)
		{
			// set up WHERE to delete all security profil connection type records
			// that do not have a connectionTypeID in the list
			Where whereNotIn = new Where("ConnectionTypeID", Where.NOT_IN,
					Types.INTEGER, connectionTypeIDs.toArray());
			whereFinal = new Where(whereSecurityProfileID, Where.AND,
					whereNotIn);
		}
		else
		// no connection type ID's in the list, delete them all
		{
			whereFinal = whereSecurityProfileID;
		}

		// do the deletion
		SecurityProfileConnectionTypePeer.doDelete(whereFinal, connection);

		// iterate through each connectionTypeID
		// if it doesn't exist in the db, add it
		for (Integer connectionTypeID : connectionTypeIDs)
		{
			Where whereConnectionTypeID = new Where("ConnectionTypeID",
					connectionTypeID);
			Where whereDuplicate = new Where(whereSecurityProfileID, Where.AND,
					whereConnectionTypeID);

			List<SecurityProfileConnectionType> duplicates = SecurityProfileConnectionTypePeer
					.doSelect(new Criteria(whereDuplicate), connection);

			if (duplicates.isEmpty())
			{
				SecurityProfileConnectionType securityProfileConnectionType = new SecurityProfileConnectionType();
				securityProfileConnectionType
						.setSecurityProfileID(securityProfileID);
				securityProfileConnectionType
						.setConnectionTypeID(connectionTypeID);
				securityProfileConnectionType.setAllInterfaceTypes(true); // force default to true
				securityProfileConnectionType.save(connection);
			}
		}
	}

	/**
	 * Keeps a single anti-malware row per profile. If rows exist, the first one returned is
	 * updated in place. Otherwise a new row is created.
	 */
	private static void saveAntiMalwareBridges(Integer securityProfileID,
			Integer antiMalwareRealTimeID,
			Integer antiMalwareRealTimeScheduleID,
			boolean antiMalwareRealTimeInherit, Integer antiMalwareManualID,
			boolean antiMalwareManualInherit, Integer antiMalwareScheduledID,
			boolean antiMalwareScheduledInherit, TNSession connection)
			throws SQLException, ValidationException
	{
		// get base selection criteria: on SecurityProfileID
		Where whereSecurityProfileID = new Where("SecurityProfileID",
				securityProfileID);

		SecurityProfileAntiMalware securityProfileAntiMalware = null;

		List<SecurityProfileAntiMalware> duplicates = SecurityProfileAntiMalwarePeer
				.doSelect(new Criteria(whereSecurityProfileID), connection);
		if (duplicates.isEmpty())
		{
			securityProfileAntiMalware = new SecurityProfileAntiMalware();
		}
		else
		{
			// Real-time IDs are cleared before the inherit branches run, so the reused row starts
			// from nulls for those two fields.
			securityProfileAntiMalware = duplicates.get(0);
			securityProfileAntiMalware.setRealTimeAntiMalwareID(null);
			securityProfileAntiMalware.setRealTimeScheduleID(null);
		}

		// Needed for the newly created row. For a reused row it writes back the same ID.
		securityProfileAntiMalware.setSecurityProfileID(securityProfileID);

		// real time
		if (antiMalwareRealTimeInherit)
		{
			securityProfileAntiMalware.setRealTimeAntiMalwareID(null);
			securityProfileAntiMalware.setRealTimeScheduleID(null);
			securityProfileAntiMalware.setRealTimeEnableOveride(false);
		}
		else
		{
			securityProfileAntiMalware
					.setRealTimeAntiMalwareID(antiMalwareRealTimeID);
			securityProfileAntiMalware
					.setRealTimeScheduleID(antiMalwareRealTimeScheduleID);
			securityProfileAntiMalware.setRealTimeEnableOveride(true);
		}

		// manual
		if (antiMalwareManualInherit)
		{
			securityProfileAntiMalware.setManual_AntiMalwareID(null);
			securityProfileAntiMalware.setManualEnableOveride(false);
		}
		else
		{
			securityProfileAntiMalware
					.setManual_AntiMalwareID(antiMalwareManualID);
			securityProfileAntiMalware.setManualEnableOveride(true);
		}

		// scheduled
		if (antiMalwareScheduledInherit)
		{
			securityProfileAntiMalware.setScheduled_AntiMalwareID(null);
			securityProfileAntiMalware.setScheduleEnableOveride(false);
		}
		else
		{
			securityProfileAntiMalware
					.setScheduled_AntiMalwareID(antiMalwareScheduledID);
			securityProfileAntiMalware.setScheduleEnableOveride(true);
		}

		securityProfileAntiMalware.save(connection);
	}
}
