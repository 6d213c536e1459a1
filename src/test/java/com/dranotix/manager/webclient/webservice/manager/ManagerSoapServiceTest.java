/*
 * Starts one embedded Tomcat for the class on a temporary copy of src/main/webapp. A properties
 * file in the copy chooses an in-memory database and the master credentials, and a jar in
 * WEB-INF/lib lists DropInPlugin in its services file. The test speaks raw HTTP: it fetches the
 * WSDL, posts hand-built RPC/encoded envelopes and reads results with a regular expression. After
 * the class, Tomcat is stopped and destroyed, the directory is deleted, and the plugin must no
 * longer be running.
 */
package com.dranotix.manager.webclient.webservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.commons.io.FileUtils;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelsavio.ds.platform.objects.Namespace;
import com.pelsavio.ds.platform.plugin.AbstractPlugin;
import com.pelsavio.ds.platform.plugin.Plugin;

/**
 * The SOAP API through the web application as deployed (web.xml, server-config.wsdd) in an
 * embedded Tomcat, over a Derby in-memory database, with a plugin dropped into its WEB-INF/lib.
 */
public class ManagerSoapServiceTest {

    /** A drop-in plugin: listed only in the services file of a jar in the web application's WEB-INF/lib. */
    @Plugin(pluginID = "test.dropin", pluginVersion = "1.0.0", minimumVersion = "20.0.1")
    public static class DropInPlugin extends AbstractPlugin {
        /**
         * Set by the plugin's lifecycle and read by the test's assertions; volatile makes a write
         * made on another thread visible.
         */
        static volatile boolean running;

        public DropInPlugin() {
            super(Namespace.getNamespace("test.dropin"));
        }

        public void installedOrUpgraded(boolean freshInstall, com.pelsavio.ds.platform.objects.mt.Context context) {
        }

        public void start() {
            // The handler answers pluginRequest by prefixing "dropin:" to its input, so "ping"
            // gives "dropin:ping".
            platform.registerWSAPIHandler((input, context) -> "dropin:" + input);
            running = true;
        }

        public void stop() {
            // Clearing the flag here lets the AfterClass method confirm the plugin was stopped
            // along with the web application.
            platform.deregisterAll();
            running = false;
        }

        public void uninstall(com.pelsavio.ds.platform.objects.mt.Context context) {
        }

        public boolean canUninstall() {
            return true;
        }
    }

    private static File dir;
    private static Tomcat tomcat;

