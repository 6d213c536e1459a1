/*
 * Obtains an Azure AD access token through ADAL4J's client-credential flow and keeps it for
 * getAccessToken(). Callers set credentials and, optionally, a proxy before calling
 * renewAccessToken(). Each attempt builds a fresh AuthenticationContext with an SSL socket factory
 * chosen by FIPS mode and proxy settings, then waits a bounded time for the token. Failed attempts
 * are retried up to ten times, three seconds apart, and the last failure is mapped to a
 * CloudTokenAzureArmException by the AAD error code found in its message.
 */
package com.pelsavio.manager.core.cloud.api.impl;

import com.microsoft.aad.adal4j.AuthenticationContext;
import com.microsoft.aad.adal4j.AuthenticationResult;
import com.microsoft.aad.adal4j.ClientCredential;
import com.dranotix.commoncore.util.PortUtilities;
import com.dranotix.manager.core.ManagerGlobals;
import com.dranotix.manager.core.db.general.DSMSocketFactory;
import com.pelsavio.manager.core.cloud.exceptions.CloudTokenAzureArmException;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.config.RequestConfig;

public class AzureAdal4jAccessTokenClient implements IAzureAccessTokenClient {

    protected static final Log log = LogFactory.getLog(AzureAdal4jAccessTokenClient.class);
    private CloudADBasedCredentialsImpl credentials = null;
    /**
     * At most ten token attempts per renewAccessToken() call, with a wait between failed attempts
     * given in milliseconds by RETRYINTERVAL.
     */
    private static final int MAXRETRYTIME = 10;
    private static final int RETRYINTERVAL = 3000;
    /**
     * Empty until a renewal succeeds; it is cleared at the start of every renewAccessToken() call,
     * so a failed renewal leaves no old token behind.
     */
    private String accessToken = "";
    private String proxy_host = "";
    private int proxy_port = 0;
    private String proxy_user = "";
    private String proxy_password = "";

    @Override
    public void configureCredential(CloudADBasedCredentialsImpl cred) {
      credentials = cred;
    }

    @Override
    public void configureProxy(String host, int port, String user, String password) {
        proxy_host = host;
        proxy_port = port;
        proxy_user = user;
        proxy_password = password;
    }

