/*
 * Copies a ScheduleTransport's ID, name, description and hourOfWeek into the inherited parameters
 * map.
 */
package com.dranotix.manager.webclient.webservice.manager.parameters;

import com.dranotix.commoncore.exceptions.ValidationException;
import com.dranotix.commoncore.general.ParametersImpl;
import com.dranotix.manager.webclient.webservice.manager.ScheduleTransport;

public class ScheduleParameters extends ParametersImpl {

    public ScheduleParameters(ScheduleTransport s) throws ValidationException {
        super();
        // The ID goes through putID under scheduleID, and hourOfWeek is stored exactly as the
        // transport returns it, with no conversion.
        putID("scheduleID", s.getID());
        parameters.put("name", s.getName());
        parameters.put("description", s.getDescription());
        parameters.put("hourOfWeek", s.getHourOfWeek());
    }
}