    @BeforeClass
    public static void start() throws Exception {
        dir = Files.createTempDirectory("soaptest").toFile();
        File docBase = new File(dir, "ROOT");
        // The web application is copied so that the properties file and jar written below never
        // touch the source tree.
        FileUtils.copyDirectory(new File("src/main/webapp"), docBase);
        // The in-memory database is named soapweb, and the master account is master / Secret-1,
        // the credentials the test signs in with.
        FileUtils.writeStringToFile(new File(docBase, "WEB-INF/dsm.properties"),
                "database.type=Memory\ndatabase.name=soapweb\nadmin.username=master\nadmin.password=Secret-1\n", StandardCharsets.UTF_8);
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The manifest's PluginID and PluginVersion match the @Plugin annotation on DropInPlugin.
        manifest.getMainAttributes().putValue("PluginID", "test.dropin");
        manifest.getMainAttributes().putValue("PluginVersion", "1.0.0");
        new File(docBase, "WEB-INF/lib").mkdirs();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(docBase, "WEB-INF/lib/plugin-dropin-1.0.0.jar")), manifest)) {
            // The jar holds only a ServiceLoader entry named after AbstractPlugin whose content is
            // the plugin class name. The class itself is loaded from the test class path.
            jar.putNextEntry(new JarEntry("META-INF/services/" + AbstractPlugin.class.getName()));
            jar.write(DropInPlugin.class.getName().getBytes(StandardCharsets.UTF_8));
        }
        tomcat = new Tomcat();
        tomcat.setBaseDir(new File(dir, "tomcat").getPath());
        // Port 0 lets Tomcat pick a free port, which http reads back through getLocalPort.
        tomcat.setPort(0);
        // Calling getConnector creates the default connector, without which Tomcat listens on no
        // port.
        tomcat.getConnector();
        Context context = tomcat.addWebapp("", docBase.getPath());
        ((StandardJarScanner) context.getJarScanner()).setScanClassPath(false);
        tomcat.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
        FileUtils.deleteQuietly(dir);
        assertFalse("the drop-in plugin is stopped with the web application", DropInPlugin.running);
    }

    /** The response code and body of a GET (body null) or a SOAP POST. */
    private static Object[] http(String path, String body) throws IOException {
        // Every request goes to localhost on the port Tomcat chose at start-up.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The SOAPAction header is sent as an empty quoted string.
            c.setRequestProperty("SOAPAction", "\"\"");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        // For codes of 400 and above, getInputStream throws, so the error stream is read instead;
        // SOAP faults arrive with code 500.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Object[] { code, new String(in.readAllBytes(), StandardCharsets.UTF_8) };
        }
    }

    /** An RPC/encoded call of the Manager service with string arguments. */
    private static Object[] call(String operation, String... namesAndValues) throws IOException {
        StringBuilder args = new StringBuilder();
        // The arguments alternate between element name and value, and each value is typed as
        // xsd:string. Values are inserted without escaping, so they must not contain "<" or "&".
        for (int i = 0; i < namesAndValues.length; i += 2) {
            args.append('<').append(namesAndValues[i]).append(" xsi:type=\"xsd:string\">").append(namesAndValues[i + 1]).append("</")
                    .append(namesAndValues[i]).append('>');
        }
        return http("/webservice/Manager", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
                + "<m:" + operation + " soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\""
                + " xmlns:m=\"http://manager.webservice.webclient.manager.dranotix.com\">" + args + "</m:" + operation + ">"
                + "</soapenv:Body></soapenv:Envelope>");
    }

    private static String value(String xml, String element) {
        // Matches the first element of that name whose content is plain text. If none matches, the
        // assertion fails with the whole XML as its message.
        Matcher m = Pattern.compile("<" + element + "[^>]*>([^<]*)</" + element + ">").matcher(xml);
        assertTrue(xml, m.find());
        return m.group(1);
    }

    @Test
    public void signInThenCallWithTheSession() throws Exception {
        Object[] wsdl = http("/webservice/Manager?wsdl", null);
        assertEquals((String) wsdl[1], 200, wsdl[0]);
        assertTrue(((String) wsdl[1]).contains("wsdl:operation name=\"userRetrieveByName\""));
        // a client generated from the WSDL passes the session where these calls read it
        assertTrue(((String) wsdl[1]).contains("parameterOrder=\"contents fileName sessionID\""));
        assertTrue(((String) wsdl[1]).contains("parameterOrder=\"tenantName sessionID\""));

        Object[] refused = call("authenticate", "strUserId", "master", "strPassword", "wrong");
        // A wrong password comes back as HTTP 500 with a fault naming
        // ManagerAuthenticationException.
        assertEquals(500, refused[0]);
        assertTrue((String) refused[1], ((String) refused[1]).contains("ManagerAuthenticationException"));

        Object[] signedIn = call("authenticate", "strUserId", "master", "strPassword", "Secret-1");
        assertEquals(200, signedIn[0]);
        // The session ID is the text of authenticateReturn, and it is passed as sID in the later
        // calls.
        String sID = value((String) signedIn[1], "authenticateReturn");

        Object[] user = call("userRetrieveByName", "name", "master", "sID", sID);
        assertEquals(200, user[0]);
        assertEquals("master", value((String) user[1], "username"));

        // The plugin dropped into WEB-INF/lib was started with the web application and answers
        assertTrue(DropInPlugin.running);
        // pluginRequest routes the input, by plugin ID, to the handler registered in
        // DropInPlugin.start.
        Object[] answer = call("pluginRequest", "pluginID", "test.dropin", "input", "ping", "sID", sID);
        assertEquals((String) answer[1], 200, answer[0]);
        assertEquals("dropin:ping", value((String) answer[1], "pluginRequestReturn"));
    }
}
