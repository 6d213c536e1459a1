/*
 * Holds one administrator's row for the administrator report: the administrator record, a last
 * sign-in text and two count texts, all kept as display strings. The report code fills one bean
 * per reported administrator through the setters and hands the list of beans to the template.
 */
package com.dranotix.reports.administratorreport;

import com.dranotix.manager.core.db.Administrator;

public class AdministratorInformationBean
{
    private Administrator administrator;
    private String lastSignIn;
    private String totalSignIns;
    private String totalEvents;


    /** Default constructor */
    public AdministratorInformationBean()
    {
        // A new bean shows both counts as "0", while the last sign-in stays null until it is set.
        administrator = null;
        lastSignIn = null;
        totalSignIns = "0";
        totalEvents = "0";
    }


    /** Constructs a bean with all property values */
    public AdministratorInformationBean(Administrator admin, String lastSignIn, String totalSignIns, String totalEvents)
    {
        this.administrator = admin;
        this.lastSignIn = lastSignIn;
        this.totalSignIns = totalSignIns;
        this.totalEvents = totalEvents;
    }


    public Administrator getAdministrator()
    {
        return administrator;
    }


    public void setAdministrator(Administrator admin)
    {
        this.administrator = admin;
    }


    public String getLastSignIn()
    {
        return lastSignIn;
    }


    public void setLastSignIn(String lastSignIn)
    {
        this.lastSignIn = lastSignIn;
    }


    public String getTotalSignIns()
    {
        // A null count, such as one left by setTotalSignIns(null), reads back as "0"; any set
        // value is returned unchanged.
        return (totalSignIns == null) ? "0" : totalSignIns.toString();
    }


    public void setTotalSignIns(String total)
    {
        this.totalSignIns = total;
    }


    public String getTotalEvents()
    {
        return (totalEvents == null) ? "0" : totalEvents.toString();
    }

    public void setTotalEvents(String total)
    {
        this.totalEvents = total;
    }
}
