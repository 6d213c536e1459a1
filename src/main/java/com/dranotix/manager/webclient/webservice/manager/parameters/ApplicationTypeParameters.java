/*
 * Builds the keyed parameter set of a connection type from an application type transport and
 * refuses a null one with a ValidationException. Enums go in as the ints Converter.getInt returns;
 * IDs and flags go through the inherited putID and putBool.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeTransport;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

public class ApplicationTypeParameters extends ParametersImpl {

    /**
     * Copies an application type into the parameters of its connection type. The ICMP part gives
     * icmpType, the port-based part portType, portListID and ports; a part the transport lacks
     * leaves its keys out.
     */
    public ApplicationTypeParameters(ApplicationTypeTransport at) throws ValidationException {
        super();
        if (at == null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"ApplicationTypeTransport"}));
        }

        // The application type's ID is stored as connectionTypeID, the same key DPIRuleParameters
        // and ApplicationTypeOverrideParameters use for a reference to it.
        putID("connectionTypeID", at.getID());
        parameters.put("name", at.getName());
        parameters.put("description", at.getDescription());
        parameters.put("direction", Converter.getInt(at.getDirection()));
        parameters.put("TBUID", at.getTBUID());
        putBool("authoritative", at.isAuthoritative());
        putBool("ignoreRecommendations", at.isIgnoreRecommendations());
        // protocol is written whichever parts are present, and nothing here checks it against
        // them; a transport with both an ICMP and a port-based part gets both sets of keys.
        parameters.put("protocol", Converter.getInt(at.getProtocolType()));
        if (at.getProtocolIcmp() != null) {
            parameters.put("icmpType", Converter.getInt(at.getProtocolIcmp().getType()));
        }
        if (at.getProtocolPortBased() != null) {
            parameters.put("portType", Converter.getInt(at.getProtocolPortBased().getPortType()));
            parameters.put("portListID", at.getProtocolPortBased().getPortListID());
            parameters.put("ports", at.getProtocolPortBased().getPorts());
        }
    }

}
