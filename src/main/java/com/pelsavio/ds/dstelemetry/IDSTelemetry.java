package com.pelsavio.ds.dstelemetry;

import com.pelsavio.ds.dstelemetry.telemetryevents.TelemetryEvent;

/**
 * Receiver of telemetry events; the caller of a reporter hands one in.
 */
public interface IDSTelemetry {
	void publishTelemetryEvent(TelemetryEvent.Builder<?> builder);
}
