package com.dranotix.commoncore.images;

import com.pelsavio.ds.platform.objects.mt.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Renders graphs, keeping the images of the most recent ones per tenant so that a graph with the
 * same size and data (e.g. the same report run again) is not drawn twice.
 */
public class GraphCache {

	private static final int SIZE = 32;

	private static final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>(SIZE, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
			return size() > SIZE;
		}
	};

	private GraphCache() {
	}

	/** Draws the graph (or takes its image from the cache); the PNG is then graph.getImage(). */
	public static void render(Graph graph, Context context) {
		String key = (context == null ? "" : context.getTenantInfo().getID()) + "|" + graph.getKey();
		byte[] image;
		synchronized (images) {
			image = images.get(key);
		}
		if (image == null) {
			image = graph.drawPNG();
			synchronized (images) {
				images.put(key, image);
			}
		}
		graph.setImage(image);
	}
}
