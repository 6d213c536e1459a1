package com.dranotix.commoncore.util;

import com.pelsavio.ds.platform.objects.mt.Context;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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

	/** The label of a bar graph's period that starts at start: its hour, day or month. */
	public static String getBarGraphLabel(int calendarUnit, Context context, Calendar start) {
		return barGraphFormat(calendarUnit, false, context.getLocale()).format(start.getTime());
	}

	public static String getBarGraphLabel(int calendarUnit, TNSession session, Calendar start) {
		return getBarGraphLabel(calendarUnit, session.getContext(), start);
	}

	/** The second label of a bar graph's period: the day of an hour, the month of a day, the year of a month. */
	public static String getBarGraphSecondaryLabel(int calendarUnit, Context context, Calendar start, Calendar end) {
		return barGraphFormat(calendarUnit, true, context.getLocale()).format(start.getTime());
	}

	public static String getBarGraphSecondaryLabel(int calendarUnit, TNSession session, Calendar start, Calendar end) {
		return getBarGraphSecondaryLabel(calendarUnit, session.getContext(), start, end);
	}

	/** The period of a bar, from start to end, as date and time. */
	public static String getBarGraphTooltip(int calendarUnit, TNSession session, Calendar start, Calendar end) {
		return getDatetime(session, start.getTime()) + " - " + getDatetime(session, end.getTime());
	}

	private static DateFormat barGraphFormat(int calendarUnit, boolean secondary, Locale locale) {
		String pattern;
		if (calendarUnit == Calendar.HOUR_OF_DAY || calendarUnit == Calendar.HOUR) {
			pattern = secondary ? "MMM d" : "HH:mm";
		} else if (calendarUnit == Calendar.MONTH || calendarUnit == Calendar.YEAR) {
			pattern = secondary ? "yyyy" : "MMM";
		} else {
			pattern = secondary ? "MMM" : "d";
		}
		return new SimpleDateFormat(pattern, locale);
	}
}
