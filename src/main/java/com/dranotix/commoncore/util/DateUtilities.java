package com.dranotix.commoncore.util;

import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Points in time relative to now.
 */
public class DateUtilities {

	public static Date getOneHourAgo() {
		return new Date(System.currentTimeMillis() - 60L * 60 * 1000);
	}

	public static Date get24HoursAgo() {
		return new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
	}

	public static Date getOneWeekAgo() {
		return new Date(System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000);
	}

	/** Midnight of the first day of this month. */
	public static Date getStartOfCurrentMonth() {
		return startOfMonth(0);
	}

	/** Midnight of the first day of last month. */
	public static Date getStartOfPreviousMonth() {
		return startOfMonth(-1);
	}

	private static Date startOfMonth(int monthsFromNow) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.MONTH, monthsFromNow);
		return c.getTime();
	}

	/** The date and time in the locale of the session (medium date, short time). */
	public static String getDatetime(TNSession session, Date date) {
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, session.getLocale()).format(date);
	}
}
