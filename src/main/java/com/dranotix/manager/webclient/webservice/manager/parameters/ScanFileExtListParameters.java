/*
 * Turns a ScanFileExtListTransport into parameters under description, items, name and
 * ScanFileExtListID, and refuses a null transport with a ValidationException before reading
 * anything.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.ScanFileExtListTransport;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

import java.util.HashMap;

public class ScanFileExtListParameters extends ParametersImpl {

    public ScanFileExtListParameters(ScanFileExtListTransport scanFileExtListTransport) throws ValidationException {
        super();
        if (scanFileExtListTransport==null) {
            throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[]{"ScanFileExtListTransportTransport"}));
        }
        // A fresh HashMap takes the place of the inherited one, so the result holds only these
        // entries; the ID key keeps a leading capital, like the other scan-list classes.
        parameters = new HashMap();
        parameters.put("description", scanFileExtListTransport.getDescription());
        parameters.put("items", scanFileExtListTransport.getItems());
        parameters.put("name", scanFileExtListTransport.getName());
        putID("ScanFileExtListID", scanFileExtListTransport.getID());
    }

}
