package com.dranotix.manager.core.util;

import com.dranotix.manager.core.db.Administrator;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.Resource;

import java.util.List;
import java.util.Locale;

/**
 * Who did what a system event records: the user name of the administrator by the ID the event
 * keeps.
 */
public class AuditAdministratorProvider {

	public AuditAdministratorProvider() {
	}

	/**
	 * The user name of the administrator of the list with the ID; "System" for no administrator
	 * (the manager itself), and a text naming the ID for one no longer in the list (deleted).
	 */
	public String getActionBy(Integer administratorID, List<Administrator> administrators, Locale locale) {
		if (administratorID == null) {
			return new Resource(CoreNamespace.CNS, "audit.system").getString(locale);
		}
		for (Administrator administrator : administrators) {
			if (administratorID.equals(administrator.getAdministratorID())) {
				return administrator.getUsername();
			}
		}
		return new Resource(CoreNamespace.CNS, "audit.deletedAdministrator", administratorID).getString(locale);
	}
}
