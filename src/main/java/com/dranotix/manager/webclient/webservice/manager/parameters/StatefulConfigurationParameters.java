/*
 * Copies a StatefulConfigurationTransport into parameters keyed statefulFilterID, name and
 * description, plus one entry per stateful-filter option. Booleans go through putBool and numeric
 * limits through putInt. Each limit or protection switch is followed by its companion value, so
 * limitIncomingConnections pairs with limitIncomingConnectionsTo and synFloodProtection with
 * synFloodProtectionThreshold.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.StatefulConfigurationTransport;

public class StatefulConfigurationParameters extends ParametersImpl {

    public StatefulConfigurationParameters(StatefulConfigurationTransport s) throws ValidationException {
        super();
        this.putID("statefulFilterID", s.getID());
        parameters.put("name", s.getName());
        parameters.put("description", s.getDescription());

        putBool("denyFragmentedPackets", s.isDenyFragmentedPackets());
        // The parameter is named denyTcpECNFlags while the transport getter is
        // isDenyTcpCwrEceFlags, so a rename on either side must keep this pairing.
        putBool("denyTcpECNFlags", s.isDenyTcpCwrEceFlags());

        putBool("enableTCPStatefulInspection", s.isEnableTCPStatefulInspection());
        putBool("enableTCPStatefulLogging", s.isEnableTCPStatefulLogging());
        putBool("allowIncomingActiveFTP", s.isAllowIncomingActiveFTP());
        putBool("allowOutgoingActiveFTP", s.isAllowOutgoingActiveFTP());
        putBool("allowIncomingPassiveFTP", s.isAllowIncomingPassiveFTP());
        putBool("allowOutgoingPassiveFTP", s.isAllowOutgoingPassiveFTP());
        // Each count is written whether or not its enable flag is set, so a disabled limit still
        // carries whatever number the transport holds.
        putBool("limitIncomingConnections", s.isLimitIncomingConnections());
        putInt("limitIncomingConnectionsTo", s.getLimitIncomingConnectionsTo());
        putBool("limitOutgoingConnections", s.isLimitOutgoingConnections());
        putInt("limitOutgoingConnectionsTo", s.getLimitOutgoingConnectionsTo());
        putBool("limitHalfOpenConnections", s.isLimitHalfOpenConnections());
        putInt("limitHalfOpenConnectionsTo", s.getLimitHalfOpenConnectionsTo());
        putBool("synFloodProtection", s.isSynFloodProtection());
        putInt("synFloodProtectionThreshold", s.getSynFloodProtectionThreshold());
        putBool("ackStormProtection", s.isAckStormProtection());
        putInt("ackStormProtectionThreshold", s.getAckStormProtectionThreshold());
        putBool("ackStormDropConnection", s.isAckStormDropConnection());
        // UDP and ICMP get only inspection and logging switches, without the limits and thresholds
        // that TCP has above.
        putBool("enableUDPStatefulInspection", s.isEnableUDPStatefulInspection());
        putBool("enableUDPStatefulLogging", s.isEnableUDPStatefulLogging());
        putBool("enableICMPStatefulInspection", s.isEnableICMPStatefulInspection());
        putBool("enableICMPStatefulLogging", s.isEnableICMPStatefulLogging());
    }

}
