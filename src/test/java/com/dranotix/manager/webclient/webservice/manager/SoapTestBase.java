package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.manager.core.ManagerStartupListener;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the web application's core over a fresh Derby in-memory database (first administrator
 * "master" / "Secret-1") and signs in, so a test can call ManagerSoapBindingImpl as Axis does.
 */
public abstract class SoapTestBase {
    private static int databases = 0;

    protected ManagerStartupListener listener;
    protected ServletContextEvent event;
    /** The first administrator's session. */
    protected String sID;

    /** dsm.properties of the test's web application; subclasses may add keys. */
    protected Properties dsmProperties() {
        Properties p = new Properties();
        p.setProperty("database.type", "Memory");
        p.setProperty("database.name", getClass().getSimpleName() + (++databases));
        p.setProperty("admin.username", "master");
        p.setProperty("admin.password", "Secret-1");
        return p;
    }

    @Before
    public void startWebApplication() throws Exception {
        File root = Files.createTempDirectory("webapp").toFile();
        new File(root, "WEB-INF").mkdir();
        try (Writer w = new FileWriter(new File(root, "WEB-INF/dsm.properties"))) {
            dsmProperties().store(w, null);
        }
        ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ServletContext.class },
                (proxy, method, args) -> "getRealPath".equals(method.getName()) ? root + (String) args[0] : null);
        event = new ServletContextEvent(servletContext);
        listener = new ManagerStartupListener();
        listener.contextInitialized(event);
        sID = soap().authenticate("master", "Secret-1");
    }

    @After
    public void stopWebApplication() {
        listener.contextDestroyed(event);
    }

    /** A new binding per call, as Axis makes one per request. */
    protected static ManagerSoapBindingImpl soap() {
        return new ManagerSoapBindingImpl();
    }
}
