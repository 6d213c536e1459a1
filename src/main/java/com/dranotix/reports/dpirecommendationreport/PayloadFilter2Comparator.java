/*
 * Orders rule rows for the report sheets by one string joined from connection type, full name and
 * priority, compared character by character.
 */
package com.dranotix.reports.dpirecommendationreport;

import com.pelsavio.ds.network.db.PayloadFilter2;

import java.util.Comparator;

public class PayloadFilter2Comparator implements Comparator<PayloadFilter2>
{
    @Override
    public int compare(PayloadFilter2 o1, PayloadFilter2 o2) {
        String s1 = o1.getSummaryConnectionType() + o1.getFullName() + o1.getSummaryPriority();
        String s2 = o2.getSummaryConnectionType() + o2.getFullName() + o2.getSummaryPriority();
        return s1.compareTo(s2);
    }
}
