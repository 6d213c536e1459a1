/*
 * Builds parameters for a user account from a UserTransport: role, login name, password, contact
 * details, account flags, country and language, with the user's ID stored under administratorID. A
 * null transport is rejected with a ValidationException before any field is read.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.UserTransport;
import com.pelsavio.ds.legacy.LegacyPlugin;
import com.pelsavio.ds.platform.objects.Resource;

import java.util.HashMap;

public class UserParameters extends ParametersImpl {

    public UserParameters(UserTransport ut) throws ValidationException {
    	super();
    	if (ut==null) {
        	throw new ValidationException(new Resource(LegacyPlugin.NAMESPACE,"error.webservice.cannotBeNull", new Object[]{"UserTransport"}));
    	}
    	
   		// Swapping in a new HashMap discards whatever the superclass prepared, so the map ends up
   		// with exactly these entries plus the ID.
   		parameters = new HashMap();

   		parameters.put("roleID", ut.getRoleID());
   		parameters.put("username", ut.getUsername());
   		parameters.put("password", ut.getPassword());
   		parameters.put("fullName", ut.getFullName());
   		parameters.put("description", ut.getDescription());
   		parameters.put("phoneNumber", ut.getPhoneNumber());
   		parameters.put("mobileNumber", ut.getMobileNumber());
   		parameters.put("pagerNumber", ut.getPagerNumber());
   		parameters.put("emailAddress", ut.getEmailAddress());
   		// These booleans go in through plain put rather than putBool.
   		parameters.put("lockedOut", ut.isLockedOut());
   		parameters.put("receiveNotifications", ut.isReceiveNotifications());
   		parameters.put("passwordNeverExpires", ut.isPasswordNeverExpires());
   		parameters.put("country", ut.getCountry());
   		parameters.put("language", ut.getLanguage());

   		putID("administratorID", ut.getID());
        
    }
    
}
