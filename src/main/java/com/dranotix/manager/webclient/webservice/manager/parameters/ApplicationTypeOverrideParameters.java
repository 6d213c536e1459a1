/*
 * Turns an application type override transport into the keyed parameter set of a connection type
 * override, renaming application type fields to connection type keys. A null transport is refused
 * with a ValidationException before any of its fields is read.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.ApplicationTypeOverrideTransport;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

public class ApplicationTypeOverrideParameters extends ParametersImpl {

    /**
     * Copies a security profile's override of an application type.
     */
    public ApplicationTypeOverrideParameters(ApplicationTypeOverrideTransport ato) throws ValidationException {
        super();
        if (ato == null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"ApplicationTypeOverrideTransport"}));
        }

        // The override's own ID goes in through putID as connectionTypeOverrideID, while the
        // application type it overrides is stored as a plain value under connectionTypeID.
        putID("connectionTypeOverrideID", ato.getID());
        parameters.put("connectionTypeID", ato.getApplicationTypeID());
        parameters.put("securityProfileID", ato.getSecurityProfileID());
        parameters.put("portType", Converter.getInt(ato.getPortType()));
        parameters.put("ports", ato.getPorts());
        parameters.put("portListID", ato.getPortListID());
        putBool("ignoreRecommendations", ato.isIgnoreRecommendations());
    }

}
