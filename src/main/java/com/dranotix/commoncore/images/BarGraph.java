/*
 * Draws stacked bars in equal slots across the plot, scaled to a rounded axis top, with grid
 * lines, value labels and thinned-out bar labels below. getKey() covers the bars and the flag that
 * draw() reads, so GraphCache reuses an image only for identical data.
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
 * A graph of stacked bars, one per period, with a value axis on the left and each bar's label
 * (and, when enabled, its second label) under it.
 */
public class BarGraph extends Graph {

	private static final int LEFT = 40;
	private static final int TOP = 10;
	private static final int RIGHT = 10;
	private static final int GRID_LINES = 4;

	private final List<MultiValueBar> bars = new ArrayList<>();
	private boolean enableSecondaryAxisLabel = false;

	public BarGraph(Locale locale) {
		super(locale);
	}

	public void addBar(MultiValueBar bar) {
		bars.add(bar);
	}

	public void setEnableSecondaryAxisLabel(boolean enableSecondaryAxisLabel) {
		this.enableSecondaryAxisLabel = enableSecondaryAxisLabel;
	}

	@Override
	protected String getKey() {
		return "bar|" + getWidth() + "x" + getHeight() + "|" + enableSecondaryAxisLabel + "|" + bars;
	}

	@Override
	protected void draw(Graphics2D g) {
		FontMetrics fm = g.getFontMetrics();
		int lineHeight = fm.getHeight();
		// Leaves room under the plot for one text line, or two with secondary labels, plus 6
		// pixels.
		int bottom = getHeight() - lineHeight * (enableSecondaryAxisLabel ? 2 : 1) - 6;
		int plotWidth = getWidth() - LEFT - RIGHT;
		int plotHeight = bottom - TOP;

		// Tallest stack total; for example, 10 gives an axis top of ceil(2.5)*4 = 12, labelled 0,
		// 3, 6, 9, 12, and no bars leave the top at 4, never 0.
		float max = 0;
		for (MultiValueBar bar : bars) {
			max = Math.max(max, bar.getTotal());
		}
		// The axis ends at a whole number that the grid lines divide evenly.
		long top = Math.max(GRID_LINES, (long) Math.ceil(max / GRID_LINES) * GRID_LINES);

		NumberFormat nf = NumberFormat.getIntegerInstance(locale);
		for (int i = 0; i <= GRID_LINES; i++) {
			int y = bottom - plotHeight * i / GRID_LINES;
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(LEFT, y, LEFT + plotWidth, y);
			g.setColor(Color.DARK_GRAY);
			String text = nf.format(top * i / GRID_LINES);
			g.drawString(text, LEFT - 4 - fm.stringWidth(text), y + fm.getAscent() / 2);
		}
		g.drawLine(LEFT, TOP, LEFT, bottom);
		if (bars.isEmpty()) {
			return;
		}

		// Slots are equal and at least 1 pixel wide, with bars two-thirds of a slot wide and
		// centred; for example, a 350-pixel plot with 7 bars gives slot 50 and bar 33.
		int slot = Math.max(1, plotWidth / bars.size());
		int barWidth = Math.max(1, slot * 2 / 3);
		// Labels of neighbouring bars would overlap on narrow slots, so only every n-th is drawn.
		int labelEvery = 1;
		for (MultiValueBar bar : bars) {
			int w = Math.max(bar.label == null ? 0 : fm.stringWidth(bar.label), bar.secondaryLabel == null || !enableSecondaryAxisLabel ? 0 : fm.stringWidth(bar.secondaryLabel));
			// A label w pixels wide plus a 4-pixel gap spans (w+4)/slot further slots; for
			// example, w 60 on 50-pixel slots labels every second bar.
			labelEvery = Math.max(labelEvery, (w + 4) / slot + 1);
		}
		for (int i = 0; i < bars.size(); i++) {
			MultiValueBar bar = bars.get(i);
			int x = LEFT + i * slot + (slot - barWidth) / 2;
			int y = bottom;
			for (int v = 0; v < bar.values.length; v++) {
				// Segments stack upward from the axis; for example, value 6 with top 12 on a
				// 172-pixel plot is 86 pixels high.
				int h = Math.round(bar.values[v] * plotHeight / top);
				// Missing or null colors fall back to gray.
				g.setColor(bar.colors != null && v < bar.colors.length && bar.colors[v] != null ? bar.colors[v] : Color.GRAY);
				g.fillRect(x, y - h, barWidth, h);
				y -= h;
			}
			if (i % labelEvery == 0) {
				g.setColor(Color.DARK_GRAY);
				int center = x + barWidth / 2;
				if (bar.label != null) {
					g.drawString(bar.label, center - fm.stringWidth(bar.label) / 2, bottom + 2 + fm.getAscent());
				}
				if (enableSecondaryAxisLabel && bar.secondaryLabel != null) {
					g.drawString(bar.secondaryLabel, center - fm.stringWidth(bar.secondaryLabel) / 2, bottom + 2 + lineHeight + fm.getAscent());
				}
			}
		}
	}
}
