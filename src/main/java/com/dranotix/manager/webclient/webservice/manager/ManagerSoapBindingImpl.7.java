package com.dranotix.manager.webclient.webservice.manager;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.command.Command;
import com.dranotix.manager.core.command.HostAgentActivateCommand;
import com.dranotix.manager.core.command.HostAgentDeactivateCommand;
import com.dranotix.manager.core.command.HostClearWarningsErrorsCommand;
import com.dranotix.manager.core.command.HostGetEventsNowCommand;
import com.dranotix.manager.core.command.HostGetEventsNowSyncCommand;
import com.dranotix.manager.core.command.HostSettingSetCommand;
import com.dranotix.manager.core.command.HostUpdateNowCommand;
import com.dranotix.manager.core.command.SecurityProfileSettingSetCommand;
import com.dranotix.manager.core.command.SystemSettingSetCommand;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.core.db.settings.IHostSettingInfo;
import com.dranotix.manager.core.db.settings.ISystemSettingInfo;
import com.dranotix.manager.core.db.settings.Setting;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.PopulatedSingleHost;
import com.dranotix.manager.core.util.SecurityProfileChainUtils;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.factory.SystemSettingEditableFactory;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.integrity.core.command.HostIntegrityScanForChangeCommand;
import com.pelsavio.ds.integrity.core.command.HostRebuildBaselineCommand;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerSoapBindingImpl extends WsBindingImplBase implements Manager{
	
	/**
	 * @param crit the criteria
	 * @param hostGroups host groups used to restrict the host view
	 * @param securityProfiles security profiles used to restrict the host view
	 * @param con the connection to database 
	 * @return array of HostTransport
	 * @throws ManagerException 
	 * <p/>
	 * this method takes host criteria as input and returns array of
	 * HostTransport, limited to the hosts the current user may view.
	 */
	private HostTransport[] retrieveHostTransports( Criteria crit, List<HostGroup> hostGroups, List<SecurityProfile> securityProfiles, TNSession con ) throws ManagerException, SQLException{
		// This appends the host view restrictions to the caller's Criteria itself, so a Criteria
		// passed here carries them afterwards and should not be reused for an unrestricted query.
		HostFilter.appendToCriteriaHostViewRestrictions(context, crit, "hosts", "HostID", hostGroups, securityProfiles);
		HostTransport[] returnTransport = null;
		try {
			// doSelectNoHidden is used here, so hosts marked hidden are never returned even when
			// they match the criteria.
			List<Host> allHosts = HostPeer.doSelectNoHidden( crit, con );
			// The raw List cast is needed because getTransports takes a list of a different
			// element type than List<Host>.
			List<TransportObject> returnList = TransportFactory.getTransports((List) allHosts, con);
			returnTransport = returnList.toArray(new HostTransport[0]);
		}
		catch(Exception e){
			throw Converter.getManagerException(e, coreRM);
		}
		return returnTransport;		
	}
	
	@Override
	public HostStatusTransport hostGetStatus(int id, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
		this.authenticateUser(sID);
		TNConnection connection = null;
		try {
			connection = context.beginConnection();
			Integer hostID = Integer.valueOf(id);
			// The view check comes before the host is loaded, so a host the user may not see is
			// never read or converted.
			if (!Security.canViewHost(context, hostID)){
				throw new AuthorizationException();
			}
			HostStatusTransport returnTransport = null;

			PopulatedSingleHost  host = new PopulatedSingleHost(HostPeer.retrieveByPK(hostID, connection), connection);
			
			returnTransport = Converter.getHostStatusTransport(host, connection);
			return returnTransport;
		}
		catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			// The context check guards the cleanup so that closing the connection and the
			// open-connection warning run only when a context exists, on success and on failure
			// alike.
			if (context != null) {
				context.close(connection);
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostAgentActivate(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		this.authenticateUser(sID);
		try {
			// The check sits inside the try so that the ValidationException passes through
			// Converter like any other failure. An empty array is accepted and hands the command
			// an empty id list.
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			// Each int is boxed into the Integer list that the command constructors take, keeping
			// the order of the request.
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			Command activateCommand = new HostAgentActivateCommand(idList, context);
			activateCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			// These methods never open a connection themselves, so cleanup only warns about
			// connections the command may have left open.
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostAgentDeactivate(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		this.authenticateUser(sID);
		try {
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			Command deactivateCommand = new HostAgentDeactivateCommand(idList, context);
			deactivateCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostClearWarningsErrors(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		this.authenticateUser(sID);
		try {
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			HostClearWarningsErrorsCommand command = new HostClearWarningsErrorsCommand(idList, context);
			command.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostUpdateNow(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		this.authenticateUser(sID);
		try {
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			Command updateCommand = new HostUpdateNowCommand(idList, context);
			updateCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}
	
	@Override
	public void hostIntegrityScan(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		this.authenticateUser(sID);
		try {
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			// IM_MANUAL_SCAN marks the scan as requested on demand through this service.
			Command updateCommand = new HostIntegrityScanForChangeCommand(idList, HostIntegrityScanForChangeCommand.IMScanType.IM_MANUAL_SCAN, context);
			updateCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostRebuildBaseline(int[] hostIDs, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerValidationException, ManagerException {
		this.authenticateUser(sID);
		try {
			if(hostIDs == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"hostIDs"}));
			}
			List<Integer> idList = new ArrayList<Integer>();
			for(int id: hostIDs){
				idList.add(new Integer(id));
			}
			Command updateCommand = new HostRebuildBaselineCommand(idList, context);
			updateCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostGetEventsNow(int hostID, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
		this.authenticateUser(sID);
		try {
			Command getEventsCommand = new HostGetEventsNowCommand(new Integer(hostID), context);
			getEventsCommand.execute();
		}  catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}

	}

	@Override
	public void hostGetEventsNowSync(int hostID, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerAuthorizationException, ManagerException {
		this.authenticateUser(sID);
		try {
			HostGetEventsNowSyncCommand getEventsCommand = new HostGetEventsNowSyncCommand(new Integer(hostID), context);
			getEventsCommand.execute();
			// execute() returns even when the host did not answer in time, so the timeout is only
			// seen through isTimedOut().
			if (getEventsCommand.isTimedOut()){
				throw new ManagerTimeoutException();
			}
		}  catch (ManagerTimeoutException ex) {
			throw ex;
		} catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		} finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport securityProfileRetrieve( int id, String sID) 
		throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException  {
		this.authenticateUser(sID);
		com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport returnTransport = null;
		Criteria crit = new Criteria( new Where( "SecurityProfileID", new Integer( id )));
		TNConnection con = null;
		try{
			con = context.beginConnection();
			com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport[] securityProfileArray = retrieveSecurityProfileTransports(crit, con);
			// An empty array, whether the profile is missing or not visible, makes this method
			// return null rather than throw.
			if ( securityProfileArray.length > 0 ){
				returnTransport = securityProfileArray[0];
			}
		}
		catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.close(con);
				context.warnIfOpenConnections();
			}
		}
		return returnTransport;
	}

	@Override
	public com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport securityProfileRetrieveByName( String name, String sID) 
		throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException{
		this.authenticateUser(sID);
		com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport returnTransport = null;
		Criteria crit = new Criteria( new Where("Name",  name ));
		TNConnection con = null;
		try{
			// The null check runs after the Criteria was built with the name, but before any
			// connection is opened, so a null name never reaches the query.
			if(name == null){
				throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"name"}));
			}
			con = context.beginConnection();
			com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport[] securityProfileArray = retrieveSecurityProfileTransports(crit, con);
			if ( securityProfileArray.length > 0 ){
				returnTransport = securityProfileArray[0];
			}
		}
		catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				if (con != null && !con.isConnectionClear()) {
					context.close(con);
				}
				context.warnIfOpenConnections();
			}
		}
		return returnTransport;
	}
	
	@Override
	public SecurityProfileTransport[] securityProfileRetrieveAll(String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerException {
		this.authenticateUser(sID);
		// Only profiles with MultipleInterfaceTypes false are listed here, while
		// securityProfileRetrieve and securityProfileRetrieveByName apply no such filter.
		Where whereNotMultipleInterface = new Where("MultipleInterfaceTypes", false);
		Criteria c = new Criteria(whereNotMultipleInterface);
		TNConnection con = null;
		try {
			con = context.beginConnection();
			return retrieveSecurityProfileTransports(c, con);
		}
		catch (Exception ex) {
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.close(con);
				context.warnIfOpenConnections();
			}
		}
	}
		
	/**
	 * Any failure, including one from the restriction step, is converted to a ManagerException, so
	 * callers see a single exception type.
	 */
	private SecurityProfileTransport[] retrieveSecurityProfileTransports( Criteria c, TNSession con ) throws ManagerException{
		SecurityProfileTransport[] returnArray = null;
		try{
			// The view restrictions are added to the caller's Criteria, so every public retrieve
			// method returns only profiles the current user may view. An id or name outside that
			// view gives an empty array rather than an authorization error.
			Security.appendToCriteriaSecurityProfileViewRestrictions(context, c, "securityprofiles", "SecurityProfileID");
			List<SecurityProfile> allProfiles = SecurityProfilePeer.doSelect(c, true, con );
			List<TransportObject> returnList = TransportFactory.getTransports(allProfiles, con);
			returnArray = returnList.toArray(new SecurityProfileTransport[0]);
		}
		catch(Exception e){
			throw Converter.getManagerException(e, coreRM);
		}
		return returnArray;		
	}

	@Override
	public void systemSettingSet(EditableSettingTransport[] editableSettings, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException, ManagerException {
		this.authenticateUser(sID);
		TNConnection con = null;
		try{
			con = context.beginConnection();
			Map<ISystemSettingInfo, String> toSave = getToSaveSystemSettingMap(editableSettings, con);
			// Closed here, before the command runs, because the command gets only the context and
			// not this connection; the connection serves only to build the map of settings to
			// save.
			context.close(con);
			Command setSettingCommand = new SystemSettingSetCommand(toSave, context);
			setSettingCommand.execute();
		}  catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				// Close again only when the connection was not already cleared, so the normal
				// path, which closed it above, is not closed twice, while an exception thrown
				// before that close still releases it.
				if (con != null && !con.isConnectionClear()) {
					context.close(con);
				}
				context.warnIfOpenConnections();
			}
		}	
	}

	@Override
	public EditableSettingStoredTransport[] securityProfileSettingGet(int securityProfileID, EnumEditableSettingKey[] keys, String sID) throws RemoteException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException {
		this.authenticateUser(sID);
		try{
			List<EditableSettingStoredTransport> returnList = new ArrayList<EditableSettingStoredTransport>();
							
			// Results are added in the order of the requested keys, so the caller can match entry
			// i of the answer to keys[i]. A null keys array fails on this loop and reaches the
			// caller through Converter like any other exception.
			for (EnumEditableSettingKey key:keys) {
				IHostSettingInfo info = SystemSettingEditableFactory.getHostSettingInfo(key);
				// The value is loaded along the profile's inheritance chain, not from this profile
				// alone.
				List<Integer> securityProfileChain = SecurityProfileChainUtils.getProfileInheritanceChain(Integer.valueOf(securityProfileID), context);
				Setting s = Settings.loadSecurityProfileSetting(info, securityProfileChain, context);
				EditableSettingStoredTransport returnedTransport = Converter.getEditableSettingStoredTransport(s, key, info);
				postProcess(returnedTransport);
				returnList.add(returnedTransport);
			}

			return returnList.toArray(new EditableSettingStoredTransport[0]);
		}  catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void securityProfileSettingSet(int securityProfileID, EditableSettingTransport[] editableSettings, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException, ManagerIntegrityConstraintException, ManagerException {
		this.authenticateUser(sID);
		TNConnection con = null;
		try{
			con = context.beginConnection();
			Map<IHostSettingInfo, String> toSave = getToSaveHostSettingMap(editableSettings, con);
			
			// The connection only serves to turn the transports into setting infos; it is released
			// before the command runs with the context alone, and the finally block closes it only
			// if this line was not reached.
			context.close(con);
			Command setSettingCommand = new SecurityProfileSettingSetCommand(new Integer(securityProfileID), toSave, coreRM, context);
			setSettingCommand.execute();
		} catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				if (con != null && !con.isConnectionClear()) {
					context.close(con);
				}
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void securityProfileSettingClear(int securityProfileID, EnumEditableSettingKey[] keys, String sID) throws RemoteException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException, ManagerIntegrityConstraintException {
		this.authenticateUser(sID);
		try{
			Map<IHostSettingInfo, String> toSave = new HashMap<IHostSettingInfo, String>();
			for (EnumEditableSettingKey key:keys) {
				IHostSettingInfo info = SystemSettingEditableFactory.getHostSettingInfo(key);
				// Clearing reuses the set command, with every requested key mapped to an empty
				// value. Keys repeated in the array collapse into one map entry.
				toSave.put(info, "");
			}
			Command setSettingCommand = new SecurityProfileSettingSetCommand(new Integer(securityProfileID), toSave, coreRM, context);
			setSettingCommand.execute();
		}  catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public EditableSettingStoredTransport[] hostSettingGet(int hostID, EnumEditableSettingKey[] keys, String sID) throws RemoteException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException {
		this.authenticateUser(sID);
		TNConnection connection = null;
		try {
			connection = context.beginConnection();
			Integer id = new Integer(hostID);
			// Setting values are read only after this view check, so a host the user may not view
			// yields an authorization error instead of its settings.
			if (!Security.canViewHost(context, id)){
				throw new AuthorizationException();
			}
			List<EditableSettingStoredTransport> returnList = new ArrayList<EditableSettingStoredTransport>();
			
			// As in securityProfileSettingGet, one transport per key in request order. The host's
			// current security profile id goes with each lookup so the stored value can be
			// resolved together with that profile.
			for (EnumEditableSettingKey key:keys) {
				IHostSettingInfo info = SystemSettingEditableFactory.getHostSettingInfo(key);
				Setting s = Settings.loadHostSettingWithSecurityProfile(info, id, ((HostPeer.retrieveByPK(id, connection)).getSecurityProfileID()), connection);
				EditableSettingStoredTransport returnedTransport = Converter.getEditableSettingStoredTransport(s, key, info);
				postProcess(returnedTransport);
				returnList.add(returnedTransport);
			}

			return returnList.toArray(new EditableSettingStoredTransport[0]);
		}
		catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.close(connection);
				context.warnIfOpenConnections();
			}
		}	

	}

	@Override
	public void hostSettingSet(int hostID, EditableSettingTransport[] editableSettings, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException, ManagerIntegrityConstraintException, ManagerException {
		this.authenticateUser(sID);
		TNConnection con = null;
		try{
			con = context.beginConnection();
			Map<IHostSettingInfo, String> toSave = getToSaveHostSettingMap(editableSettings, con);
			// Same order as systemSettingSet: build the map on the connection, close it, then run
			// the command on the context.
			context.close(con);
			Command setSettingCommand = new HostSettingSetCommand(new Integer(hostID), toSave, coreRM, context);
			setSettingCommand.execute();
		} catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				if (con != null && !con.isConnectionClear()) {
					context.close(con);
				}
				context.warnIfOpenConnections();
			}
		}
	}

	@Override
	public void hostSettingClear(int hostID, EnumEditableSettingKey[] keys, String sID) throws RemoteException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerAuthorizationException, ManagerIntegrityConstraintException {
		this.authenticateUser(sID);
		try{
			Map<IHostSettingInfo, String> toSave = new HashMap<IHostSettingInfo, String>();
			for (EnumEditableSettingKey key:keys) {
				IHostSettingInfo info = SystemSettingEditableFactory.getHostSettingInfo(key);
				// Same clearing scheme as for security profiles: each key is sent to
				// HostSettingSetCommand with an empty value, and duplicate keys count once.
				toSave.put(info, "");
			}
			Command setSettingCommand = new HostSettingSetCommand(new Integer(hostID), toSave, coreRM, context);
			setSettingCommand.execute();
		}  catch(Exception ex){
			throw Converter.getManagerException(ex, coreRM);
		}
		finally{
			if (context != null) {
				context.warnIfOpenConnections();
			}
		}	
	}
	
}
