/*
 * Converts a SecurityProfileTransport into parameters whose names differ from the transport's:
 * firewall becomes networkControl, DPI becomes vulnerabilityShield, and integrity becomes
 * systemIntegrity. Each module state is stored twice, once as an int from Converter.getInt and
 * once as a useInherited flag that is true only for INHERITED. The recommendation state collapses
 * to a single boolean.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileAntiMalwareState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileDPIState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileFirewallState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileIntegrityState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileLogInspectionState;
import com.dranotix.manager.webclient.webservice.manager.EnumSecurityProfileRecommendationState;
import com.dranotix.manager.webclient.webservice.manager.SecurityProfileTransport;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;

public class SecurityProfileParameters extends ParametersImpl {
    public SecurityProfileParameters(SecurityProfileTransport s) {
        super();
        this.putID("securityProfileID", s.getID());
        this.parameters.put("description", s.getDescription());
        
        /*
         * recommendationsEnabled is true only when the state is "Ongoing";
         * any other state sets it to false.
         */
        this.putBool("recommendationsEnabled", false);        
        // Calling equals on the constant means a null recommendation state just leaves the flag
        // false instead of throwing.
        if (EnumSecurityProfileRecommendationState.ONGOING.equals(s.getRecommendationState()))
        {
            this.putBool("recommendationsEnabled", true);
        }  
        
        this.parameters.put("name", s.getName());
        this.parameters.put("parentID", s.getParentSecurityProfileID());
        // Converter.getInt turns each state enum into the stored int; networkControlState, for
        // example, comes from the firewall state.
        this.parameters.put("networkControlState", Converter.getInt(s.getFirewallState()));
        this.parameters.put("scheduleID", s.getScheduleID());
        // The stateful configuration ID is stored as statefulFilterID, the same key
        // StatefulConfigurationParameters uses for its own ID.
        this.parameters.put("statefulFilterID", s.getStatefulConfigurationID());
        this.parameters.put("vulnerabilityShieldState", Converter.getInt(s.getDPIState()));
        this.parameters.put("systemIntegrityState", Converter.getInt(s.getIntegrityState()));
        this.parameters.put("logInspectionState", Converter.getInt(s.getLogInspectionState()));
        this.parameters.put("antiMalwareState", Converter.getInt(s.getAntiMalwareState()));
        
        /*
         * Special mapping for force inherit.
         */
        this.putBool("useInheritedNetworkControlState", EnumSecurityProfileFirewallState.INHERITED.equals(s.getFirewallState()));
        // Constant-first equals makes each flag false when its state is null, and a state of
        // INHERITED still also yields its converted int above.
        this.putBool("useInheritedVulnerabilityShieldState", EnumSecurityProfileDPIState.INHERITED.equals(s.getDPIState()));
        this.putBool("useInheritedSystemIntegrityState", EnumSecurityProfileIntegrityState.INHERITED.equals(s.getIntegrityState()));
        this.putBool("useInheritedLogInspectionState", EnumSecurityProfileLogInspectionState.INHERITED.equals(s.getLogInspectionState()));
        this.putBool("useInheritedAntiMalwareState", EnumSecurityProfileAntiMalwareState.INHERITED.equals(s.getAntiMalwareState()));        
    }
}
