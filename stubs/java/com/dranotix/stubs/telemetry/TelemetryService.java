package com.dranotix.stubs.telemetry;

import com.dranotix.manager.core.ManagerGlobals;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelsavio.ds.dstelemetry.IDSTelemetry;
import com.pelsavio.ds.dstelemetry.exception.ValidationException;
import com.pelsavio.ds.dstelemetry.telemetryevents.TelemetryEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * STAND-IN for the telemetry service, which can't be had. It builds each event it receives and
 * appends it, as one line of the time and the event in JSON (name, category, value), to
 * telemetry.log in the install directory.
 */
public final class TelemetryService implements IDSTelemetry {
	private static final Log log = LogFactory.getLog(TelemetryService.class);

	private final ObjectMapper mapper = new ObjectMapper();

	@Override
	public synchronized void publishTelemetryEvent(TelemetryEvent.Builder<?> builder) {
		try {
			String line = Instant.now() + " " + mapper.writeValueAsString(builder.build()) + System.lineSeparator();
			Files.writeString(Paths.get(ManagerGlobals.getInstallDirectory(), "telemetry.log"), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (ValidationException | IOException e) {
			log.warn("Telemetry event not recorded", e);
		}
	}
}
