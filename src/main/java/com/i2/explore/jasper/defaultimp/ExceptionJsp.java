/*
 * Extends the special-page request setup so an error page can also see the exception the container
 * forwarded to it. After the inherited setup, the request's JSP exception attribute is wrapped in
 * a proxy builtin. That proxy is published through the public i2Exception field.
 */
package com.i2.explore.jasper.defaultimp;

import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.jasper.api.ExceptionBuiltin;
import com.i2.explore.jasper.servlet.ExceptionBuiltinProxy;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ExceptionJsp extends JasperSpecialJsp {
    /** Builtin for context of unprocessed exception on incoming request */
	public ExceptionBuiltin i2Exception = null;

	protected void setInternalState(HttpServletRequest request,
											 HttpServletResponse response) 
		throws ServletException, IOException, ConfigFileException {

		 super.setInternalState(request, response);

		 // The servlet container sets this standard attribute on requests routed to a JSP error
		 // page.
		 Throwable thrown = 
			 (Throwable) request.getAttribute("javax.servlet.jsp.jspException");

		 if (thrown != null) {
			_i2ExceptionProxy = new ExceptionBuiltinProxy(this, thrown);
			i2Exception = _i2ExceptionProxy;
		 }
    }

	private ExceptionBuiltinProxy _i2ExceptionProxy = null;
}
