/*
 * Maps a ScanFileListTransport onto description, items, name and ScanFileListID parameters, with
 * the same null check and fresh-map pattern as the other scan-list classes.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.ScanFileListTransport;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

import java.util.HashMap;

public class ScanFileListParameters extends ParametersImpl {

    public ScanFileListParameters(ScanFileListTransport scanFileListTransport) throws ValidationException {
        super();
        // Because this guard comes first, a null transport surfaces as a ValidationException with
        // the cannotBeNull resource rather than a NullPointerException from a getter.
        if (scanFileListTransport==null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[]{"ScanFileListTransportTransport"}));
        }
        parameters = new HashMap();
        parameters.put("description", scanFileListTransport.getDescription());
        parameters.put("items", scanFileListTransport.getItems());
        parameters.put("name", scanFileListTransport.getName());
        putID("ScanFileListID", scanFileListTransport.getID());
    }

}
