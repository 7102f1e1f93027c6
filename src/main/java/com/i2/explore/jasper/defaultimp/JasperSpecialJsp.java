package com.i2.explore.jasper.defaultimp;

import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.jasper.servlet.JasperCoreAccess;
import com.i2.explore.jasper.servlet.ServerBuiltinProxy;
import com.i2.explore.jasper.servlet.SessionBuiltinProxy;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Base for special pages. They take their builtins straight from the request, are never cancelled,
 * and keep no state between requests.
 */
public abstract class JasperSpecialJsp extends JasperJsp {

	/** sets the request and response along with
	 *  the server and request builtins
	 */
	protected void setInternalState(HttpServletRequest request,
									HttpServletResponse response) 
		throws ServletException, IOException, ConfigFileException {
		// Request and response are stored first, because the proxies built below receive this
		// page.
		_servletResponse = response;
		_servletRequest = request;

		ServerBuiltinProxy theServer = 
			new ServerBuiltinProxy(this, JasperCoreAccess.getTheServerBuiltin());
		setServerProxy(theServer);
		setRequestProxy(createRequest(request, null));
	}

	/** overrides from JasperJsp */
	
	// the given session proxy is returned unchanged
	protected SessionBuiltinProxy checkForCancel(HttpSession session,
												 SessionBuiltinProxy threadSession) {
		// No cancel check happens here; the thread's session proxy is always returned as is.
		return threadSession;
	}

	// special pages clear their state after each request
	protected void postServiceCleanup(HttpSession session,
									  HttpServletRequest request) { 
		// State is cleared after every request, so nothing carries over to the next one.
		this.clearState();
	}
}
