/*
 * EntityDeleteCommand is given the IDs, the Schedule class and the COMMON_OBJECT_DELETE right;
 * checkDelete receives one schedule and the transaction and checks the two kinds of rule that can
 * refer to it.
 */
package com.dranotix.manager.core.command;

import com.dranotix.manager.core.db.Schedule;
import com.pelsavio.ds.network.db.PacketFilter;
import com.pelsavio.ds.network.db.PayloadFilter2;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;
import com.pelsavio.ds.platform.objects.mt.TNTransaction;
import com.pelsavio.ds.platform.objects.security.Rights;

import java.util.List;

/**
 * Deletes schedules that no firewall rule or DPI rule uses.
 */
public class ScheduleDeleteCommand extends EntityDeleteCommand<Schedule> {

	public ScheduleDeleteCommand(List<Integer> ids, ILimitedContext context) {
		super(ids, Schedule.class, Rights.Right.COMMON_OBJECT_DELETE, context);
	}

	@Override
	protected void checkDelete(Schedule schedule, TNTransaction transaction) throws Exception {
		// Firewall rules (PacketFilter) and DPI rules (PayloadFilter2) both refer to a schedule
		// through a column named ScheduleID.
		checkNotUsed(schedule.getName(), schedule.getScheduleID(), PacketFilter.class, transaction, "ScheduleID");
		checkNotUsed(schedule.getName(), schedule.getScheduleID(), PayloadFilter2.class, transaction, "ScheduleID");
	}
}
