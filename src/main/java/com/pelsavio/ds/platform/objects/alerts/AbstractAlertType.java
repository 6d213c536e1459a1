package com.pelsavio.ds.platform.objects.alerts;

/**
 * The base of the alert types.
 */
public abstract class AbstractAlertType {

	/** How grave an alert is; the value is what alert rows store. */
	public enum Severity {
		WARNING(1),
		CRITICAL(2);

		private final int value;

		Severity(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
