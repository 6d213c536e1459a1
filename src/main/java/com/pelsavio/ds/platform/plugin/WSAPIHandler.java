package com.pelsavio.ds.platform.plugin;

import com.pelsavio.ds.platform.objects.mt.Context;

/**
 * Answers the requests the SOAP API passes to a plugin (Manager.pluginRequest).
 */
public interface WSAPIHandler {

	String handle(String input, Context context) throws Exception;
}
