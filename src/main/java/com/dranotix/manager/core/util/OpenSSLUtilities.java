/*
 * Fetches the X.509 certificate a TLS or STARTTLS server presents by running a bundled
 * GetCertificate helper program and parsing its standard output as PEM. The short overload reads
 * the JVM's java.security settings to pick a minimum-TLS flag, then delegates to the full
 * overload. The full overload validates the address, builds the command line, runs the helper in
 * the OpenSSL binary folder and waits a bounded time. Every failure is logged and yields null
 * rather than an exception.
 */
package com.dranotix.manager.core.util;

import com.dranotix.commoncore.general.InputStreamHandler;
import com.dranotix.commoncore.util.KeyUtilities;
import com.dranotix.commoncore.util.OSUtilities;
import com.dranotix.commoncore.util.StringUtilities;
import com.dranotix.manager.core.ManagerGlobals;
import com.pelsavio.ds.platform.objects.mt.ILimitedContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OpenSSLUtilities {
    protected static final Log log = LogFactory.getLog(OpenSSLUtilities.class);

    /**
     * The minimum protocol follows the JVM's own setting, so the helper is never asked to accept
     * an older TLS version than the JVM would.
     */
    public static X509Certificate getX509Certificate(String serverAddress, int port, boolean starttlsldap, ILimitedContext context) {
        String installDir = ManagerGlobals.getInstallDirectory();
        final String javaSecurityFilename = TLSConfigUtilities.getJavaSecurityFilename(installDir);
        final TLSConfigUtilities.TLSv jvmTLSv = TLSConfigUtilities.inferJvmMinimumTlsProtocolFrom_Java_Security(javaSecurityFilename);
        String tlsMinimumVersionOption = "";
        // Any inferred value other than TLSV1_2 falls back to the wider "-tlsv1.0up" flag.
        if (jvmTLSv == TLSConfigUtilities.TLSv.TLSV1_2) {
            tlsMinimumVersionOption = "-tlsv1.2up";
        } else {
            tlsMinimumVersionOption = "-tlsv1.0up";
        }
        X509Certificate certificate = getX509Certificate(serverAddress, port, starttlsldap, tlsMinimumVersionOption, context);
        return certificate;
    }

    /**
     * Returns null, after logging, when the address is null or fails hostname/IP validation, or
     * when the port is invalid; both checks run before any process is started.
     */
    public static X509Certificate getX509Certificate (String serverAddress, int port, boolean starttlsldap, String tlsMinimumVersionOption, ILimitedContext context) {
        X509Certificate certificate = null;
        if (serverAddress != null && ValidationUtilities.isValidHostnameOrIP(serverAddress, true)) {
            if (! ValidationUtilities.isValidPort(port)) {
                log.error("Server Port is invalid. Port: " + port);
                return null;
            }
        } else {
            log.error("Server Address is invalid. Server address: " + serverAddress);
            return null;
        }

        // The host passes through StringUtilities before being joined with ":" and the port to
        // form the helper's target argument.
        String hostForConcat = StringUtilities.getHostNameForPortConcat(serverAddress);
        String url = hostForConcat + ":" + port;
        String starttlsOption = "";
        if (starttlsldap) {
            starttlsOption = "-starttls";
        }
        String libPath = FolderUtilities.getOpenSSLBinaryFolder();

        String[] command = null;
        String commandPath = "";
        // Only the executable name differs by platform; both names are resolved against the same
        // OpenSSL binary folder.
        if(OSUtilities.isWindows()){
            commandPath = getGetCertificateBinPath(libPath, "GetCertificate.exe");
        }else{
            commandPath = getGetCertificateBinPath(libPath, "GetCertificate");
        }
        // For example, port 389 with starttlsldap set and a JVM minimum of TLS 1.2 gives {path,
        // host + ":389", "-starttls", "-tlsv1.2up"}; without STARTTLS the flag is omitted rather
        // than passed as an empty string.
        if ("".equals(starttlsOption)) {
            command = new String[] {commandPath, url, tlsMinimumVersionOption};
        } else {
            command = new String[] {commandPath, url, starttlsOption, tlsMinimumVersionOption};
        }

        ProcessBuilder builder = new ProcessBuilder(command);
        // The helper runs with the OpenSSL binary folder as its working directory.
        builder = builder.directory(new File(libPath));

        Process p = null;
        boolean isExited = false;
        try {
			if (log.isDebugEnabled()) {
				// Joining the command into a string is done only when debug logging is on.
				String commandStr = Arrays.asList(command).stream().map(x -> x).collect(Collectors.joining(" "));
				log.debug("command: " + commandStr);
			}
			p = builder.start();
            StringBuffer outBuffer = new StringBuffer();
            InputStream inputStream = p.getInputStream();
            InputStreamHandler isHandler = new InputStreamHandler(outBuffer, inputStream, context);
            StringBuffer errBuffer = new StringBuffer();
            InputStream errorStream = p.getErrorStream();
            InputStreamHandler esHandler = new InputStreamHandler(errBuffer, errorStream, context);
            // Each stream gets its own handler before waiting, so output is being drained while
            // the helper runs; if it has not exited within 10 seconds, certificate stays null and
            // the finally block kills it.
            isExited = p.waitFor(10, TimeUnit.SECONDS);
            if (isExited) {
                // The reader threads may still be appending the output the helper wrote.
                isHandler.join(10000);
                esHandler.join(10000);
                int exitValue = p.exitValue();
                // A non-zero exit logs only what the helper wrote to stderr.
                if (exitValue != 0) {
                    log.error(errBuffer.toString());
                } else {
                    String certificateStr = outBuffer.toString();
        			// An empty stdout on a zero exit leaves the result null instead of passing an
        			// empty string to the PEM parser.
        			if (!StringUtils.isEmpty(certificateStr)) {
        				certificate = KeyUtilities.certFromPEM(certificateStr);
        			}
                }
            }
        } catch (Exception e) {
            // Start failures, interrupts and PEM parse errors all land here and leave the result
            // null.
            log.error(e);
        } finally {
            // Runs on every path: the process is destroyed, given up to 10 more seconds to end,
            // and its three streams are closed, with interrupt and close errors ignored.
            if (p != null) {
               p.destroy();
               try {
                p.waitFor(10, TimeUnit.SECONDS);
               } catch (InterruptedException e) {
               }
               try {
                if(p.getInputStream() != null){
                    p.getInputStream().close();
                }
                if(p.getOutputStream() != null){
                    p.getOutputStream().close();
                }   
                if(p.getErrorStream() != null){
                    p.getErrorStream().close();
                }   
               } catch (IOException e) {
               }
           }
        }

        return certificate;
    }

    /**
     * Resolves folderPath/getCertficateBinName to a canonical absolute path; if that throws
     * IOException, the error is logged and the bare binary name is returned unchanged.
     */
    public static String getGetCertificateBinPath(String folderPath, String getCertficateBinName){
        String commandPath = getCertficateBinName;
        Path getCertificatePath = Paths.get(folderPath, getCertficateBinName);
        try {
            commandPath = getCertificatePath.toFile().getCanonicalPath();
        } catch (IOException e) {
            log.error(e);
        }

        return commandPath;
    }
}
