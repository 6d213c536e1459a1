package com.dranotix.manager.core.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * An HTTP client of the manager for outside servers. It is built on the first request, from the
 * settings made before it; close() closes it and the connections of its responses.
 */
public class DSMHttpClient implements AutoCloseable {

	protected final HttpClientBuilder builder = HttpClientBuilder.create();
	private CloseableHttpClient client;

	public void setRetryHandler(HttpRequestRetryHandler retryHandler) {
		builder.setRetryHandler(retryHandler);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		if (client == null) {
			client = builder.build();
		}
		return client.execute(request);
	}

	@Override
	public void close() throws IOException {
		if (client != null) {
			client.close();
		}
	}
}
