/*
 * Draws a pie whose sections take angles in proportion to their non-negative values, clockwise
 * from the top. With legendPosition RIGHT, a legend of color squares and labels is drawn to the
 * right of the pie. getKey() lists every setting that draw() reads, so GraphCache reuses an image
 * only for an identical pie.
 */
package com.dranotix.commoncore.images;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A pie of sections sized by their share of the total, with an optional legend (label, value and
 * share of each section) on the right.
 */
public class PieGraph extends Graph {

	private final List<PieSection> sections = new ArrayList<>();
	private LegendPosition legendPosition = LegendPosition.NONE;
	private int legendPrecision = 1;
	private boolean legendShowValues = false;

	public PieGraph(Locale locale) {
		super(locale);
	}

	public void addSection(PieSection section) {
		sections.add(section);
	}

	public void setLegendPosition(LegendPosition legendPosition) {
		this.legendPosition = legendPosition;
	}

	/** Decimal places of the values in the legend. */
	public void setLegendPrecision(int legendPrecision) {
		this.legendPrecision = legendPrecision;
	}

	public void setLegendShowValues(boolean legendShowValues) {
		this.legendShowValues = legendShowValues;
	}

	@Override
	protected String getKey() {
		return "pie|" + getWidth() + "x" + getHeight() + "|" + legendPosition + "|" + legendPrecision + "|" + legendShowValues + "|" + sections;
	}

	@Override
	protected void draw(Graphics2D g) {
		// With a legend, the pie may use only half the width, and 10 pixels go to margins; for
		// example, 400x200 gives diameter 190.
		int diameter = Math.max(1, Math.min(getHeight(), legendPosition == LegendPosition.RIGHT ? getWidth() / 2 : getWidth()) - 10);
		double total = 0;
		for (PieSection section : sections) {
			// Negative values count as zero here and in the angles below.
			total += Math.max(0, section.value);
		}
		if (total <= 0) {
			// Nothing to share out: an empty ring.
			g.setColor(Color.LIGHT_GRAY);
			g.drawOval(5, 5, diameter, diameter);
		} else {
			// Java2D angles run counter-clockwise from 3 o'clock, so 90 is the top and negative
			// extents go clockwise; for example, values 1 and 3 give arcs of 90 and 270 degrees.
			double start = 90;
			for (PieSection section : sections) {
				double extent = 360 * Math.max(0, section.value) / total;
				g.setColor(section.color);
				g.fillArc(5, 5, diameter, diameter, (int) Math.round(start), -(int) Math.round(extent));
				start -= extent;
			}
		}
		if (legendPosition != LegendPosition.RIGHT) {
			return;
		}
		NumberFormat values = NumberFormat.getNumberInstance(locale);
		values.setMinimumFractionDigits(legendPrecision);
		values.setMaximumFractionDigits(legendPrecision);
		NumberFormat percent = NumberFormat.getPercentInstance(locale);
		FontMetrics fm = g.getFontMetrics();
		// The legend starts 20 pixels right of the pie, with rows at least 14 pixels apart.
		int x = diameter + 20;
		int y = 10;
		for (PieSection section : sections) {
			g.setColor(section.color);
			g.fillRect(x, y, 10, 10);
			g.setColor(Color.DARK_GRAY);
			String text = section.label == null ? "" : section.label;
			if (legendShowValues) {
				// Shows the value to legendPrecision places and its share in the locale's percent
				// form; for example, 1 of 4 gives 25%.
				text += ": " + values.format(section.value) + " (" + percent.format(total > 0 ? section.value / total : 0) + ")";
			}
			g.drawString(text, x + 14, y + fm.getAscent() - 1);
			y += Math.max(14, fm.getHeight() + 2);
		}
	}
}
