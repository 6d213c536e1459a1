package com.dranotix.manager.webclient.webservice;

import com.dranotix.commoncore.resources.ResourceManager;
import com.dranotix.commoncore.webclient.util.AuthenticationException;
import com.dranotix.manager.core.security.Security;
import com.dranotix.manager.core.security.TimeoutException;
import com.dranotix.manager.webclient.webservice.manager.ManagerAuthenticationException;
import com.dranotix.manager.webclient.webservice.manager.ManagerException;
import com.dranotix.manager.webclient.webservice.manager.ManagerTimeoutException;
import com.dranotix.manager.webclient.webservice.manager.factory.Converter;
import com.pelsavio.ds.platform.objects.CoreNamespace;
import com.pelsavio.ds.platform.objects.mt.UserContext;

import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The base of the SOAP services. Axis makes one instance per request; each operation first
 * authenticates, which binds {@link #context} to the caller's session and {@link #coreRM} to the
 * session's locale.
 */
public abstract class WsBindingImplBase {

	private static final Log log = LogFactory.getLog(WsBindingImplBase.class);

	/** The session of the caller, once authenticated. */
	protected UserContext context;

	/** The core strings in the caller's locale. */
	protected ResourceManager coreRM = ResourceManager.getInstance(Locale.ENGLISH, CoreNamespace.CNS.getResourceBundleKey());

	/**
	 * Binds the context to the session of the ID.
	 *
	 * @throws ManagerAuthenticationException when no session has the ID (never begun, or ended)
	 * @throws ManagerTimeoutException when the session timed out
	 */
	protected void authenticateUser(String sID) throws ManagerException {
		try {
			bind(Security.getUserContext(sID));
		} catch (AuthenticationException e) {
			throw authenticationFault(e);
		} catch (TimeoutException e) {
			ManagerTimeoutException fault = new ManagerTimeoutException();
			fault.setFaultReason(e.getMessage());
			throw fault;
		}
	}

	/**
	 * Signs the user in to the tenant (null: the primary tenant) and binds the context to the new
	 * session.
	 *
	 * @throws ManagerAuthenticationException for an unknown user, a wrong password or a locked-out user
	 */
	protected void authenticateUser(String tenantName, String user, String password) throws ManagerException {
		try {
			bind(Security.signIn(tenantName, user, password));
		} catch (AuthenticationException e) {
			log.info("Sign-in of " + user + " refused: " + e.getMessage());
			throw authenticationFault(e);
		} catch (Exception e) {
			throw Converter.getManagerException(e, coreRM);
		}
	}

	private void bind(UserContext userContext) {
		context = userContext;
		coreRM = ResourceManager.getInstance(userContext.getLocale(), CoreNamespace.CNS.getResourceBundleKey());
	}

	private static ManagerAuthenticationException authenticationFault(AuthenticationException e) {
		ManagerAuthenticationException fault = new ManagerAuthenticationException();
		fault.setFaultReason(e.getMessage());
		return fault;
	}
}
