package com.dranotix.manager.webclient.webservice.manager;

import com.dranotix.manager.core.TestWebApplication;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the web application's core over a fresh Derby in-memory database (first administrator
 * "master" / "Secret-1") and signs in, so a test can call ManagerSoapBindingImpl as Axis does.
 */
public abstract class SoapTestBase {
    private static int databases = 0;

    protected TestWebApplication application;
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
        application = TestWebApplication.start(null, dsmProperties());
        sID = soap().authenticate("master", "Secret-1");
    }

    @After
    public void stopWebApplication() {
        application.stop();
    }

    /** A new binding per call, as Axis makes one per request. */
    protected static ManagerSoapBindingImpl soap() {
        return new ManagerSoapBindingImpl();
    }
}
