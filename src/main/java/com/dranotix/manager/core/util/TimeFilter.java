package com.dranotix.manager.core.util;

import com.dranotix.persistence1.Criteria;
import com.dranotix.persistence1.Types;
import com.dranotix.persistence1.Where;

import java.util.Calendar;
import java.util.Date;

/**
 * A period of time to select rows by a date column: a range (from inclusive, to exclusive), or a
 * specific time. A range may carry the previous period it is compared with.
 */
public class TimeFilter {

	/** The time range codes of the web service's time filter types. */
	public static final int LAST_HOUR = 0;
	public static final int LAST_24_HOURS = 1;
	public static final int LAST_7_DAYS = 2;
	public static final int CUSTOM_RANGE = 3;
	public static final int SPECIFIC_TIME = 4;
	public static final int PREVIOUS_MONTH = 5;

	private final Date from;
	private final Date to;
	private final Date specificDate;
	private final int timeRange;
	private final Date previousFrom;
	private final Date previousTo;

	/** Rows of exactly this time. */
	public TimeFilter(Date specificDate) {
		this(null, null, specificDate, SPECIFIC_TIME, null, null);
	}

	/** A custom range. */
	public TimeFilter(Date from, Date to) {
		this(from, to, null, CUSTOM_RANGE, null, null);
	}

	/** A range of one of the range codes; a null from leaves the range open at its start. */
	public TimeFilter(Date from, Date to, int timeRange) {
		this(from, to, null, timeRange, null, null);
	}

	/** A custom range and the previous range it is compared with. */
	public TimeFilter(Date from, Date to, Date previousFrom, Date previousTo) {
		this(from, to, null, CUSTOM_RANGE, previousFrom, previousTo);
	}

	private TimeFilter(Date from, Date to, Date specificDate, int timeRange, Date previousFrom, Date previousTo) {
		this.from = from;
		this.to = to;
		this.specificDate = specificDate;
		this.timeRange = timeRange;
		this.previousFrom = previousFrom;
		this.previousTo = previousTo;
	}

	/** The start of the range; for a specific time, the time itself. */
	public Date getFrom() {
		return specificDate != null ? specificDate : from;
	}

	/** The end of the range; for a specific time, the time itself. */
	public Date getTo() {
		return specificDate != null ? specificDate : to;
	}

	public Date getSpecificDate() {
		return specificDate;
	}

	public int getTimeRange() {
		return timeRange;
	}

	/** The previous period's start, or null when there is none. */
	public Date getPreviousFrom() {
		return previousFrom;
	}

	public Date getPreviousTo() {
		return previousTo;
	}

	/** A new calendar at the start of the range (null when the range has no start). */
	public Calendar getFromCalendar() {
		return toCalendar(getFrom());
	}

	/** A new calendar at the end of the range (null when the range has no end). */
	public Calendar getToCalendar() {
		return toCalendar(getTo());
	}

	private static Calendar toCalendar(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/** ANDs to the criteria that table.column is in the range (or is the specific time). */
	public void appendToCriteria(Criteria criteria, String table, String column) {
		if (specificDate != null) {
			criteria.where(table, column, Where.EQUAL, Types.TIMESTAMP, specificDate);
			return;
		}
		if (from != null) {
			criteria.where(new Where(table, column, Where.GREATER_THAN, Types.TIMESTAMP, from), Where.OR,
					new Where(table, column, Where.EQUAL, Types.TIMESTAMP, from));
		}
		if (to != null) {
			criteria.where(table, column, Where.Operator.LESS_THAN, Types.TIMESTAMP, to);
		}
	}
}
