package com.dranotix.manager.core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

/**
 * The web application's core as the servlet container starts it: ManagerStartupListener over a
 * web application folder whose WEB-INF/dsm.properties holds the given properties.
 */
public final class TestWebApplication {
	private final ManagerStartupListener listener = new ManagerStartupListener();
	private final ServletContextEvent event;

	private TestWebApplication(File root) {
		ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(TestWebApplication.class.getClassLoader(), new Class<?>[] { ServletContext.class },
				(proxy, method, args) -> "getRealPath".equals(method.getName()) ? root + (String) args[0] : null);
		event = new ServletContextEvent(servletContext);
	}

	/** Starts it in root, or in a new temporary folder when root is null. */
	public static TestWebApplication start(File root, Properties dsmProperties) throws IOException {
		if (root == null) {
			root = Files.createTempDirectory("webapp").toFile();
		}
		new File(root, "WEB-INF").mkdir();
		try (Writer w = new FileWriter(new File(root, "WEB-INF/dsm.properties"))) {
			dsmProperties.store(w, null);
		}
		TestWebApplication application = new TestWebApplication(root);
		application.listener.contextInitialized(application.event);
		return application;
	}

	public void stop() {
		listener.contextDestroyed(event);
	}
}