    @Override
    public void renewAccessToken() throws CloudTokenAzureArmException {
        int count = 0;
        // A blank configured login endpoint falls back to the public Azure login host; the tenant
        // ID is appended as the authority path.
        String adLoginEndPoint = (String)StringUtils.defaultIfBlank(credentials.getAzureAdLoginEndPoint(), "https://login.microsoftonline.com");
        String url = adLoginEndPoint + "/" + credentials.getTenantID();
        AuthenticationContext authContext = null;
        AuthenticationResult authResult = null;
        this.accessToken = "";
        // The single-thread executor is shared by every AuthenticationContext built in the loop
        // and is shut down in the finally block on both success and failure.
        ExecutorService service = Executors.newFixedThreadPool(1);

        try{

            do {
                log.debug("Azure connector generates token, retry count: " + String.valueOf(count));

                RequestConfig config = AzureHttpComponentHolder.getRequestConfig();
                try{
                    SSLSocketFactory sslSocketFactory;
                    // In FIPS mode the product's DSMSocketFactory is used; otherwise the JVM's
                    // default SSL factory is used.
                    if(ManagerGlobals.isFIPSMode()){
                        sslSocketFactory = new DSMSocketFactory(null);
                    }else{
                        sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                    }
                    
                    authContext = new AuthenticationContext(url, false, service);
                    
                    // The proxy is used only when a non-blank host is set and the port is in the
                    // list that PortUtilities.getFullPortRangeList() returns; otherwise
                    // connections go direct.
                    if(StringUtils.isNotBlank(this.proxy_host) && PortUtilities.contains(PortUtilities.getFullPortRangeList(), proxy_port)){
                        // With both user and password non-blank, the connection goes through an
                        // SSLTunnelSocketFactory that wraps the chosen SSL factory; if either is
                        // blank, a plain HTTP proxy is set on the context alongside the chosen
                        // factory.
                        if(StringUtils.isNotBlank(this.proxy_user) && StringUtils.isNotBlank(this.proxy_password)){
                            log.debug("Proxy setting with credential");
                            SSLTunnelSocketFactory sslTunnelSocketFactory = new SSLTunnelSocketFactory(
                                this.proxy_host, Integer.toString(this.proxy_port), this.proxy_user, this.proxy_password, sslSocketFactory);
                            authContext.setSslSocketFactory(sslTunnelSocketFactory);
                        }else{
                            log.debug("Proxy setting with no credential");
                            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.proxy_host, this.proxy_port));
                            authContext.setProxy(proxy);
                            authContext.setSslSocketFactory(sslSocketFactory);
                        }
                    }else{
                        authContext.setSslSocketFactory(sslSocketFactory);
                    }
                }catch(Exception e) {
                    log.debug("Failed to generate AuthenticationContext: ", e);
                    throw new CloudTokenAzureArmException("Failed to generate AuthenticationContext", CloudTokenAzureArmException.UNKNOWN_ERROR);
                }

                ClientCredential clientCredential = new ClientCredential(credentials.getApplicationID(), credentials.getApplicationPassword());

                Future<AuthenticationResult> future = null;
                try{
                    future = authContext.acquireToken(credentials.getAzureEntryPoint() + "/", clientCredential, null);
                    // The wait is bounded by the socket timeout from the shared RequestConfig, in
                    // milliseconds; a timeout arrives as TimeoutException.
                    authResult = future.get(config.getSocketTimeout(), TimeUnit.MILLISECONDS);

                    this.accessToken = authResult.getAccessToken();
                    log.debug("Get access token successfully");
                }catch(InterruptedException | ExecutionException | TimeoutException ex){
                    // Cancelling the pending future stops an abandoned request from running on
                    // after this attempt gives up.
                    if(future != null){
                        future.cancel(true);
                    }
                    if(ex instanceof InterruptedException){
                        Thread.currentThread().interrupt();
                        throw new CloudTokenAzureArmException("Interrupted while acquiring access token", CloudTokenAzureArmException.UNKNOWN_ERROR);
                    }
                    // Failures before the last attempt (count 0 to 8) are swallowed and retried;
                    // only the failure on count 9 is turned into an exception.
                    if(count >= (MAXRETRYTIME - 1)){
                        // The AAD error code sits at a fixed position in the exception message
                        String message = ex.getMessage();
                        // A message shorter than 83 characters gives an empty code, which falls to
                        // the default branch.
                        String ERROR_CODE = (message != null && message.length() >= 83) ? message.substring(72, 83) : "";

                        switch(ERROR_CODE){
                            case "AADSTS70001":
                                throw new CloudTokenAzureArmException("Azure AD application not found.", CloudTokenAzureArmException.APPLICATION_NOT_FOUND);
                            case "AADSTS90002":
                                throw new CloudTokenAzureArmException("Azure Active directory not found.", CloudTokenAzureArmException.ACTIVE_DIRECTORY_NOT_FOUND);
                            case "AADSTS70002":
                                throw new CloudTokenAzureArmException("Azure AD application password invalid.", CloudTokenAzureArmException.INVALID_CLIENT_SECRET);
                            default:
                                log.debug("Unknown error while DSM tried to use ADAL to connect to Azure.");
                                throw new CloudTokenAzureArmException("Unknown Error", CloudTokenAzureArmException.UNKNOWN_ERROR);
                        }
                    }
                }

                // Success ends the loop at once; otherwise, for example, failures on counts 0 to 8
                // add nine 3000 ms sleeps, about 27 seconds, before the final attempt, on top of
                // each attempt's timeout.
                if(StringUtils.isNotBlank(this.accessToken)){
                    break;
                }else{
                    log.debug("Azure connector will retry to get access token " + (10 - count) + " time.");
                    count++;

                    try{
                        // An interrupted sleep is logged and stops the retries.
                        Thread.sleep(RETRYINTERVAL);
                    }catch(InterruptedException e){
                        log.debug("Azure connector generates token to cause a sleep exception: ", e);
                        Thread.currentThread().interrupt();
                        throw new CloudTokenAzureArmException("Interrupted while acquiring access token", CloudTokenAzureArmException.UNKNOWN_ERROR);
                    }
                }
                
            }while(count < MAXRETRYTIME);

        }finally{
            service.shutdown();
        }
    }

    @Override
    public String getAccessToken() {
        // Returns an empty string until a renewal has succeeded.
        return this.accessToken;
    }

    @Override
    public String toString() {
        return "AzureAdal4jAccessTokenClient [token=" + this.getAccessToken() + "]";
    }
}
