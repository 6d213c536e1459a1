/*
 * Copies a PortListTransport's description, items, name, ID and TBUID into the inherited
 * parameters map, and rejects a null transport with a ValidationException.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.PortListTransport;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

public class PortListParameters extends ParametersImpl {

    public PortListParameters(PortListTransport pl) throws ValidationException {
        super();
    	// The check runs before any getter, so a null argument raises the cannotBeNull resource
    	// error naming the type instead of a NullPointerException.
    	if (pl==null) {
        	throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[]{"PortListTransport"}));
    	}
    			
        parameters.put("description", pl.getDescription());
        parameters.put("items", pl.getItems());
        parameters.put("name", pl.getName());
        // The ID goes through putID under portListID while the other fields use plain put, and
        // this class keeps the map the superclass built.
        putID("portListID", pl.getID());
        parameters.put("TBUID", pl.getTBUID());
    }

}
