/*
 * Drives PrismSchedulerReporter with a registry holding one metric of each Codahale kind and a
 * publisher that builds every builder it is handed. It then checks the names, category and values
 * of the resulting events. A second test checks that the event builder refuses incomplete input.
 */
package com.pelsavio.ds.comms.metrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.codahale.metrics.MetricRegistry;
import com.pelsavio.ds.dstelemetry.exception.ValidationException;
import com.pelsavio.ds.dstelemetry.telemetryevents.TelemetryEvent;

public class PrismSchedulerReporterTest {
	@Test
	public void everyMetricIsPublishedAsAnEventOfTheCategory() throws Exception {
		MetricRegistry registry = new MetricRegistry();
		registry.counter("jobs.queued").inc(3);
		registry.register("pool.size", (com.codahale.metrics.Gauge<Integer>) () -> 7);
		registry.histogram("job.size").update(5);
		registry.meter("job.rate").mark();
		registry.timer("job.time").update(20, TimeUnit.MILLISECONDS);
		Map<String, CodahaleMetricTelemetryEvent> events = new HashMap<>();
		// Builds each event as it is published, and rethrows a ValidationException as an
		// AssertionError so a refused event fails the test. Events are keyed by metric name, so
		// five entries mean five distinct metrics reached the publisher.
		PrismSchedulerReporter reporter = new PrismSchedulerReporter(registry, "scheduler", builder -> {
			try {
				CodahaleMetricTelemetryEvent event = (CodahaleMetricTelemetryEvent) builder.build();
				events.put(event.getName(), event);
				assertEquals("scheduler", event.getCategory());
			} catch (ValidationException e) {
				throw new AssertionError(e);
			}
		});
		reporter.report();
		reporter.close();
		assertEquals(5, events.size());
		assertEquals(3, events.get("jobs.queued").getValue().get("count").asInt());
		assertEquals(7, events.get("pool.size").getValue().get("value").asInt());
		assertEquals(1, events.get("job.size").getValue().get("count").asInt());
	}

	@Test
	public void eventsWithoutMetricOrNameAreRefused() {
		// The first builder has a name but no metric, the second a metric but no name; build must
		// throw ValidationException for each.
		for (CodahaleMetricTelemetryEvent.Builder builder : new CodahaleMetricTelemetryEvent.Builder[] {
				new CodahaleMetricTelemetryEvent.Builder().withName("n").withCategory("c"),
				new CodahaleMetricTelemetryEvent.Builder().withMetric(new MetricRegistry().counter("x")).withCategory("c") }) {
			try {
				TelemetryEvent event = builder.build();
				// fail throws an AssertionError, which the ValidationException catch does not
				// take, so an event that builds ends the test.
				fail("built " + event.getName());
			} catch (ValidationException expected) {
			}
		}
	}
}
