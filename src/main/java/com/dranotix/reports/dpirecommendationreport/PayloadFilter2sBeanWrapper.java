/*
 * Adapts the rule list bean so a report can drive it without a screen. init copies the session,
 * resource manager and locale onto the bean, picks a host or a policy from the HostFilter, and
 * loads direct and inherited assignments plus all connection types. After that, filterRules can
 * run repeatedly with different assign filters. Each run reselects, annotates and sorts this.list,
 * which the caller reads through getList. Failed view checks throw AuthenticationException, and
 * data errors throw ModelException.
 */
package com.dranotix.reports.dpirecommendationreport;

import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.commoncore.webclient.helpers.Grouping2;
import com.dranotix.commoncore.webclient.helpers.Helpers2;
import com.dranotix.commoncore.webclient.helpers.Paging2;
import com.dranotix.commoncore.webclient.util.AuthenticationException;
import com.dranotix.commoncore.webclient.util.ModelException;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.Host;
import com.dranotix.manager.core.db.HostPeer;
import com.dranotix.manager.core.db.SecurityProfile;
import com.dranotix.manager.core.db.SecurityProfilePeer;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.webclient.AssignableCollectionModelBean;
import com.dranotix.manager.webclient.ScreenBean;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.network.db.ConnectionTypePeer;
import com.pelsavio.ds.network.models.PayloadFilter2sBean;
import com.pelsavio.ds.platform.objects.PlatformResources;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.util.Collections;
import java.util.Set;

public class PayloadFilter2sBeanWrapper extends PayloadFilter2sBean {
    /**
     * Set by init and used by setupAssignable, while filterRules takes its own session argument.
     */
    private TNSession session = null;                    

    void init(HostFilter _hostFilter, ResourceManager dsmResourceManager, TNSession session) throws ModelException, AuthenticationException {
        this.session = session;
        this.rm = dsmResourceManager;
        this.namespace = NetworkPluginConstants.NAMESPACE;
        this.locale = session.getContext().getLocale();
        // A host ID wins over a security profile ID, and the profile ID is used only when the host
        // ID is null.
        if(_hostFilter.getHostID() != null) {
            this.setHostID(_hostFilter.getHostID());
        }else{
            this.setSecurityProfileID(_hostFilter.getSecurityProfileID());
        }
        this.setAssigning(true);
        this.setEditable(false);
        setupAssignable();
    }

    private void setupAssignable() throws ModelException, AuthenticationException {
        // A missing license only sets a message on the bean. Setup goes on and data is still
        // loaded.
        if (!ManagerGlobals.isLicensed(NetworkPluginConstants.DPI, session.getContext())) {
            setMessage(ScreenBean.SEVERITY_LICENSE, PlatformResources.NOT_LICENSED.getString(this.locale));
        }

        Set<AssignableCollectionModelBean.Assignment> assignments = null;
        Set<AssignableCollectionModelBean.Assignment> inheritedAssignments = null;

        // For a host, inherited assignments come from the host's own policy; for a policy, they
        // come from its parent policy. inheritedAssignments stays null when there is none.
        if (isForHost()) {
            Integer hostID = getHostID();

            // The view check runs before any data is read, and its exception propagates unwrapped.
            if (!Security.canViewHost(session.getContext(), hostID)) {
                throw new AuthenticationException("Invalid access, not allowed to view host id: " + hostID);
            }

            try {
                // The host's policy ID has to be set here, before the inherited lookup below reads
                // it. Any failure in this block, including one from extendSetupAssignableForHost,
                // is reported as the host not being found.
                Host currentHost = HostPeer.retrieveByPK(hostID, session);
                setCurrentHost(currentHost);
                setHostSecurityProfileID(currentHost.getSecurityProfileID());

                extendSetupAssignableForHost(session);
            } catch (Exception ex) {
                throw new ModelException("Could not find host id: " + hostID, ex);
            }

            try {
                assignments = getHostAssignments(getHostID(), session);
                c_assignments = getConnectionTypeHostAssignments(getHostID(), session);
                if (getHostSecurityProfileID() != null) {
                    inheritedAssignments = getSecurityProfileAssignments(getHostSecurityProfileID(), session);
                    c_inheritedAssignments = getConnectionTypeSecurityProfileAssignments(getHostSecurityProfileID(), session);
                }
            } catch (Exception ex) {
                throw new ModelException("Error loading data", ex);
            }
        } else {
            Integer securityProfileID = getSecurityProfileID();

            if (!Security.canViewSecurityProfile(session.getContext(), securityProfileID)) {
                throw new AuthenticationException("Invalid access, not allowed to view security profile id: " + securityProfileID);
            }

            try {
                extendSetupAssignableForSecurityProfile(session);
            } catch (Exception ex) {
                throw new ModelException("Could not find security profile id: " + securityProfileID, ex);
            }

            try {
                assignments = getSecurityProfileAssignments(securityProfileID, session);
                c_assignments = getConnectionTypeSecurityProfileAssignments(securityProfileID, session);
                // The profile is read again here only to find its parent.
                SecurityProfile profile = SecurityProfilePeer.retrieveByPK(securityProfileID, session);

                if (profile.getParentSecurityProfileID() != null) {
                    inheritedAssignments = getSecurityProfileAssignments(profile.getParentSecurityProfileID(), session);
                    c_inheritedAssignments = getConnectionTypeSecurityProfileAssignments(profile.getParentSecurityProfileID(), session);
                }
            } catch (Exception ex) {
                throw new ModelException("Error loading data", ex);
            }
        }

        // Both sets are stored even when null.
        setAssignments(assignments);
        setInheritedAssignments(inheritedAssignments);

        try {
            // All connection types are loaded, since the criteria are empty.
            this.connectionTypes = ConnectionTypePeer.doSelect(new Criteria(), session);
        } catch (Exception ex) {
            throw new ModelException("Error loading data", ex);
        }
    }

    /**
     * Each call replaces the assign filter and this.list. It either returns true or throws, and
     * never returns false.
     */
    public boolean filterRules(TNSession session, int assignFilter) throws ModelException {
        this.setAssignFilter(assignFilter);
        
        setupSearchAndSortRequirement(session.getContext());
        // Paging and grouping are passed as null to both Helpers2 calls.
        Paging2 paging = null;
        Grouping2 grouping = null;
    
        try {
            Criteria crit = new Criteria();
            applyCustomCriteria(crit);
            Helpers2.preSelect(crit, this.sorting, paging, this.search, grouping);
            // After the select, summary fields are filled and the assigning hook runs on the new
            // rows before postSelect sees them.
            this.list = doSelect(crit, session);
            populateSummaryFields(session);
            assigningHook(session);
            Helpers2.postSelect(this.list, crit, this.sorting, paging, this.search, grouping, session.getContext());
            
            // This sort runs after postSelect, so the caller sees the comparator's order whatever
            // sorting was set up.
            Collections.sort(this.list, new PayloadFilter2Comparator());
            return true;
        } catch (Exception ex) {
            throw new ModelException("Error loading data", ex);
        }
    }

    @Override
    protected void applyCustomCriteria(Criteria crit) {
        // Outside editor mode, rows whose Type equals 5 are excluded, with the condition ANDed
        // onto whatever the criteria already hold.
        if (!isEditorMode()) {
            crit.where(Where.AND, new Where("Type", Where.NOT_EQUAL, Types.INTEGER, 5));
        }
    }
}//PayloadFilter2sBeanWrapper
