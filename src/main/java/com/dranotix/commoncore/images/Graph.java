package com.dranotix.commoncore.images;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * A chart drawn with java.awt (headless) into a PNG image of the set width and height. The image
 * is there after {@link GraphCache#render(Graph, com.pelsavio.ds.platform.objects.mt.Context)}.
 */
public abstract class Graph {

	/** Where a graph draws its legend; NONE draws none. */
	public enum LegendPosition {
		NONE, RIGHT
	}

	static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

	protected final Locale locale;
	private int width = 400;
	private int height = 200;
	private byte[] image;

	protected Graph(Locale locale) {
		this.locale = locale == null ? Locale.getDefault() : locale;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	/** The PNG bytes, or null before the graph is rendered. */
	public byte[] getImage() {
		return image;
	}

	void setImage(byte[] image) {
		this.image = image;
	}

	/** Draws the graph on a white canvas of the graph's size. */
	protected abstract void draw(Graphics2D g);

	/** What the graph shows (size and data): graphs with the same key draw the same image. */
	protected abstract String getKey();

	/** Draws the graph and encodes it as PNG. */
	byte[] drawPNG() {
		BufferedImage bi = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			g.setFont(FONT);
			draw(g);
		} finally {
			g.dispose();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(bi, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
