package com.dranotix.commoncore.images;

import java.awt.Color;
import java.util.Arrays;

/**
 * One bar of a {@link BarGraph}: a stack of values, each drawn in its color from the bottom up,
 * with a label and a second label under it.
 */
public class MultiValueBar {

	final String label;
	final String secondaryLabel;
	final float[] values;
	final Color[] colors;

	public MultiValueBar(String label, String secondaryLabel, float[] values, Color[] colors) {
		this.label = label;
		this.secondaryLabel = secondaryLabel;
		this.values = values;
		this.colors = colors;
	}

	/**
	 * Tooltips and links serve the image maps of web pages; a PNG image carries neither, so they
	 * are not kept.
	 */
	public MultiValueBar(String label, String secondaryLabel, float[] values, Color[] colors, String[] tooltips, String[] links) {
		this(label, secondaryLabel, values, colors);
	}

	float getTotal() {
		float total = 0;
		for (float v : values) {
			total += v;
		}
		return total;
	}

	@Override
	public String toString() {
		return label + "|" + secondaryLabel + "|" + Arrays.toString(values) + "|" + Arrays.toString(colors);
	}
}
