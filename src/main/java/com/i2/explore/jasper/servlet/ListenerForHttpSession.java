/*
 * Stored in an HTTP session so the container notifies it when it is unbound; binding does nothing.
 * On unbinding it fetches the Jasper sessions registered in the servlet context under its HTTP
 * session id and tears each down: ones already removed are skipped, valid ones whose context was
 * not cancelled first have their listeners' expireEvent called, and then each is removed from the
 * HTTP session's registry.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.SessionBuiltin;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class ListenerForHttpSession implements HttpSessionBindingListener
{
public ListenerForHttpSession(ServletContext servletCtx, String httpSessionId)
	{
	_servletCtx = servletCtx;
	_httpSessionId = httpSessionId;
	}

public void valueBound(HttpSessionBindingEvent event)
	{
	// No-op
	}

public void valueUnbound(HttpSessionBindingEvent event)
	{
	try
		{
		event.getSession();
		if (LogFlags.servlet)
			_servletCtx.log("valueUnbound() for listener of " + _httpSessionId);
		Hashtable sessionRegistry = GlobalSessionRegistry.getSessionRegistry(_servletCtx, _httpSessionId);
		// No registry means no Jasper session was ever registered for this HTTP session, so there
		// is nothing to tear down.
		if (sessionRegistry == null)
			return;
		Enumeration jasperSessions = sessionRegistry.elements();
		while (jasperSessions.hasMoreElements())
			{
			SessionBuiltinProxy sessionProxy = (SessionBuiltinProxy) jasperSessions.nextElement();
			unbindJasperSession(_httpSessionId, sessionProxy);
			}
		return;
		}
	catch (Throwable thr)
		{
		// The nested try keeps a failure while logging from hiding the original error; that error
		// is then rethrown as a RuntimeException carrying only its text, without the cause.
		try
			{
			if (LogFlags.servlet)
				_servletCtx.log("Error from valueUnbound()", thr);
			}
		catch (Throwable e)
			{ }
		thr.fillInStackTrace();
		throw new RuntimeException(thr.toString());
		}
	}

private void unbindJasperSession(String httpSessionId, SessionBuiltinProxy sessionProxy)
	{
	if (LogFlags.servlet)
		_servletCtx.log("Unbinding Jasper session " + sessionProxy);
	// Skipping sessions that are already removed stops expire listeners from running twice for one
	// session.
	if (sessionProxy.isRemoved())
		{
		if (LogFlags.servlet)
			_servletCtx.log("  Session was already removed; returning");
		return;
		}
	if (LogFlags.servlet)
		_servletCtx.log("  Removing session");
	JasperContext sessionCtx = ((ReadOnlyBuiltinProxy) sessionProxy).getContext();
	// Expire listeners run only for sessions that are still valid and whose context was not
	// cancelled; removal from the registry happens either way.
	if (sessionProxy.isValid() && (sessionCtx.wasCancelled() == false))
		callListenersForExpire(sessionProxy, sessionCtx);
	// Unregister from the http session
	GlobalSessionRegistry.removeJasperSessionFromHttp(_servletCtx, null, false, _httpSessionId, sessionProxy, true);
	}

private void callListenersForExpire(SessionBuiltinProxy sessionProxyFinal, JasperContext ctx)
	{
	// One listener context is built here and shared by every listener call.
	SessionBuiltin.ListenerContext listenerCtx = BuiltinUtils.getSessionListenerCtx(ctx, sessionProxyFinal);
	sessionProxyFinal.applyToListeners(new SessionBuiltinProxy.ListenerCaller()
		{
		public void callListener(SessionBuiltin.Listener l)
			{
			// The running status is read anew for each listener rather than once before the loop.
			l.expireEvent(listenerCtx, sessionProxyFinal.getRunningStatus());
			}
		});
	}

private ServletContext _servletCtx;
private String _httpSessionId;
}
