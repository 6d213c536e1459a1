/*
 * Converts an IPListTransport into the parameters of an IP list. Description, items and name are
 * stored as given, and the transport's ID is stored through putID under the key "IPListID".
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.IPListTransport;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

public class IPListParameters extends ParametersImpl {

    /**
     * Copies the list's name, description, items and ID. A null transport is rejected with
     * ValidationException.
     */
    public IPListParameters(IPListTransport l) throws ValidationException {
        super();
        // The null check runs before any getter is called, so a missing transport surfaces as a
        // ValidationException that names IPListTransport.
        if (l == null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE, "error.webservice.cannotBeNull", new Object[]{"IPListTransport"}));
        }

        parameters.put("description", l.getDescription());
        parameters.put("items", l.getItems());
        parameters.put("name", l.getName());
        putID("IPListID", l.getID());
    }

}
