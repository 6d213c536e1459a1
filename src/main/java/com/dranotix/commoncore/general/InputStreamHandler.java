/*
 * Copies a stream's text, decoded as UTF-8, into a StringBuffer owned by the caller. The copy runs
 * on a daemon thread that the constructor starts, so callers never call start(). The buffer is
 * complete once the thread ends, for example after join().
 */
package com.dranotix.commoncore.general;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

/**
 * Drains a stream (a child process's output) into a buffer on its own thread, started by the
 * constructor.
 */
public class InputStreamHandler extends Thread {
	private static final Log log = LogFactory.getLog(InputStreamHandler.class);

	private final StringBuffer buffer;
	private final InputStream stream;

	public InputStreamHandler(StringBuffer buffer, InputStream stream, ILimitedContext context) {
		this.buffer = buffer;
		this.stream = stream;
		setDaemon(true);
		// Runs last, after the fields are set, so that run() sees them.
		start();
	}

	@Override
	public void run() {
		try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			char[] chars = new char[4096];
			int n;
			while ((n = reader.read(chars)) != -1) {
				buffer.append(chars, 0, n);
			}
		} catch (IOException e) {
			// A read error ends the copy, and the buffer keeps what was already read.
			log.debug("Stream closed: " + e.getMessage());
		}
	}
}
