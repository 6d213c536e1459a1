package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.IParameters;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.alerts.AlertItem;
import com.dranotix.manager.core.alerts.AlertState;
import com.dranotix.manager.core.alerts.AlertUtilities;
import com.dranotix.manager.core.command.AuthorizationException;
import com.dranotix.manager.core.command.ICommand;
import com.dranotix.manager.core.command.ISaveCommand;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostGroupPeer;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.core.db.cloud.CloudInstance;
import com.dranotix.manager.core.db.cloud.CloudInstancePeer;
import com.dranotix.manager.core.db.settings.IHostSettingInfo;
import com.dranotix.manager.core.db.settings.ISystemSettingInfo;
import com.dranotix.manager.core.db.settings.Setting;
import com.dranotix.manager.core.db.settings.Settings;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.tagging.TagSummaryProvider;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.HostNameProvider;
import com.dranotix.manager.core.util.IDFilter2;
import com.dranotix.manager.core.util.TimeFilter;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.CommandFactory;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.manager.webclient.webservice.manager.factory.ParametersFactory;
import com.dranotix.manager.webclient.webservice.manager.factory.Persistence1Factory;
import com.dranotix.manager.webclient.webservice.manager.factory.SystemSettingEditableFactory;
import com.dranotix.manager.webclient.webservice.manager.factory.TransportFactory;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.PersistentObject;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.antimalware.db.WebReputationEventPeer;
import com.pelsavio.ds.antimalware.events.WebReputationJSONEvent;
import com.pelsavio.ds.events.api.eventattributes.WebReputationEventAttributes;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.ModuleCode;
import com.pelsavio.ds.platform.objects.PlatformResources;
import com.pelsavio.ds.platform.objects.PlatformSettingsKeys;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import com.pelsavio.ds.platform.objects.mt.TNSession;
import com.pelsavio.manager.core.cloud.api.CloudResourceType;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerSoapBindingImpl extends WsBindingImplBase implements Manager {
    @Override
    public WebReputationEventListTransport webReputationEventRetrieve2(TimeFilterTransport timeFilter, HostFilterTransport hostFilter, IDFilterTransport2 eventIdFilter, String sID) throws RemoteException, ManagerAuthenticationException, ManagerTimeoutException, ManagerValidationException, ManagerException {
        // Authentication runs before the try, so its failures are not passed through
        // Converter.getManagerException like the errors below.
        authenticateUser(sID);
        WebReputationEventListTransport returnList = new WebReputationEventListTransport();
        returnList.setTruncated(false);
        try {
            TimeFilter tf = Converter.getTimeFilter(timeFilter);
            HostFilter hf = Converter.getHostFilter(hostFilter, context);
            IDFilter2 idf = Converter.getIDFilter2(eventIdFilter);
            TNConnection connection = null;
            try {
                int maxRows = Security.getAdministratorSettingAsInt(context, PlatformSettingsKeys.MAX_DATABASE_ROWS);
                connection = context.beginConnection();
                Criteria crit = new Criteria();
                if (maxRows>0) 
                    crit.setMaxRows(maxRows+1);
                if (tf != null)
                    tf.appendToCriteria(crit, "webreputationevents", "LogDate");
                if (idf != null)
                    idf.appendToCriteria(crit, "webreputationevents", "WebReputationEventID");
                // Unlike the time and ID filters, the host filter is applied even when the caller
                // passed none.
                hf.appendToCriteria(crit, "webreputationevents", "HostID", true, connection);
                // Ordering by event ID keeps the rows kept under the limit the same from call to
                // call.
                crit.orderBy("webreputationevents", "WebReputationEventID", WebReputationEventAttributes.getType("WebReputationEventID"), true);
                List<WebReputationJSONEvent> list = WebReputationEventPeer.doSelect(crit, connection);
                // Trimming happens before populateSummaryFields so summary lookups run only for
                // the rows actually returned. With a limit of 1000 and 1001 rows fetched, 1000 are
                // kept and the result is flagged truncated.
                if (maxRows>0 && crit.getTotal() > maxRows) {
                    returnList.setTruncated(true);
                    list = list.subList(0, maxRows);
                }
                WebReputationEventPeer.populateSummaryFields(list, new HostNameProvider(connection), new TagSummaryProvider(), connection); 
                returnList.setWebReputationEvents(Converter.getWebReputationEventTransports(list).toArray(new WebReputationEventTransport[0]));               
            } finally {
                if (context != null) {
                    context.close(connection);
                }
            }           
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null)
                context.warnIfOpenConnections();
        }
        return returnList;
    }
    private Map<IHostSettingInfo, String> getToSaveHostSettingMap(EditableSettingTransport[] editableSettings, TNSession session) throws ValidationException {
        if (editableSettings == null)
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "editableSettings" }));
        // Every entry is null-checked before any entry is changed, so one bad entry rejects the
        // whole batch before preProcess or unit conversion alters any of them.
        for (EditableSettingTransport est : editableSettings) {
            if (est.getSettingKey()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "settingKey" }));
            if (est.getSettingValue()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull",  new Object[] { "settingValue" }));
            if (est.getSettingUnit()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull",  new Object[] { "settingUnit" }));
        }
        Map<IHostSettingInfo, String> toSave = new HashMap<IHostSettingInfo, String>();
        for (EditableSettingTransport editableSetting : editableSettings) {       
            // This and the conversion below change the caller's transport objects in place. After
            // this loop, their value and unit reflect what was validated and saved.
            preProcess(editableSetting);
            IHostSettingInfo info = SystemSettingEditableFactory.getHostSettingInfo(editableSetting.getSettingKey());
            EnumEditableSettingUnit expectedUnit = Converter.getEnumEditableSettingUnit(info);
            if (expectedUnit == null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "expectedUnit" }));
            if (!editableSetting.getSettingUnit().equals(expectedUnit)) {
                // The value is converted into the unit the setting stores before validation, so
                // validate() always sees the stored unit. The transport's unit is then updated to
                // match, which keeps the two consistent.
                String convertedValue = Converter.unitConversion(editableSetting.getSettingValue(), editableSetting.getSettingUnit(), expectedUnit);
                editableSetting.setSettingValue(convertedValue);
                editableSetting.setSettingUnit(expectedUnit);
            }
            info.validate(editableSetting.getSettingValue(), false, session);
            // If two entries resolve to equal setting infos, the later entry's value replaces the
            // earlier one in the map.
            toSave.put(info, editableSetting.getSettingValue());
        }
        return toSave;
    }
    private Map<ISystemSettingInfo, String> getToSaveSystemSettingMap(EditableSettingTransport[] editableSettings, TNSession session) throws ValidationException {
        if (editableSettings == null)
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "editableSettings" }));
        // As in the host variant, all entries are checked for nulls before any of them is changed.
        for (EditableSettingTransport est : editableSettings) {
            if (est.getSettingKey()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull",  new Object[] { "settingKey" }));
            if (est.getSettingValue()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "settingValue" }));
            if (est.getSettingUnit()==null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "settingUnit" }));
        }
        Map<ISystemSettingInfo, String> toSave = new HashMap<ISystemSettingInfo, String>();
        for (EditableSettingTransport editableSetting : editableSettings) {
            // The steps here match getToSaveHostSettingMap, except that keys are resolved as
            // system settings.
            preProcess(editableSetting);
            ISystemSettingInfo info = SystemSettingEditableFactory.getSystemSettingInfo(editableSetting.getSettingKey());
            EnumEditableSettingUnit expectedUnit = Converter.getEnumEditableSettingUnit(info);
            if (expectedUnit == null)
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[] { "expectedUnit" }));
            if (!editableSetting.getSettingUnit().equals(expectedUnit)) {
                String convertedValue = Converter.unitConversion(editableSetting.getSettingValue(), editableSetting.getSettingUnit(), expectedUnit);
                editableSetting.setSettingValue(convertedValue);
                editableSetting.setSettingUnit(expectedUnit);
            }
            info.validate(editableSetting.getSettingValue(), false, session);

            toSave.put(info, editableSetting.getSettingValue());
        }
        return toSave;
    }
    
    @Override
    public EditableSettingStoredTransport[] systemSettingGet(EnumEditableSettingKey[] keys, String sID) throws RemoteException, ManagerException, ManagerAuthenticationException, ManagerTimeoutException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = context.beginConnection();
            List<EditableSettingStoredTransport> returnList = new ArrayList<EditableSettingStoredTransport>();
            // Results come back in the same order as the requested keys.
            for (EnumEditableSettingKey key : keys) {
                ISystemSettingInfo info = SystemSettingEditableFactory.getSystemSettingInfo(key);
                // A single T0-only key requested from a non-T0 context fails the whole request,
                // and no values are returned.
                if (info.isT0() && !context.isT0()) {
                    throw new AuthorizationException();
                }
                Setting s = Settings.loadSystemSetting(info, con);
                EditableSettingStoredTransport returnedTransport = Converter.getEditableSettingStoredTransport(s, key, info);
                // The stored list-ID prefix is removed so callers get back the plain ID they
                // originally sent.
                postProcess(returnedTransport);
                returnList.add(returnedTransport);
            }
            return returnList.toArray(new EditableSettingStoredTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }
    private void delete(TransportObject t, int[] ids, String sID) throws ManagerException {
        authenticateUser(sID);
        try {
            List<Integer> idList = new ArrayList<Integer>();
            // A null ids array is treated as empty, and the delete command still executes with an
            // empty list.
            if (ids == null) 
                ids = new int[0];
            for (int id : ids) {
                idList.add(new Integer(id));
            }
            ICommand deleteCommand = CommandFactory.getDeleteCommand(t, idList, context);
            deleteCommand.execute();
        } catch (Exception ex) {
             throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.warnIfOpenConnections();
            }
        }
    }
    private TransportObject save(TransportObject t, String sID, ModuleCode mc) throws ManagerException {
        authenticateUser(sID);
        // The license check comes before any connection is opened, so an unlicensed module fails
        // without touching the database.
        if (mc != null && !ManagerGlobals.isLicensed(mc, context)) {
            ManagerAuthorizationException mae = new ManagerAuthorizationException();
            mae.setFaultReason(PlatformResources.NOT_LICENSED_SHORT.getString(coreRM.getLocale()));
            throw mae;
        }
        TNConnection con = null;
        try {                         
            IParameters p = ParametersFactory.getParameters(t);
            con = context.beginConnection();
            PersistentObject<?> po = Persistence1Factory.createOrRetrieve(t, p, con);
            // The connection is closed before the save command runs and reopened afterwards to
            // build the returned transport from the saved object.
            context.close(con);
            ISaveCommand saveCommand = CommandFactory.getSaveCommand(po, context);
            saveCommand.execute();        
            con = context.beginConnection();
            return TransportFactory.getTransport(saveCommand.getSaved(), con);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                // If the failure happened after the close above and before reopening, con may
                // already be closed. The isConnectionClear check keeps the final close from
                // running on it again.
                if (con!= null && !con.isConnectionClear())
                    context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }
    
    private void preProcess(EditableSettingTransport es) {
        if (EnumEditableSettingUnit.PORTLIST_ID.equals(es.getSettingUnit())) {
            // The prefix marks the value as a port list ID in stored form. postProcess removes it
            // again when the setting is read back.
            es.setSettingValue("PORTLISTID:" + es.getSettingValue());
        }
        if (EnumEditableSettingUnit.IPLIST_ID.equals(es.getSettingUnit())) {
            es.setSettingValue("IPLISTID:" + es.getSettingValue());
        }
    }
    private void postProcess(EditableSettingTransport es) {
        if (es.getSettingValue() ==null)
            return;
        if (EnumEditableSettingUnit.PORTLIST_ID.equals(es.getSettingUnit())) {
            // replaceAll removes every occurrence of the prefix, not only a leading one. A null
            // value is left as it is.
            es.setSettingValue(es.getSettingValue().replaceAll("PORTLISTID:",""));
        }
        if (EnumEditableSettingUnit.IPLIST_ID.equals(es.getSettingUnit())) {
            es.setSettingValue(es.getSettingValue().replaceAll("IPLISTID:",""));
        }
    }
    @Override
    public AlertStatusTransport[] alertStatusRetrieve(int count, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException  {
        authenticateUser(sID);
        TNConnection connection = null;
        List<AlertItem> fullList = null;
        try {
            connection = context.beginConnection();
            // A null filter transport is passed, so alerts are gathered with the default host
            // filter for this context. Non-host alerts are included as well.
            HostFilter hostFilte = Converter.getHostFilter(null, context);
            boolean includeNonHost = true;
            AlertState state = AlertUtilities.getAlertState(hostFilte, includeNonHost, null, false, false, coreRM.getLocale(), connection);
            fullList = AlertItem.convertList(state.getAlerts(), connection);
            ArrayList<AlertItem> topList = new ArrayList<AlertItem>();
            // Sorting a copy leaves fullList in its original order.
            topList.addAll(fullList);
            // Newest first. An alert with no date is treated as the epoch, so undated alerts sort
            // after all dated ones.
            Collections.sort(topList, (item1, item2) ->  {
                        Date d1 = item1.getAlertDate();
                        if (d1 == null)
                            d1 = new Date(0);
                        Date d2 = item2.getAlertDate();
                        if (d2 == null)
                            d2 = new Date(0);
                        return d2.compareTo(d1);
                    });
            // A count of zero or less returns every alert. Otherwise only the first count remain:
            // with 10 alerts and a count of 3, the 3 newest are kept.
            if (count > 0) {
                while (topList.size() > count)
                    topList.remove(count);
            }
            List<AlertStatusTransport> returnList = Converter.getAlertStatusTransport(topList);           
            return returnList.toArray(new AlertStatusTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(connection);
                context.warnIfOpenConnections();
            }
        }
    }
    
    private List<HostDetailTransport> retrieveHostDetail(Criteria crit, EnumHostDetailLevel hostDetailLevel, TNConnection connection) throws ManagerException {
        try {
            List<Host> hostList = HostPeer.doSelectNoHidden(crit, connection);
            List<HostDetailTransport> returnList = new ArrayList<HostDetailTransport>();
            // Summary fields are filled for the whole list in one call before any transports are
            // built. The detail level decides how much configuration information is loaded.
            HostPeer.populateSummaryFields(hostList, null, null, null, null, null, null, null, null, connection, Converter.getConfigurationInformationProviderLevel(hostDetailLevel));
            for (Host host: hostList) {
                HostCloudDataHolder cloudDataHolder = null;
                // Cloud data is looked up only for cloud hosts. Other hosts get a null holder.
                if (host.isCloudObject()) {
                    cloudDataHolder = getHostCloudData(host, connection);
                }   
                returnList.add(Converter.getHostDetailTransport(host, cloudDataHolder, connection));
            }
            return returnList;
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        }
    }
    
    private HostCloudDataHolder getHostCloudData(Host host, TNConnection connection) throws SQLException {
        HostCloudDataHolder cloudDataHolder = new HostCloudDataHolder();
        // The holder is returned empty when the host is missing, is not a cloud object, or there
        // is no connection.
        if (host != null && host.isCloudObject() && connection != null) {
            // Only the two recognised cloud resource types set an object type. Any other type
            // leaves it unset.
            if (CloudResourceType.AWS_EC2_INSTANCE.getTypeCode() == host.getCloudObjectType()) {
                cloudDataHolder.setCloudObjectType(EnumCloudObjectType.AMAZON_VM);
            } else if (CloudResourceType.VCLOUD_VIRTUAL_MACHINE.getTypeCode() == host.getCloudObjectType()) {
                cloudDataHolder.setCloudObjectType(EnumCloudObjectType.VCLOUD_VM);
            }

            try {            	
                CloudInstance cloudInstance = CloudInstancePeer.retrieveByHostID(host.getHostID(), connection);
                if (cloudInstance != null) {
                	// Null IDs from the cloud instance become empty strings, so the transport
                	// never carries null for them.
                	cloudDataHolder.setCloudObjectInternalUniqueId(cloudInstance.getExternalID() == null ? "" : cloudInstance.getExternalID());
                	cloudDataHolder.setCloudObjectInstanceId(cloudInstance.getInstanceID() == null ? "" : cloudInstance.getInstanceID());
                    cloudDataHolder.setCloudObjectImageId(cloudInstance.getImageID() == null ? "" : cloudInstance.getImageID());
                }
            } catch (SQLException sqlEx) {
            	throw sqlEx;
            }            
        }        
        return cloudDataHolder;
    }
    
    @Override
    public HostDetailTransport[] hostDetailRetrieve(HostFilterTransport hostFilter, EnumHostDetailLevel hostDetailLevel, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        List<HostDetailTransport> returnTransportList = new ArrayList<HostDetailTransport>();
        TNConnection con = null;
        try {
            con = context.beginConnection();
            HostFilter hf = Converter.getHostFilter(hostFilter, context);
            Criteria crit = new Criteria();
            // Unlike the by-name lookup, the host filter here applies its own restrictions through
            // appendToCriteria.
            hf.appendToCriteria(crit, "hosts", "HostID", con);
            returnTransportList = retrieveHostDetail(crit, hostDetailLevel, con);
            return returnTransportList.toArray(new HostDetailTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
    }
    
    @Override
    public HostDetailTransport[] hostDetailRetrieveByName(String hostname, EnumHostDetailLevel hostDetailLevel, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        List<HostDetailTransport> returnTransportList = new ArrayList<HostDetailTransport>();
        TNConnection con = null;
        try {        	
        	// A null hostname is rejected before a connection opens. That is why the finally block
        	// checks con for null.
        	if ( hostname == null)
        		throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull",  new Object[] { "hostname" }));
            
            con = context.beginConnection();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            Criteria crit = new Criteria(new Where("Hostname", hostname));
            // Host view restrictions are added so that a name match returns only hosts this
            // context is allowed to see.
            HostFilter.appendToCriteriaHostViewRestrictions(context, crit, "hosts", "HostID", hostGroups, securityProfiles);
            returnTransportList = retrieveHostDetail(crit, hostDetailLevel, con);
            return returnTransportList.toArray(new HostDetailTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
            	if (con != null && !con.isConnectionClear())
            		context.close(con);
            	context.warnIfOpenConnections();
            }
        }
    }
    
    private Integer retrieveHostGroupIDByHostGroupExternalID(String hostGroupExternalID) throws ManagerException {
    	// A null external ID yields null, which is distinct from the -1 returned when no host
    	// group matches.
    	if (hostGroupExternalID == null) {
    		return null;
    	}
    	Integer hostGroupID = new Integer(-1);
    	TNConnection con = null;
        try {
            con = context.beginConnection();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(new Where("hostgroups", "ExternalID", Where.EQUAL, Types.VARCHAR, hostGroupExternalID)), con);
            // If several host groups share the external ID, the first one returned is used.
            if (hostGroups.size() > 0)
            {
            	HostGroup hostGroup = hostGroups.get(0);
            	hostGroupID = hostGroup.getHostGroupID();
            }
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, coreRM);
        } finally {
            if (context != null) {
                context.close(con);
                context.warnIfOpenConnections();
            }
        }
        return hostGroupID;
    }   
}
