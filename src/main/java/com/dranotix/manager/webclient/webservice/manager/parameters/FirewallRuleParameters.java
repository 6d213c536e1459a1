/*
 * Converts a FirewallRuleTransport from the web service into the flat name-to-value parameters
 * that ParametersImpl holds for a packet filter. All work happens in the constructor. It rejects a
 * null transport, then copies each field under its parameter key. Enum fields become ints through
 * Converter.getInt, flags go through putBool and the ID through putID. Three fields are reshaped
 * rather than copied: the hex frame text is parsed to an int, each side's IP is chosen by getIP
 * from the single or masked field according to that side's IP type, and the six TCP flag booleans
 * are folded into one bitmask.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.EnumFirewallRuleIPType;
import com.dranotix.manager.webclient.webservice.manager.FirewallRuleTransport;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

public class FirewallRuleParameters extends ParametersImpl {

    /**
     * Copies a firewall rule into the parameters of its packet filter, the reverse of
     * Converter.getFirewallRuleTransport: the single IP or the masked IP becomes the IP of its
     * side (by the IP type), the hex frame number becomes the frame and the TCP flags one bitmask.
     */
    public FirewallRuleParameters(FirewallRuleTransport fr) throws ValidationException {
        super();
        // The check must come first because every later line calls a getter on fr. The resource
        // argument puts the transport type's name into the error message.
        if (fr == null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"FirewallRuleTransport"}));
        }

        putID("packetFilterID", fr.getID());
        parameters.put("name", fr.getName());
        parameters.put("description", fr.getDescription());
        putBool("alert", fr.isRaiseAlert());
        putBool("anyFlags", fr.isAnyFlags());
        parameters.put("filterAction", Converter.getInt(fr.getAction()));
        putBool("disabledLog", fr.isDisabledLog());
        putBool("frameNot", fr.isFrameNot());
        // A null or empty frame number leaves the "frame" key unset instead of storing a value.
        // Otherwise the text is read in base 16, so "0800" gives 2048 and "ff" gives 255.
        if (fr.getFrameNumber() != null && fr.getFrameNumber().length() > 0) {
            try {
                parameters.put("frame", Integer.valueOf(Integer.parseInt(fr.getFrameNumber(), 16)));
            } catch (NumberFormatException e) {
                // Bad input such as "zz", or text that is too large for a signed int such as
                // "80000000", ends up here as a ValidationException carrying the invalid-input
                // resource.
                throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.invalidInput"));
            }
        }
        parameters.put("frameType", Converter.getInt(fr.getFrameType()));
        parameters.put("icmpCode", fr.getIcmpCode());
        putBool("icmpNot", fr.isIcmpNot());
        parameters.put("icmpType", fr.getIcmpType());
        parameters.put("packetDirection", Converter.getInt(fr.getPacketDirection()));
        parameters.put("priority", Converter.getInt(fr.getPriority()));
        putBool("protocolNot", fr.isProtocolNot());
        parameters.put("protocol", fr.getProtocolNumber());
        parameters.put("protocolType", Converter.getInt(fr.getProtocolType()));
        parameters.put("scheduleID", fr.getScheduleID());

        // The destination IP is non-null only for the SINGLE_IP and MASKED_IP types. Ranges and
        // lists travel under their own keys below, so for those types "destinationIP" holds null.
        parameters.put("destinationIP", getIP(fr.getDestinationIPType(), fr.getDestinationSingleIP(), fr.getDestinationIP()));
        parameters.put("destinationIPListID", fr.getDestinationIPListID());
        parameters.put("destinationIPMask", fr.getDestinationIPMask());
        putBool("destinationIPNot", fr.isDestinationIPNot());
        parameters.put("destinationIPRangeFrom", fr.getDestinationIPRangeFrom());
        parameters.put("destinationIPRangeTo", fr.getDestinationIPRangeTo());
        parameters.put("destinationIPType", Converter.getInt(fr.getDestinationIPType()));
        parameters.put("destinationMAC", fr.getDestinationMAC());
        parameters.put("destinationMACListID", fr.getDestinationMACListID());
        putBool("destinationMACNot", fr.isDestinationMACNot());
        parameters.put("destinationMACType", Converter.getInt(fr.getDestinationMACType()));
        parameters.put("destinationPortListID", fr.getDestinationPortListID());
        putBool("destinationPortNot", fr.isDestinationPortNot());
        parameters.put("destinationPorts", fr.getDestinationPorts());
        parameters.put("destinationPortType", Converter.getInt(fr.getDestinationPortType()));

        parameters.put("sourceIP", getIP(fr.getSourceIPType(), fr.getSourceSingleIP(), fr.getSourceIP()));
        parameters.put("sourceIPListID", fr.getSourceIPListID());
        parameters.put("sourceIPMask", fr.getSourceIPMask());
        putBool("sourceIPNot", fr.isSourceIPNot());
        parameters.put("sourceIPRangeFrom", fr.getSourceIPRangeFrom());
        parameters.put("sourceIPRangeTo", fr.getSourceIPRangeTo());
        parameters.put("sourceIPType", Converter.getInt(fr.getSourceIPType()));
        parameters.put("sourceMAC", fr.getSourceMAC());
        parameters.put("sourceMACListID", fr.getSourceMACListID());
        putBool("sourceMACNot", fr.isSourceMACNot());
        parameters.put("sourceMACType", Converter.getInt(fr.getSourceMACType()));
        parameters.put("sourcePortListID", fr.getSourcePortListID());
        putBool("sourcePortNot", fr.isSourcePortNot());
        parameters.put("sourcePorts", fr.getSourcePorts());
        parameters.put("sourcePortType", Converter.getInt(fr.getSourcePortType()));

        // Each flag sets its own bit: FIN 0x01, SYN 0x02, RST 0x04, PSH 0x08, ACK 0x10 and URG
        // 0x20. For example, SYN plus ACK gives 0x12 (18), and no flags at all gives 0.
        int tcpFlags = 0;
        tcpFlags |= fr.isTcpFlagFIN() ? 0x01 : 0;
        tcpFlags |= fr.isTcpFlagSYN() ? 0x02 : 0;
        tcpFlags |= fr.isTcpFlagRST() ? 0x04 : 0;
        tcpFlags |= fr.isTcpFlagPSH() ? 0x08 : 0;
        tcpFlags |= fr.isTcpFlagACK() ? 0x10 : 0;
        tcpFlags |= fr.isTcpFlagURG() ? 0x20 : 0;
        putInt("tcpFlags", tcpFlags);
        putBool("tcpNot", fr.isTcpNot());
    }

    /**
     * Returns singleIP for SINGLE_IP, maskedIP for MASKED_IP, and null for any other type. Because
     * equals is called on the constant, a null type also yields null instead of throwing.
     */
    private static String getIP(EnumFirewallRuleIPType type, String singleIP, String maskedIP) {
        if (EnumFirewallRuleIPType.SINGLE_IP.equals(type)) {
            return singleIP;
        } else if (EnumFirewallRuleIPType.MASKED_IP.equals(type)) {
            return maskedIP;
        }
        return null;
    }

}
