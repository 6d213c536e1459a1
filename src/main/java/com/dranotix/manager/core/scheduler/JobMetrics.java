package com.dranotix.manager.core.scheduler;

import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.SharedMetricRegistries;

/**
 * Counts how jobs are queued and samples how busy their executor is, in the shared metric
 * registry "jobs" (a counter or a histogram named after each metric), for a reporter to publish.
 */
class JobMetrics {

	enum Metric {
		/** Heartbeat jobs queued. */
		QUEUE_AGENTINITIATED,
		/** Heartbeat jobs that failed to queue for another reason than a full executor. */
		FAILEDTOQUEUE_AGENTINITIATED,
		/** Heartbeat jobs the full executor rejected. */
		FAILEDTOQUEUE_AGENTINITIATED_REJECTED,
		/** Samples of the number of heartbeat jobs running. */
		AGENTINITIATED_ACTIVE,
		/** Samples of the number of heartbeat jobs waiting. */
		AGENTINITIATED_QUEUED
	}

	private static final JobMetrics instance = new JobMetrics();

	private final MetricRegistry registry = SharedMetricRegistries.getOrCreate("jobs");

	private JobMetrics() {
	}

	static JobMetrics getInstance() {
		return instance;
	}

	/** Adds one to the metric's counter. */
	void incrementMetric(Metric metric) {
		registry.counter(metric.name()).inc();
	}

	/** Adds a sample of the value to the metric's histogram. */
	void addMetric(Metric metric, int value) {
		registry.histogram(metric.name()).update(value);
	}
}
