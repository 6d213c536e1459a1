/*
 * Turns a Codahale Metric into a telemetry event whose payload is the metric serialised as a
 * Jackson JSON tree. One shared ObjectMapper, with the metrics JSON module registered once at
 * class load, does the conversion in the constructor. The Builder adds the metric to the base
 * builder's fields, and build() constructs and then validates, so an event whose metric converts
 * to no JSON is never returned.
 */
package com.pelsavio.ds.comms.metrics;

import com.codahale.metrics.Metric;
import com.codahale.metrics.MetricFilter;
import com.codahale.metrics.json.MetricsModule;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.pelsavio.ds.dstelemetry.exception.ValidationException;
import com.pelsavio.ds.dstelemetry.telemetryevents.TelemetryEvent;

import java.util.concurrent.TimeUnit;

public class CodahaleMetricTelemetryEvent extends TelemetryEvent {

    private static final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Rates and durations are written in milliseconds, the false flag leaves histogram and timer
     * samples out of the JSON, and MetricFilter.ALL filters nothing.
     */
    private static final MetricsModule module = new MetricsModule(TimeUnit.MILLISECONDS, TimeUnit.MILLISECONDS, false, MetricFilter.ALL);
    static {
        objectMapper.registerModule(module);
    }
    /**
     * The metric's JSON form, set once at construction; it is never null or a JSON null on an
     * event that build() has returned.
     */
    private JsonNode value;

    public static class Builder extends TelemetryEvent.Builder<Builder> {
        protected Metric metric;

        public Builder withMetric(Metric metric) {
            this.metric = metric;
            return this;
        }

        @Override
        public CodahaleMetricTelemetryEvent build() throws ValidationException {
            // The base builder's build() runs first, so its checks apply before this event is
            // constructed.
            super.build();
            CodahaleMetricTelemetryEvent event = new CodahaleMetricTelemetryEvent(this);
            event.validate();
            return event;
        }

        /**
         * Returns the concrete builder type, so the inherited withName/withCategory calls can be
         * chained with withMetric.
         */
        @Override
        public Builder getThis() {
            return this;
        }
    }

    protected CodahaleMetricTelemetryEvent(CodahaleMetricTelemetryEvent.Builder builder) throws ValidationException {
        super(builder);
        try {
            // Any serialisation failure surfaces as ValidationException. A null metric yields a
            // null node, which validate() then rejects.
            this.value = objectMapper.valueToTree(builder.metric);
        } catch (Exception e) {
            throw new ValidationException(e);
        }
    }

    public JsonNode getValue() {
        return value;
    }

    @Override
    public void validate() throws ValidationException {
        if (value == null || value.isNull()) {
            throw new ValidationException("JsonTelemetryEvent must have valid JSON value");
        }
    }
}
