/*
 * Flattens a ScanDirectoryListTransport into a new parameters map keyed by description, items,
 * name and ScanDirectoryListID, and throws a ValidationException when the transport is null.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.ScanDirectoryListTransport;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

import java.util.HashMap;

public class ScanDirectoryListParameters extends ParametersImpl {

    public ScanDirectoryListParameters(ScanDirectoryListTransport scanDirectoryListTransport) throws ValidationException {
        super();
        if (scanDirectoryListTransport==null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[]{"ScanDirectoryListTransportTransport"}));
        }
        // This replaces whatever map the superclass constructor assigned, so only the four entries
        // put below are present afterwards; without this line they would be added to the inherited
        // map instead.
        parameters = new HashMap();
        parameters.put("description", scanDirectoryListTransport.getDescription());
        parameters.put("items", scanDirectoryListTransport.getItems());
        parameters.put("name", scanDirectoryListTransport.getName());
        putID("ScanDirectoryListID", scanDirectoryListTransport.getID());
    }

}
