/*
 * Appends each message, plus any stack trace, to service.log in the working directory, reopening
 * and closing the file on every call; open failures go to standard error.
 */
package com.dranotix.manager.service;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class ServiceLog {
	public static final String SERVICE_LOG_FILE = "service.log";
	
	public void info(String val) {
		info(val, null);
	}
	
	public void info(String val, Throwable t) {
		try {
			PrintWriter pw = new PrintWriter(new FileOutputStream(SERVICE_LOG_FILE, true));

			pw.println(val);

			if (t != null) {
				t.printStackTrace(pw);
			}

			pw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
