/*
 * Builds one stacked bar of a report's history graph for a time period. Each public method turns
 * the period's start and end into a TimeFilter and asks NetworkCounterUtilities for two event sums
 * under the same host and tag filters: prevented and detected-only. It then passes both sums and a
 * matching pair of colours to addBar. addBar labels the bar from the calendar unit and the period,
 * and appends it to the graph. The sum queries can throw SQLException, and in that case no bar is
 * added.
 */
package com.pelsavio.ds.network.util;

import com.dranotix.commoncore.images.BarGraph;
import com.dranotix.commoncore.images.MultiValueBar;
import com.dranotix.commoncore.util.DateUtilities;
import com.dranotix.manager.core.tagging.TagFilter;
import com.dranotix.manager.core.util.HostFilter;
import com.dranotix.manager.core.util.TimeFilter;
import com.pelsavio.ds.network.NetworkPluginConstants;
import com.pelsavio.ds.platform.objects.mt.TNSession;

import java.awt.Color;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * The bars of the reports' firewall and DPI history graphs.
 */
public final class NetworkReportUtilities {

	/**
	 * Only static methods; the class is never instantiated.
	 */
	private NetworkReportUtilities() {
	}

	/** Adds the bar of the period: its prevented and its detected-only firewall events, stacked. */
	public static void addBarForPeriodPacket(BarGraph b, int calendarUnit, Calendar startPeriod, Calendar endPeriod, HostFilter hostFilter,
			TagFilter tagFilter, TNSession session) throws SQLException {
		// Both sums cover the same interval, from startPeriod's instant to endPeriod's; the
		// Calendars themselves are passed on for the labels.
		TimeFilter period = new TimeFilter(startPeriod.getTime(), endPeriod.getTime());
		// The prevented sum and colour go first and the detected-only ones second, since addBar
		// pairs values and colours by position.
		addBar(b, calendarUnit, startPeriod, endPeriod, NetworkCounterUtilities.getCounterPacketPreventedSum(period, hostFilter, tagFilter, session),
				NetworkCounterUtilities.getCounterPacketDetectOnlySum(period, hostFilter, tagFilter, session), NetworkPluginConstants.COLOR_PACKET_PREVENTED,
				NetworkPluginConstants.COLOR_PACKET_DETECTED, session);
	}

	/** Adds the bar of the period: its prevented and its detected-only DPI events, stacked. */
	public static void addBarForPeriodPayload(BarGraph b, int calendarUnit, Calendar startPeriod, Calendar endPeriod, HostFilter hostFilter,
			TagFilter tagFilter, TNSession session) throws SQLException {
		TimeFilter period = new TimeFilter(startPeriod.getTime(), endPeriod.getTime());
		// The fourth argument is null for both sums, so prevented and detected DPI events are
		// counted under the same conditions.
		addBar(b, calendarUnit, startPeriod, endPeriod, NetworkCounterUtilities.getCounterPayloadPreventedSum(period, hostFilter, tagFilter, null, session),
				NetworkCounterUtilities.getCounterPayloadDetectedSum(period, hostFilter, tagFilter, null, session),
				NetworkPluginConstants.COLOR_PAYLOAD_FILTER_PREVENT, NetworkPluginConstants.COLOR_PAYLOAD_FILTER_DETECT_ONLY, session);
	}

	/**
	 * Index 0 of the values and colours arrays is the prevented part and index 1 the detected
	 * part; the long sums are widened to float for the bar.
	 */
	private static void addBar(BarGraph b, int calendarUnit, Calendar startPeriod, Calendar endPeriod, long prevented, long detected, Color preventedColor,
			Color detectedColor, TNSession session) {
		// The primary label takes only the unit and the period start; the secondary label also
		// takes the period end.
		b.addBar(new MultiValueBar(DateUtilities.getBarGraphLabel(calendarUnit, session, startPeriod),
				DateUtilities.getBarGraphSecondaryLabel(calendarUnit, session, startPeriod, endPeriod), new float[] { prevented, detected },
				new Color[] { preventedColor, detectedColor }));
	}
}
