package com.dranotix.manager.core.util;

import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;

/**
 * An HTTP client that goes through the manager's proxy for the protocol: the JVM's
 * &lt;protocol&gt;.proxyHost and &lt;protocol&gt;.proxyPort of the service (port 80 for http, 443
 * for https when unset). Without a proxy host it connects directly.
 */
public class DSMHttpClientWithProxy extends DSMHttpClient {

	public DSMHttpClientWithProxy(String protocol, ILimitedContext context) {
		String scheme = protocol.toLowerCase(Locale.ROOT);
		String host = System.getProperty(scheme + ".proxyHost");
		if (StringUtils.isNotBlank(host)) {
			builder.setProxy(new HttpHost(host.trim(), Integer.getInteger(scheme + ".proxyPort", "https".equals(scheme) ? 443 : 80)));
		}
	}
}
