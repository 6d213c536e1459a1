package com.dranotix.commoncore.images;

import java.awt.Color;

/**
 * One section of a {@link PieGraph}: a labelled value in its color.
 */
public class PieSection {

	final String label;
	final double value;
	final Color color;

	public PieSection(String label, double value, Color color) {
		this.label = label;
		this.value = value;
		this.color = color;
	}

	/** Tooltip and link serve the image maps of web pages; a PNG image carries neither. */
	public PieSection(String label, double value, Color color, String tooltip, String link) {
		this(label, value, color);
	}

	@Override
	public String toString() {
		return label + "|" + value + "|" + color;
	}
}
