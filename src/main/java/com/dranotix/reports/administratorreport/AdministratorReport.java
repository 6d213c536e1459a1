/*
 * Builds the administrator report as a byte array. It loads administrators joined with their roles
 * and ordered by username, and keeps only those the caller may see. For each one it fills an
 * AdministratorInformationBean with the latest sign-in and the sign-in count since the 30-day
 * cutoff, plus the total count of system events. It then loads contacts when the caller may view
 * them, puts both lists and the sub-template paths into one parameter map, and renders the
 * locale's template in the requested format.
 */
package com.dranotix.reports.administratorreport;

import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.manager.core.db.Administrator;
import com.dranotix.manager.core.db.AdministratorPeer;
import com.dranotix.manager.core.db.AdministratorRole;
import com.dranotix.manager.core.db.ClientSession;
import com.dranotix.manager.core.db.ClientSessionPeer;
import com.dranotix.manager.core.db.Contact;
import com.dranotix.manager.core.db.ContactPeer;
import com.dranotix.manager.core.db.SystemEventPeer;
import com.dranotix.manager.core.reports.Report;
import com.dranotix.manager.core.reports.ReportDataSource;
import com.dranotix.manager.core.reports.ReportManager;
import com.dranotix.manager.core.reports.ReportTemplate;
import com.dranotix.manager.core.security.Security;
import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;
import com.pelsavio.ds.platform.objects.PlatformAssetPaths;
import com.pelsavio.ds.platform.objects.PlatformResources;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class AdministratorReport extends Report
{
	/**
	 * Reads connection, locale, format, repositoryKey, encryptReport and reportPassword, none of
	 * which is assigned here, so they must be set before this is called.
	 */
	protected byte[] generateReport() throws Exception
	{
		List<AdministratorInformationBean> adminInfos = new ArrayList<AdministratorInformationBean>();
        Criteria crit = new Criteria();

		crit.join(AdministratorRole.class);
		crit.orderBy(Administrator.getSchemaTableStatic().get("Username"), true);

		List<Administrator> administrators = AdministratorPeer.doSelect(
				crit, connection);
		AdministratorInformationBean adminInfo = null;
		// Used as the last sign-in text for an administrator with no session after the cutoff.
		String notAvailable = PlatformResources.REPORTS_COMMON_PAST30DAYS.getString(locale);

		for (Administrator administrator : administrators)
		{
            // Without the view right, only the current user's own entry is reported
            if (Security.can(connection.getContext(),Rights.Right.ADMINISTRATOR_VIEW)
                    || administrator.getAdministratorID().equals(connection.getUserInfo().getID())) {

			    adminInfo = new AdministratorInformationBean();
			    adminInfo.setAdministrator(administrator);

			    // Client sessions are returned in created descending order,
			    // so the first one is the last sign in.
			    List<ClientSession> clientSessions = ClientSessionPeer.doSelect(
					new Criteria().where("AdministratorID",
							administrator.getAdministratorID()).where(
							Where.AND,
							new Where("Created", Where.GREATER_THAN,
									Types.TIMESTAMP, thirtyDaysAgo()))
							.orderBy(
									ClientSession.getSchemaTableStatic().get(
											"Created"), false), connection);

			    if (clientSessions.size() > 0)
			    {
				adminInfo.setLastSignIn(DateUtilities.getDatetime(connection, clientSessions.get(0).getCreated()));
			    }
			    else
			    {
				// No sign in within the past 30 days
				adminInfo.setLastSignIn(notAvailable);
			    }
			    // A separate query counts every session after the cutoff; only its size is used,
			    // so it needs no ordering.
			    adminInfo.setTotalSignIns(getLocalizedString(clientSessionsForLastThirtyDays(administrator).size()));
			    // Unlike the sign-ins, this count has no date filter, so it covers all system
			    // events recorded for the administrator.
			    adminInfo.setTotalEvents(getLocalizedString(SystemEventPeer.doCount(new Criteria().where("AdministratorID", administrator.getAdministratorID()), connection)));
			    adminInfos.add(adminInfo);
            }
		}

        // Clearing drops the earlier join and ordering, so the role join has to be added again
        // before the criteria are reused for contacts.
        crit.clear();
		crit.join(AdministratorRole.class);
		// Order by contacts.Name
		crit.orderBy("contacts", "Name", Contact.getSchemaTableStatic().get(
				"Name").getType(), true);
        // Without the contact view right, the contacts data source stays an empty list rather than
        // null.
        List<Contact> contacts = new ArrayList<Contact>();
        if (Security.can(connection.getContext(),Rights.Right.CONTACT_VIEW)) {
    		contacts = ContactPeer.doSelect(crit, connection);
        }
		// Fill out data source
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("administratorIconPath", PlatformAssetPaths.ICON_USER.getResourcePath());
		parameters.put("contactIconPath", PlatformAssetPaths.ICON_CONTACT.getResourcePath());
		parameters.put("administratorReportAdminDetailsPath", ReportManager
				.getProprietaryTemplatePath(
						"AdministratorReportAdminDetails.jasper", locale));
		parameters.put("administratorReportContactDetailsPath", ReportManager
				.getProprietaryTemplatePath(
						"AdministratorReportContactDetails.jasper", locale));
		parameters.put("administratorReportDescriptionPath", ReportManager
				.getProprietaryTemplatePath(
						"AdministratorReportDescription.jasper", locale));
		parameters.put("administratorReportContactInfoPath", ReportManager
				.getProprietaryTemplatePath(
						"AdministratorReportContactInfo.jasper", locale));
		// Both lists reach the template as parameters; the data source passed to the template
		// carries only this map.
		parameters.put("administratorsDataSource", adminInfos);
		parameters.put("contactsDataSource", contacts);
		addCommonHeaderParameters(parameters);

		ReportDataSource dataSource = new ReportDataSource();
		dataSource.setParameters(parameters);

		ReportTemplate template = ReportManager.loadReportTemplate(
				repositoryKey, locale);

		// The format and encryption settings are passed through as they stand to produce the final
		// bytes.
		return template.generateReportAsByteArray(format, dataSource,
				encryptReport, reportPassword, connection);
	}


	private List<ClientSession> clientSessionsForLastThirtyDays(Administrator administrator) throws SQLException
	{
		return ClientSessionPeer.doSelect(
				new Criteria().where("AdministratorID",
						administrator.getAdministratorID()).where(
						Where.AND,
						new Where("Created", Where.GREATER_THAN,
								Types.TIMESTAMP, thirtyDaysAgo())), connection);
	}


	private Date thirtyDaysAgo()
	{
		// The cutoff is midnight at the start of the day 30 days back, in the default time zone,
		// rather than exactly 30 times 24 hours ago. In a run made mid-afternoon, sessions from
		// that earlier day's morning still count.
		return LocalDate.now().minusDays(30).toDate();
	}
}
