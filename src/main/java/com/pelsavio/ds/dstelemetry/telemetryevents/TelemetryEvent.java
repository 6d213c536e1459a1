/*
 * Holds a telemetry event's name and category, set through a self-typed builder so that withName
 * and withCategory chain with the subclass builder's own type. The constructor rejects the builder
 * with a ValidationException unless both values are present.
 */
package com.pelsavio.ds.dstelemetry.telemetryevents;

import org.apache.commons.lang3.StringUtils;

import com.pelsavio.ds.dstelemetry.exception.ValidationException;

/**
 * A named telemetry event in a category. Subclasses add the event's value.
 */
public abstract class TelemetryEvent {
	private final String name;
	private final String category;

	/**
	 * T is the concrete builder, and getThis returns it, so a chain such as
	 * withName(...).withCategory(...) keeps the subclass type.
	 */
	public static abstract class Builder<T extends Builder<T>> {
		protected String name;
		protected String category;

		public T withName(String name) {
			this.name = name;
			return getThis();
		}

		public T withCategory(String category) {
			this.category = category;
			return getThis();
		}

		/**
		 * Builds a plain event holding the name and category.
		 */
		public TelemetryEvent build() throws ValidationException {
			return new TelemetryEvent(this) {
			};
		}

		public abstract T getThis();
	}

	/**
	 * StringUtils.isBlank is true for null, empty or whitespace-only text, so withName(" ") fails
	 * here, at build time, and not when the name is set.
	 */
	protected TelemetryEvent(Builder<?> builder) throws ValidationException {
		if (StringUtils.isBlank(builder.name) || StringUtils.isBlank(builder.category)) {
			throw new ValidationException("A telemetry event needs a name and a category");
		}
		this.name = builder.name;
		this.category = builder.category;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public void validate() throws ValidationException {
	}
}
