/*
 * Adapts a Codahale ScheduledReporter so that each reporting pass publishes every registered
 * metric as a separate telemetry event. The constructor fixes the filter to all metrics and the
 * rate and duration units to milliseconds, and stores the category and telemetry sink. In
 * report(), each gauge, counter, histogram, meter and timer is wrapped in a
 * CodahaleMetricTelemetryEvent builder that carries its registry name and the fixed category. The
 * builder, not a built event, is handed to IDSTelemetry.publishTelemetryEvent.
 */
package com.pelsavio.ds.comms.metrics;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.Histogram;
import com.codahale.metrics.Meter;
import com.codahale.metrics.MetricFilter;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.ScheduledReporter;
import com.codahale.metrics.Timer;
import com.pelsavio.ds.dstelemetry.IDSTelemetry;

import java.util.SortedMap;
import java.util.concurrent.TimeUnit;

public final class PrismSchedulerReporter extends ScheduledReporter {
	    private final IDSTelemetry dsTelemetry;
	    private final String categoryName;

	    public PrismSchedulerReporter(MetricRegistry registry, String categoryName, IDSTelemetry dsTelemetry) {
	        // "prismReporter" is the reporter's name in the ScheduledReporter base class;
	        // MetricFilter.ALL means no registered metric is filtered out before report() sees it.
	        super(registry, "prismReporter", MetricFilter.ALL, TimeUnit.MILLISECONDS, TimeUnit.MILLISECONDS);
	        this.categoryName = categoryName;
	        this.dsTelemetry = dsTelemetry;
	    }

	    /**
	     * Maps are handled type by type in the order gauges, counters, histograms, meters, timers,
	     * each in its sorted key order; one builder is published per entry, and an empty map
	     * publishes nothing.
	     */
	    public void report(SortedMap<String, Gauge> gauges,
	                       SortedMap<String, Counter> counters,
	                       SortedMap<String, Histogram> histograms,
	                       SortedMap<String, Meter> meters,
	                       SortedMap<String, Timer> timers) {

	        gauges.forEach((n, g) -> dsTelemetry.publishTelemetryEvent(
	                new CodahaleMetricTelemetryEvent.Builder()
	                        .withMetric(g)
	                        .withName(n)
	                        .withCategory(categoryName)));
	        counters.forEach((n, c) -> dsTelemetry.publishTelemetryEvent(
	                new CodahaleMetricTelemetryEvent.Builder()
	                        .withMetric(c)
	                        .withName(n)
	                        .withCategory(categoryName)));
	        histograms.forEach((n, h) -> dsTelemetry.publishTelemetryEvent(
	                new CodahaleMetricTelemetryEvent.Builder()
	                        .withMetric(h)
	                        .withName(n)
	                        .withCategory(categoryName)));
	        meters.forEach((n, m) -> dsTelemetry.publishTelemetryEvent(
	                new CodahaleMetricTelemetryEvent.Builder()
	                        .withMetric(m)
	                        .withName(n)
	                        .withCategory(categoryName)));
	        timers.forEach((n, t) -> dsTelemetry.publishTelemetryEvent(
	                new CodahaleMetricTelemetryEvent.Builder()
	                        .withMetric(t)
	                        .withName(n)
	                        .withCategory(categoryName)));
	    }
}
