package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.commoncore.detectionengine.SecurityConfigurationElementAssignmentAction;
import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.manager.core.command.HostClearRecommendationsCommand;
import com.dranotix.manager.core.command.HostScanForRecommendationsCommand;
import com.dranotix.manager.core.db.HostGroup;
import com.dranotix.manager.core.db.HostGroupPeer;
import com.dranotix.manager.core.db.HostRecoMemQuery;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.core.db.view.LightHostPeer;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.RecommendationUtilities;
import com.dranotix.manager.core.util.SecurityProfileChainUtils;
import com.dranotix.manager.webclient.webservice.WsBindingImplBase;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Select;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.integrity.IntegrityPluginConstants;
import com.pelsavio.ds.integrity.db.IntegrityRule;
import com.pelsavio.ds.integrity.db.IntegrityRuleOverride;
import com.pelsavio.ds.integrity.db.IntegrityRuleOverridePeer;
import com.pelsavio.ds.integrity.db.IntegrityRulePeer;
import com.pelsavio.ds.integrity.detectionengine.IntegrityRecommendationPlugins;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.loginspection.LogInspectionPluginConstants;
import com.pelsavio.ds.loginspection.db.LogInspectionRule;
import com.pelsavio.ds.loginspection.db.LogInspectionRuleOverride;
import com.pelsavio.ds.loginspection.db.LogInspectionRuleOverridePeer;
import com.pelsavio.ds.loginspection.db.LogInspectionRulePeer;
import com.pelsavio.ds.loginspection.detectionengine.LogInspectionRecommendationPlugins;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionType;
import com.pelsavio.ds.network.db.ConnectionTypeOverride;
import com.pelsavio.ds.network.db.ConnectionTypeOverridePeer;
import com.pelsavio.ds.network.db.ConnectionTypePeer;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.network.db.PayloadFilter2Override;
import com.pelsavio.ds.network.db.PayloadFilter2OverridePeer;
import com.pelsavio.ds.network.db.PayloadFilter2Peer;
import com.pelsavio.ds.network.detectionengine.NetworkRecommendationPlugins;
import com.pelsavio.ds.network.detectionengine.NetworkRecommendationUtilities;
import com.pelsavio.ds.platform.objects.Resource;
import com.pelsavio.ds.platform.objects.mt.TNConnection;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ManagerSoapBindingImpl extends WsBindingImplBase implements Manager {

    private void appendExternalFilterToCriteria(Criteria crit, String hostTableName, String hostIDColumnName, List<HostGroup> allHostGroups, ExternalFilterTransport externalFilter) throws ManagerException {

        boolean additionalSecurityRequired = true;
        Where hostWhere = null;

        if (externalFilter.getType().equals(EnumExternalFilterType.HOSTS_IN_EXT_GROUP)) {
            Integer hostGroupID = retrieveHostGroupIDByHostGroupExternalID(externalFilter.getHostGroupExternalID());
            if (hostGroupID != null) {
                hostWhere = new Where(hostTableName, hostIDColumnName, Where.IN, Select.SelectHelper.create("hosts", "HostID",
                        new Criteria(new Where("hosts", "HostGroupID", Where.EQUAL, Types.INTEGER, hostGroupID))));
            } else {
                // This can be done using a subselect to where="hostIDColumnName IN (select hostid from Hosts where HostGroupID IS NULL)
                hostWhere = new Where(hostTableName, hostIDColumnName, Where.IN, Select.SelectHelper.create("hosts", "HostID",
                        new Criteria(new Where("hosts", "HostGroupID", Where.IS_NULL))));
            }
        } else if (externalFilter.getType().equals(EnumExternalFilterType.HOSTS_IN_EXT_GROUP_AND_ALL_SUBGROUPS)) {
            Integer hostGroupID = retrieveHostGroupIDByHostGroupExternalID(externalFilter.getHostGroupExternalID());
            if (hostGroupID != null) {
                ArrayList<Integer> hostGroupIDs = new ArrayList<Integer>();
                hostGroupIDs.add(hostGroupID);
                HostGroupPeer.getIDsForSubGroupsOf(hostGroupID, allHostGroups, hostGroupIDs);
                hostWhere = new Where(hostTableName, hostIDColumnName, Where.IN, Select.SelectHelper.create("hosts", "HostID",
                        new Criteria().where("hosts", "HostGroupID", Where.IN, Types.INTEGER, hostGroupIDs.toArray())));
            }
        } else if (externalFilter.getType().equals(EnumExternalFilterType.SPECIFIC_EXT_HOST)) {
            if (externalFilter.getHostExternalID() != null) {
                hostWhere = new Where(hostTableName, hostIDColumnName, Where.IN, Select.SelectHelper.create("hosts", "HostID",
                        new Criteria(new Where("hosts", "ExternalID", Where.EQUAL, Types.VARCHAR, externalFilter.getHostExternalID()))));
            }
        }

        if (hostWhere != null) {
            crit.where(Where.AND, hostWhere);
        }

        if (additionalSecurityRequired && Security.hostViewAllowed(this.context) == 1) {
            try {
                crit.where(Where.AND, Security.getWhereForMyHosts(hostTableName, hostIDColumnName, this.context));
            } catch (SQLException ex) {
                throw Converter.getManagerException(ex, coreRM);
            }
        }

    }

    @Override
    public HostDetailTransport[] hostDetailRetrieveByExternal(ExternalFilterTransport externalFilter, EnumHostDetailLevel hostDetailLevel, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        List<HostDetailTransport> returnTransportList = new ArrayList<HostDetailTransport>();
        TNConnection con = null;
        try {
            con = this.context.beginConnection();
            if (externalFilter.getType() == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidHostFilterNullType"));
            }
            Criteria crit = new Criteria();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            appendExternalFilterToCriteria(crit, "hosts", "HostID", hostGroups, externalFilter);
            returnTransportList = retrieveHostDetail(crit, hostDetailLevel, con);
            return returnTransportList.toArray(new HostDetailTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                this.context.close(con);
                this.context.warnIfOpenConnections();
            }
        }
    }

    @Override
    public HostDetailTransport[] hostDetailRetrieveByNameStartsWith(String startsWithHostname, EnumHostDetailLevel hostDetailLevel, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerException {
        authenticateUser(sID);
        List<HostDetailTransport> returnTransportList = new ArrayList<HostDetailTransport>();
        TNConnection con = null;
        try {
            if (startsWithHostname == null) {
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull",
                        new Object[]{"startsWithHostname"}));
            }
            con = this.context.beginConnection();
            List<HostGroup> hostGroups = HostGroupPeer.doSelect(new Criteria(), con);
            List<SecurityProfile> securityProfiles = SecurityProfilePeer.doSelect(new Criteria(), con);
            Criteria crit = new Criteria(new Where("Hostname", Where.Operator.LIKE_CASE_INSENSITIVE, Types.Type.VARCHAR, startsWithHostname + "%"));

            HostFilter.appendToCriteriaHostViewRestrictions(this.context, crit, "hosts", "HostID", hostGroups, securityProfiles);

            returnTransportList = retrieveHostDetail(crit, hostDetailLevel, con);
            return returnTransportList.toArray(new HostDetailTransport[0]);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                if (con != null && !con.isConnectionClear()) {
                    this.context.close(con);
                }
                this.context.warnIfOpenConnections();
            }
        }
    }

    @Override
    public void hostRecommendationScan(int[] hostIDs, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        authenticateUser(sID);
        try {
            List<Integer> ids = new ArrayList<Integer>(hostIDs.length);
            for (int hostID : hostIDs) {
                ids.add(Integer.valueOf(hostID));
            }
            HostScanForRecommendationsCommand cmd = new HostScanForRecommendationsCommand(ids, this.context);
            cmd.execute();
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                this.context.warnIfOpenConnections();
            }
        }
    }

    @Override
    public void hostRecommendationsClear(int[] hostIDs, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        authenticateUser(sID);
        try {
            List<Integer> ids = new ArrayList<Integer>(hostIDs.length);
            for (int hostID : hostIDs) {
                ids.add(Integer.valueOf(hostID));
            }
            HostClearRecommendationsCommand cmd = new HostClearRecommendationsCommand(ids, this.context);
            cmd.execute();
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                this.context.warnIfOpenConnections();
            }
        }
    }

    @Override
    public void hostRecommendationsResolve(int hostID, int type, int[] ruleIDs, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        authenticateUser(sID);
        TNConnection con = null;
        try {
            con = this.context.beginConnection();
            List<Integer> objectIDs = new ArrayList<Integer>(ruleIDs.length);
            for (int id : ruleIDs) {
                objectIDs.add(Integer.valueOf(id));
            }
            SecurityConfigurationElementAssignmentAction.ElementType elementType = Converter.getElementTypeByLegacyType(type);
            HostRecoMemQuery.resolveHostRecommendation(hostID, elementType, objectIDs, con);
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        } finally {
            if (this.context != null) {
                this.context.close(con);
                this.context.warnIfOpenConnections();
            }
        }
    }

    @Override
    public int[] hostRecommendationRuleIDsRetrieve(int hostID, int type, boolean onlyunassigned, String sID) throws RemoteException, ManagerTimeoutException, ManagerAuthenticationException, ManagerValidationException, ManagerException {
        authenticateUser(sID);
        try {
            try (TNConnection connection = this.context.beginConnection()) {
                SecurityConfigurationElementAssignmentAction.ElementType elementType = Converter.getElementTypeByLegacyType(type);
                Integer hostSecurityProfileID = LightHostPeer.retrieveByPK(hostID, connection).getSecurityProfileID();

                LinkedList<Integer> profileChain = null;
                if (hostSecurityProfileID != null) {
                    profileChain = SecurityProfileChainUtils.getProfileInheritanceChain(hostSecurityProfileID, connection);
                }
                Set<Integer> ruleIdList = null;
                if (elementType.equals(NetworkPluginConstants.APPLICATIONTYPE)) {
                    // nothing to do for application types
                } else if (elementType.equals(NetworkPluginConstants.FIREWALLRULE)) {
                    // nothing to do for firewall rules
                } else if (elementType.equals(NetworkPluginConstants.PAYLOADFILTER)) {

                    // get ctids and pf2ids from the recommendations table
                    Set<Integer> ctsRecommended = HostRecoMemQuery.getHostObjIDsForHost(hostID, NetworkPluginConstants.APPLICATIONTYPE, connection);
                    Set<Integer> pfsRecommended = HostRecoMemQuery.getHostObjIDsForHost(hostID, NetworkPluginConstants.PAYLOADFILTER, connection);
                    // find pf2s which contain ids from ct and pf id sets
                    Criteria payloadFilter2Criteria = new Criteria(
                            new Where(
                                    new Where("PayloadFilter2ID", Where.IN, Types.Type.INTEGER, pfsRecommended.toArray()),
                                    Where.OR,
                                    new Where("ConnectionTypeID", Where.IN, Types.Type.INTEGER, ctsRecommended.toArray())))
                            .addPropertiesToPopulate(new String[]{"PayloadFilter2ID", "ConnectionTypeID",
                        "RecommendationsMode", "Type"});
                    List<PayloadFilter2> payloadFilter2s = PayloadFilter2Peer.doSelectForOverride(payloadFilter2Criteria, connection);
                    // add the ct ids associated with those pf2s to the superset
                    for (PayloadFilter2 pf : payloadFilter2s) {
                        Integer ct = pf.getConnectionTypeID();
                        if (!ctsRecommended.contains(ct)) {
                            ctsRecommended.add(ct);
                        }
                    }
                    Criteria connectionTypeCriteria =
                            new Criteria(new Where("ConnectionTypeID", Where.IN, Types.Type.INTEGER, ctsRecommended.toArray()))
                            .addPropertiesToPopulate(new String[]{"ConnectionTypeID", "RecommendationsMode"});
                    List<ConnectionType> connectionTypes = ConnectionTypePeer.doSelectForOverride(connectionTypeCriteria, connection);
                    List<ConnectionTypeOverride> ctos = ConnectionTypeOverridePeer.getConnectionTypeOverridesFor(hostID, profileChain, connection);
                    ConnectionTypeOverridePeer.apply(connectionTypes, ctos, false, profileChain);
                    List<PayloadFilter2Override> pfos = PayloadFilter2OverridePeer.getPayloadFilter2OverridesFor(hostID, profileChain, connection);
                    PayloadFilter2OverridePeer.apply(payloadFilter2s, pfos, false, profileChain);
                    SecurityConfigurationElementAssignmentAction.ElementType[] types = new SecurityConfigurationElementAssignmentAction.ElementType[]{NetworkPluginConstants.PAYLOADFILTER,NetworkPluginConstants.APPLICATIONTYPE};
                    Collection<HostRecoMemQuery.Recommendation> recommendations = HostRecoMemQuery.getRecommendations(hostID, HostRecoMemQuery.getMaskedIndexInfos(types,
                            connection), connection);
                    ruleIdList = NetworkRecommendationUtilities.getEffectiveIPSFilterIDsRecommendedForAssignment(recommendations, connectionTypes, payloadFilter2s);
                    if (onlyunassigned) {
                        Set<Integer> assigned = NetworkRecommendationPlugins.PayloadFilterRecommendationStringGenerator.getAssignedPayloadFilter2s(hostID, profileChain, connection);
                        for (Integer id : assigned) {
                            ruleIdList.remove(id);
                        }
                    }
                } else if (elementType.equals(IntegrityPluginConstants.INTEGRITYRULE)) {
                    Set<Integer> integrityRuleIds = HostRecoMemQuery
                            .getHostObjIDsForHost(hostID, IntegrityPluginConstants.INTEGRITYRULE, connection);
                    List<IntegrityRule> integrityRules = IntegrityRulePeer
                            .doSelect(new Criteria(new Where("IntegrityRuleID", Where.IN, Types.INTEGER, integrityRuleIds.toArray()))
                                    .addPropertiesToPopulate(new String[]{"IntegrityRuleID",
                                        "RecommendationsMode"}), connection);
                    List<IntegrityRuleOverride> iros = IntegrityRuleOverridePeer.getIntegrityRuleOverridesFor(hostID, profileChain, connection);
                    IntegrityRuleOverridePeer.apply(integrityRules, iros, false, profileChain);
                    SecurityConfigurationElementAssignmentAction.ElementType[] types = new SecurityConfigurationElementAssignmentAction.ElementType[]{IntegrityPluginConstants.INTEGRITYRULE};
                    Collection<HostRecoMemQuery.Recommendation> recommendations = HostRecoMemQuery.getRecommendations(hostID, HostRecoMemQuery.getMaskedIndexInfos(types,
                            connection), connection);
                    ruleIdList = RecommendationUtilities.getEffectiveIDsRecommendedForAssignment(recommendations, integrityRules, elementType);
                    if (onlyunassigned) {
                        Set<Integer> assigned = IntegrityRecommendationPlugins.IntegrityRecommendationStringGenerator.getAssigned(hostID, profileChain, connection);
                        for (Integer id : assigned) {
                            ruleIdList.remove(id);
                        }
                    }
                } else if (elementType.equals(LogInspectionPluginConstants.LOGINSPECTIONRULE)) {
                    Set<Integer> logInspectionRuleIds = HostRecoMemQuery
                            .getHostObjIDsForHost(hostID, LogInspectionPluginConstants.LOGINSPECTIONRULE, connection);
                    List<LogInspectionRule> logInspectionRules = LogInspectionRulePeer
                            .doSelect(new Criteria(new Where("LogInspectionRuleID", Where.IN, Types.INTEGER, logInspectionRuleIds
                                    .toArray())).addPropertiesToPopulate(new String[]{"LogInspectionRuleID",
                                        "RecommendationsMode"}), connection);
                    List<LogInspectionRuleOverride> liros = LogInspectionRuleOverridePeer.getLogInspectionRuleOverridesFor(hostID, profileChain, connection);
                    LogInspectionRuleOverridePeer.apply(logInspectionRules, liros, false, profileChain);
                    SecurityConfigurationElementAssignmentAction.ElementType[] types = new SecurityConfigurationElementAssignmentAction.ElementType[]{LogInspectionPluginConstants.LOGINSPECTIONRULE};
                    Collection<HostRecoMemQuery.Recommendation> recommendations = HostRecoMemQuery.getRecommendations(hostID, HostRecoMemQuery.getMaskedIndexInfos(types,
                            connection), connection);
                    ruleIdList = RecommendationUtilities.getEffectiveIDsRecommendedForAssignment(recommendations, logInspectionRules, elementType);
                    if (onlyunassigned) {
                        Set<Integer> assigned = LogInspectionRecommendationPlugins.LogInspectionRecommendationStringGenerator.getAssigned(hostID, profileChain, connection);
                        for (Integer id : assigned) {
                            ruleIdList.remove(id);
                        }
                    }
                }

                if (ruleIdList != null) {
                    int[] ids = new int[ruleIdList.size()];
                    int i = 0;
                    for (Integer id : ruleIdList) {
                        ids[i++] = id;
                    }
                    return ids;
                } else {
                    return new int[0];
                }
            }
        } catch (Exception ex) {
            throw Converter.getManagerException(ex, this.coreRM);
        }
    }

}
