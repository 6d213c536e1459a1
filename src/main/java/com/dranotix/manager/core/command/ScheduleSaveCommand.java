/*
 * EntitySaveCommand is given the schedule together with the create right and the edit right;
 * validate adds the name check, which runs with the transaction it is handed.
 */
package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Schedule;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

/**
 * Saves a schedule whose name no other schedule has.
 */
public class ScheduleSaveCommand extends EntitySaveCommand<Schedule> {

	public ScheduleSaveCommand(Schedule schedule, ILimitedContext context) {
		super(schedule, Rights.Right.COMMON_OBJECT_CREATE, Rights.Right.COMMON_OBJECT_EDIT, context);
	}

	@Override
	protected void validate(TNTransaction transaction) throws Exception {
		// The ID column goes along with the name, matching the rule that no other schedule may
		// have the name.
		checkNameUnique("Name", entity.getName(), Schedule.SCHEDULEID, transaction);
	}
}
