package com.i2.explore.jasper.defaultimp;

import com.i2.explore.html.HtmlElem;
import com.i2.explore.jasper.api.AppBuiltin;
import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.jasper.api.JasperException;
import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.jasper.api.PageBuiltin;
import com.i2.explore.jasper.api.ReadOnlyBuiltin;
import com.i2.explore.jasper.api.RequestBuiltin;
import com.i2.explore.jasper.api.ServerBuiltin;
import com.i2.explore.jasper.api.SessionBuiltin;
import com.i2.explore.jasper.api.StateBuiltin;
import com.i2.explore.jasper.servlet.AppBuiltinProxy;
import com.i2.explore.jasper.servlet.BuiltinUtils;
import com.i2.explore.jasper.servlet.CancelException;
import com.i2.explore.jasper.servlet.Epitaph;
import com.i2.explore.jasper.servlet.FullPath;
import com.i2.explore.jasper.servlet.GlobalEpitaphRegistry;
import com.i2.explore.jasper.servlet.GlobalSessionRegistry;
import com.i2.explore.jasper.servlet.JasperContext;
import com.i2.explore.jasper.servlet.JasperCoreAccess;
import com.i2.explore.jasper.servlet.JasperDefs;
import com.i2.explore.jasper.servlet.JspScope;
import com.i2.explore.jasper.servlet.LocaleBuiltinProxy;
import com.i2.explore.jasper.servlet.LogFlags;
import com.i2.explore.jasper.servlet.LogicRunner;
import com.i2.explore.jasper.servlet.PageBuiltinProxy;
import com.i2.explore.jasper.servlet.ProxyManager;
import com.i2.explore.jasper.servlet.ReadOnlyBuiltinProxy;
import com.i2.explore.jasper.servlet.RequestBuiltinProxy;
import com.i2.explore.jasper.servlet.ServerBuiltinProxy;
import com.i2.explore.jasper.servlet.SessionBuiltinProxy;
import com.i2.explore.jasper.servlet.StateBuiltinProxy;
import com.i2.explore.jasper.util.BuiltinGetter;
import com.i2.explore.jasper.util.FormHandler;
import com.i2.explore.util.Constants;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 *		Core behavioral class for Jasper templates.
 */

public abstract class JasperJsp extends JasperHttpJspPage
		implements JspScope, BuiltinGetter, SingleThreadModel {

	// the read-only interface versions of the builtins
	// get set at setup.

	public RequestBuiltin i2Request = null;
	public ServerBuiltin i2Server = null;
	public AppBuiltin i2App = null;
	public LocaleBuiltin i2Locale = null;
	public AppBuiltin i2Module = null;
	public SessionBuiltin i2Session = null;
	public PageBuiltin i2Page = null;
	public StateBuiltin i2State = null;

	// the update versions of the builtins
	// also get set at setup.

	private RequestBuiltinProxy _i2RequestProxy = null;
	private ServerBuiltinProxy _i2ServerProxy = null;
	private AppBuiltinProxy _i2AppProxy = null;
	private LocaleBuiltinProxy _i2LocaleProxy = null;
	private AppBuiltinProxy _i2ModuleProxy = null;
	private SessionBuiltinProxy _i2SessionProxy = null;
	private PageBuiltinProxy _i2PageProxy = null;
	private StateBuiltinProxy _i2StateProxy = null;

	private Hashtable _logicRunnerHt = new Hashtable();
		// LogicRunner objects for this page.

	private Hashtable _redefineHt = new Hashtable();

	/**
	 * These fields hold one request's state. SingleThreadModel has the container run at most one
	 * request per instance at a time, which is what lets them go unsynchronized.
	 */
	private String _servletPath = null;

	private String _jspFile;
	private String _jspPath;
	private FullPath _jspServerPath;
	private AppBuiltinProxy _jspApp;
	private boolean _isIncluded = false;
	private boolean _isNewSession;	// new sess?

	// Servlet things to stash away for use by instrumented sources

	protected HttpSession _httpSession = null;
	protected HttpServletResponse _servletResponse = null;
	protected HttpServletRequest _servletRequest = null;

	private boolean _wasCancelled = false;
	private boolean _waitingOnCancel = false;

	private boolean _wasAbortBeforeService = false;
		// flag that says there was an pre-service abort so we don't
		// have to re-do the abort later.

	public String toString() {
		return getClass().getName() + "#" + super._id;
	}

	// implementation of the BuiltinGetter interface

	public RequestBuiltin getRequest() {
		return getRequestProxy();
	}

	public ServerBuiltin getServer() {
		return getServerProxy();
	}

	public AppBuiltin getApp() {
		return getAppProxy();
	}

	public LocaleBuiltin getLocale() {
		return getLocaleProxy();
	}

	public SessionBuiltin getSession() {
		return getSessionProxy();
	}

	public AppBuiltin getModule() {
		return getModuleProxy();
	}

	public PageBuiltin getPage() {
		return getPageProxy();
	}

	public StateBuiltin getState() {
		return getStateProxy();
	}

	// regular J3web methods

	public AppBuiltinProxy getAppProxy() {
		return _i2AppProxy;
	}

	/**
	 * Every setter below assigns both the public field and its private proxy, so the two always
	 * refer to the same object.
	 */
	public void setAppProxy(AppBuiltinProxy app) {
		if (LogFlags.servlet || LogFlags.builtin) {
			log("setAppProxy(" + getBuiltinName(app) + ")");
		}
		this.i2App = app;
		_i2AppProxy = app;
		// _jspPath is null before setJspLocation() runs in a request, and matchJspToApp() calls
		// startsWith on it.
		if (_jspPath != null) matchJspToApp(app);
		// Keeping the session's latest proxies in step means the next request reads this app as
		// its previous app in setAppLocaleAndModule().
		if (_i2SessionProxy != null) _i2SessionProxy.getLatestProxies().setAppProxy(app);
	}

	public LocaleBuiltinProxy getLocaleProxy() {
		return _i2LocaleProxy;
	}

	public void setLocaleProxy(LocaleBuiltinProxy locale) {
		if (LogFlags.servlet || LogFlags.builtin) {
			log("setLocaleProxy(" + getBuiltinName(locale) + ")");
		}
		this.i2Locale = locale;
		_i2LocaleProxy = locale;
	}

	public AppBuiltinProxy getModuleProxy() {
		return _i2ModuleProxy;
	}

	public void setModuleProxy(AppBuiltinProxy module) {
		_i2ModuleProxy = module;
		i2Module = module;
	}

	public PageBuiltinProxy getPageProxy() {
		return _i2PageProxy;
	}

	public void setPageProxy(PageBuiltinProxy page) {
		_i2PageProxy = page;
		i2Page = page;
	}

	public RequestBuiltinProxy getRequestProxy() {
		return _i2RequestProxy;
	}

	public void setRequestProxy(RequestBuiltinProxy request) {
		_i2RequestProxy = request;
		i2Request = request;
	}

	public ServerBuiltinProxy getServerProxy() {
		return _i2ServerProxy;
	}

	public void setServerProxy(ServerBuiltinProxy server) {
		_i2ServerProxy = server;
		i2Server = server;
	}

	public SessionBuiltinProxy getSessionProxy() {
		return _i2SessionProxy;
	}

	public void setSessionProxy(SessionBuiltinProxy session) {
		this.i2Session = session;
		_i2SessionProxy = session;
	}

	public StateBuiltinProxy getStateProxy() {
		return _i2StateProxy;
	}

	public void setStateProxy(StateBuiltinProxy i2State) {
		_i2StateProxy = i2State;
		this.i2State = i2State;
	}

	// trivial implement of JspScope


	public BuiltinGetter getBuiltinGetter() { return this; }
	public JspScope getJspScope() { return this; }
	public AppBuiltinProxy getJspApp() { return _jspApp; }
	public String getJspFile() { return _jspFile; }
	public FullPath getJspPath() { return _jspServerPath; }
	public ServletContext getServletContext() { return super._servletCtx; }
	public HttpServletResponse getServletResponse() { return _servletResponse; }
	public HttpServletRequest getServletRequest() { return _servletRequest; }

	public void setCancelled() { _wasCancelled = true; }
	public boolean wasCancelled() { return _wasCancelled; }
	public void setWaitingOnCancel( boolean b ) { _waitingOnCancel = b; }
	public boolean isWaitingOnCancel() { return _waitingOnCancel; }

	public void register(String name, PageBuiltin.Language lang, String source)
		throws ClassNotFoundException, ClassCastException {
		// The first registration of a name wins. Later calls with the same name are ignored,
		// including calls from redefineLogic().
		if (_logicRunnerHt.containsKey(name)) {
			if(LogFlags.logic) {
				log("  Already set; ignored.");
			}
			return;
		}
		// This requires setup to have set _i2SessionProxy.
		LogicRunner lr = _i2SessionProxy.createLogicRunner(lang, source);
		_logicRunnerHt.put(name, lr);
	}

	public void redefineLogic(String name, PageBuiltin.Language lang, String source) 
		throws ClassNotFoundException, ClassCastException {
		register(name, lang, source);
		// The name is marked as redefined even when register() ignored it as a duplicate, in which
		// case the earlier runner stays in place.
		_redefineHt.put(name, name);
	}

	public LogicRunner getLogic(String key) {
		return (LogicRunner) _logicRunnerHt.get(key);
	}

	public LogicRunner getRedefinedLogic(String key) {
		// This returns null for names that were only passed to register(), never through
		// redefineLogic().
		if (_redefineHt.containsKey(key)) return getLogic(key);
		else return null;
	}

	public JasperContext getLocalContext() { return this; }

	/**
	 *		Main entry point into the Jasper template engine.
	 *		<p>
	 *		Called by the web server whenever it wants to display
	 *		the current template.
	 *		<p>
	 *		This method assumes that no more than one concurrent
	 *		thread is active in this method at any one time.
	 */

	public final void service( ServletRequest req, ServletResponse res )
		throws ServletException, IOException {

		boolean tFlag = false;

		if (LogFlags.time) {
			super._startTime = System.currentTimeMillis();
			tFlag = true;
			logElapsedTime("service() entry");
		}

		if (LogFlags.servlet) {
			log("===============" + Constants.NEWLINE +
				"  " + toString() + ".service() entry" +
				Constants.NEWLINE + "  ===============");
		}

		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;

		// At the end of processing for each page, we dump to the log
		// the number of outstanding Html objects, as an indication of leaks.
		// If the log shows a non-zero value that keeps increasing, we
		// most likely have a leak.

		// Read before setup, which marks the top-level page's request.
		boolean included = isIncludedTemplate(request);
		try {
			setInternalState(request, response);
			if (tFlag) logElapsedTime("Before _jspService()");
		}
		catch (CancelException ce) {
			if (LogFlags.servlet) log("Session was cancelled during setup.", ce);
			clearState();
			return;
		}
		catch (Throwable t) {
			// postServiceCleanup runs only after setup has succeeded. A session that setup found
			// is given back here: a top-level page ends its running status, so the session's next
			// request does not wait on a cancel, and an included page pops what it pushed.
			urgentLog("Caught error in setup: ", t);
			if (_i2SessionProxy != null) {
				if (included) {
					_i2SessionProxy.popContext();
					popRequest(request);
				}
				else {
					_i2SessionProxy.setRunningStatus(false);
				}
			}
			// clean up but then rethrow
			clearState();
			throw new RuntimeException(t.toString());
		}

		try {
			// standard case:  call full-blown service method

			if (!_wasAbortBeforeService) _jspService(request, response);

			if (LogFlags.servlet) log("_jspService terminated normally");
		}
		catch (CancelException ee) {
			// cancel exception -- the session was cancelled
			if (LogFlags.servlet) log("Session was cancelled.", ee);
		}
		catch (ServletException se) {
			if (LogFlags.servlet) log("Caught ServletException from JSP body.", se);
			// fillInStackTrace() replaces the recorded trace with one that starts here in
			// service().
			se.fillInStackTrace();
			throw se;
		}
		catch (IOException ie) {
			if (LogFlags.servlet) log("Caught IOException from JSP body.", ie);
			ie.fillInStackTrace();
			throw ie;
		}
		finally {
			if (LogFlags.time) {
				log("<<< html object count: " + HtmlElem.Profiler._objCount);
			}
			if (tFlag) {
				logElapsedTime("After _jspService()");
				writeElapsedMessages();
			}
			// Setup succeeded if control reaches here, so _i2SessionProxy is non-null, which
			// postServiceCleanup relies on.
			postServiceCleanup(_httpSession, request);
		}
	}

	/**
	 *		Check to see if we're an included sub-template or not.
	 *		It is, if there is an i2Page object saved as a pseudo-
	 *		request attribute.
	 */

	private boolean isIncludedTemplate(HttpServletRequest req) {
		// The attribute checked is the one setPageBuiltin() stores for the top-level page.
		Object iPage = req.getAttribute(JasperDefs.ORIG_PAGE_ATTR);
		return (iPage != null);
	}

	/**
	 *		Set a bunch of internal state, initialize, cache 
	 *		request/response objects, etc.
	 *		<p>
	 *		As this method finishes, the object will be in a condition where it
	 *		can successfully begin the actual work of invoking user code.
	 */

	protected void setInternalState(HttpServletRequest req,
									HttpServletResponse res) throws 
										ServletException, IOException, ConfigFileException {

		// Extract the servlet path from a request attribute, if present.

		_servletPath = getServletPath(req);

		// set other useful objects

		_servletResponse = res;
		_servletRequest = req;

		// Set the Builtins for this servlet, and get various useful values
		// back from them

		setBuiltins(req, res);
	}

	protected String getServletPath(HttpServletRequest req) {

		String localSvlPath = (String) 
				req.getAttribute("javax.servlet.include.servlet_path");

		// The container sets this attribute only during a RequestDispatcher include. In that case
		// req.getServletPath() still returns the including page's path.
		if (localSvlPath == null) {

		// The request is a direct call -- not being included.
		// Fetch the servlet path from the request object.

			return req.getServletPath();
		}
		else {

			// The request is an include call.  (If it weren't, the attribute
			// wouldn't have a value.)  Use it as the serlet path
			// instead of the request's value.

			return localSvlPath;
		}

	}

	/**
	 *		Set up a FullPath object for the
	 *		location of this JSP page, of the form used by the
	 *		EJSP+ builtins.
	 *		<p>
	 *		Also set _jspPath and _jspFile.
	 */

	private void setJspLocation (String path) {

		// Find the last occurance of "/"

		int lastSlash = path.lastIndexOf('/');

		// Skip the leading slash

		int startPath = 0;
		// The path must be non-empty, since charAt(0) throws on an empty string. Only one leading
		// slash is skipped.
		if (path.charAt(0) == '/') startPath = 1;

		if (lastSlash == -1) {
			// Might happen if in the root
			_jspPath = "";
			_jspFile = path;
		}
		else {
			// Math.max keeps the end index from falling below the start when the only slash is the
			// leading one. For "/a/b/page.jsp", lastSlash = 4 and startPath = 1, giving _jspPath
			// "a/b" and _jspFile "page.jsp". For "/page.jsp", lastSlash = 0, so substring(1, 1)
			// yields "" where substring(1, 0) would throw StringIndexOutOfBoundsException.
			_jspPath = path.substring(startPath, Math.max(startPath, lastSlash));
			_jspFile = path.substring(lastSlash + 1);
		}

		_jspServerPath = new FullPath(_jspPath, _jspFile);

		if (LogFlags.builtin) {
			log("Jsp file location settings: _jspPath = " + _jspPath +
				", _jspFile = " + _jspFile);
		}
	}

	/** 
	 *		Assign an application to _jspApp depending upon which
	 *		application best matches the template that we're running.
	 */
	private void matchJspToApp(AppBuiltinProxy iApp) {

		for (AppBuiltinProxy app = iApp; app != null; 
			 app = app.getParentAppProxy()) {

			String appPath = app.getJspPath();
			// The first app in the chain, walking from iApp up through its parents, whose path is
			// a string prefix of _jspPath wins. If none matches, _jspApp keeps whatever value it
			// already had.
			if (_jspPath.startsWith(appPath)) {
				_jspApp = app;
				break;
			}
		}

		if (LogFlags.builtin) {
			log("Matched app: " + _jspApp);
		}
	}

	/**
	 *		Initialize the Builtins and most other initialization
	 *		for this Servlet.
	 *		<p>
	 *		To accomplish this, call a sequence of initialization
	 *		methods, each one working on a particular set of status
	 *		variables or imbedded status objects.  Some of these
	 *		depend upon others; order is significant.  Then set the
	 *		Builtins based upon the imbedded objects.
	 *		<p>
	 *		This method sets a <i>lot</i> of internal state.
	 *		Here is a mostly complete list of state variables
	 *		that it reads or sets:
	 *
	 *		<ul>
	 *			<li> <b>_httpSession</b> &nbsp;&nbsp; This method
	 *			sets this to refer to the current HTTP session,
	 *			obtained via getSession().
	 *
	 *			<li> <b>_isNewSession</b> &nbsp;&nbsp; A boolean; true if
	 *			this method created a new i2Session.  Otherwise, false.
	 *
	 *			<li> <b>_i2RequestProxy</b> &nbsp;&nbsp; This method
	 *			sets it with a reference to a proper proxy.
	 *
	 *			<li> <b>i2Request</b> &nbsp;&nbsp; This method sets
	 *			it with a reference to a proper proxy.
	 *
	 *			<li> <b>i2Server</b> &nbsp;&nbsp; This method sets
	 *			it with a reference to a proper proxy.
	 *
	 *			<li> <b>i2App</b> &nbsp;&nbsp; This method sets
	 *			it with a reference to some proxy, if the session
	 *			has a previous app.  In keeping with that, the
	 *			following builtins are also set:
	 *
	 *				<ul>
	 *					<li> i2Module
	 *
	 *					<li> i2Locale
	 *				</ul>
	 *
	 *			<li> <b>i2Session</b> &nbsp;&nbsp; This method sets
	 *			it with a reference to a proper proxy.
	 *
	 *			<li> <b>i2Page</b> &nbsp;&nbsp; this method sets it
	 *			with a reference to a proper proxy.
	 *
	 *			<li> <b>_servletPath</b> &nbsp;&nbsp; Read by this
	 *			method; set by the caller beforehand.
	 *
	 *			<li> <b>_jspPath</b> &nbsp;&nbsp; This method sets
	 *			this to the directory path to the template's file.
	 *
	 *			<li> <b>_jspFile</b> &nbsp;&nbsp; This method sets
	 *			this to the filename, without directory, for the
	 *			template's file.
	 *
	 *			<li> <b>_jspServerPath</b> &nbsp;&nbsp; This method sets
	 *			this to be a FullPath giving the full server path and
	 *			filename for the template's file.
	 *
	 *			<li> <b>_jspApp</b> &nbsp;&nbsp; This method sets
	 *			this to be the AppBuiltinProxy that best matches
	 *			the location of this template's file.
	 *
	 *		</ul>
	 *
	 */

	protected void setBuiltins(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException, ConfigFileException {

		// Initialize much of the internal state before other 
		// initialization gets underway.
		// NOTE: MUST BE CALLED BEFORE LOGIC INSTANTIATIONS,
		// WHICH MIGHT BE CALLED BY THE request BUILTIN.

		initForBuiltins(req);

		// Push the request onto the request's stack of request builtins.

		pushRequest(req);

		// create/acquire an HttpSession....

		_httpSession = req.getSession();

		// now that we know the J'web request builtin is set up, we can
		// determine if we already have some request values stashed in
		// the J'web session

		SessionBuiltinProxy s = findSession(req, res, _httpSession, 
											_i2RequestProxy);
		setSessionProxy(s);

		ServerBuiltinProxy serverProxy = s.getLatestProxies().getServerProxy();
		if (serverProxy == null) serverProxy 
				= new ServerBuiltinProxy( this, JasperCoreAccess.getTheServerBuiltin() );
		serverProxy.setContext(this);
		setServerProxy(serverProxy);

		try {
			setAppLocaleAndModule();
		}
		catch (JasperException je) {
			throw new RuntimeException(je.toString());
		}

		setSessionBuiltins();
		setPageBuiltin(req);

		// Copy everything from the builtin proxies to their client-
		// visible readonly-interface versions, for quicker access.

		ProxyManager.Code.copyProxies(_i2SessionProxy.getLatestProxies(), this);
	}

	/**
	 *		Set the following root initial values:
	 *
	 *		<ol>
	 *			<li> the location of this template file
	 *		</ol>
	 *
	 */

	private void initForBuiltins(HttpServletRequest req)
		throws ServletException {

		// This runs before getTheServerBuiltin() is used for the server proxy or the expiration
		// template.
		JasperCoreAccess.initTheServerBuiltin(this, super._config, req);
		// _servletPath must already be set, which setInternalState() does before calling
		// setBuiltins().
		setJspLocation(_servletPath);

	}

	/** 
	 *		Push a new request builtin onto the stack kept in the
	 *		HTTP request's attributes.
	 */

	private void pushRequest(HttpServletRequest req) throws IOException {
		RequestBuiltinProxy origRequestProxy = null;
		Stack reqStack = (Stack) req.getAttribute(JasperDefs.ORIG_REQ_ATTR);
		if (reqStack == null) {
			reqStack = new Stack();
			req.setAttribute(JasperDefs.ORIG_REQ_ATTR, reqStack);
		}
		else {
			// The top of the stack is the request proxy of the page that included or forwarded to
			// this one.
			origRequestProxy = (RequestBuiltinProxy) reqStack.peek();
		}
		setRequestProxy(createRequest(req, origRequestProxy));
		reqStack.push(_i2RequestProxy);
		if (LogFlags.request) log("Created i2Request", i2Request);
	}

	/**
	 *		Create a new current Builtin, based on values from the
	 *		previous one if necessary.
	 */

	protected RequestBuiltinProxy createRequest(HttpServletRequest req, RequestBuiltinProxy oldRequest) throws IOException {

		/****  Determine source enum -- flag as first pass or not ****/

		RequestBuiltinProxy.Source reqSource = determinePageSource(req, oldRequest);
		if (LogFlags.request) log("This page's source: " + reqSource);

		return new RequestBuiltinProxy(this, req, oldRequest, reqSource);
	}

	private RequestBuiltinProxy.Source determinePageSource(
				HttpServletRequest req, RequestBuiltinProxy oldRequest) {

		if (oldRequest == null) {
			return RequestBuiltinProxy.Source.TOP_LEVEL;
		}

		// Example: the previous request had "a=1" and this one has no query string, giving
		// FORWARDED. Any query string here, or none on either request, gives INCLUDED.
		if ((req.getQueryString() == null) && oldRequest.hasRequestQueryString()) {
			// No query string, but old request had a query string -- a
			// forwarded page.
			return RequestBuiltinProxy.Source.FORWARDED;
		}
		else {
			return RequestBuiltinProxy.Source.INCLUDED;
		}
	}


	private void popRequest(HttpServletRequest req) {
		Stack reqStack = (Stack) req.getAttribute(JasperDefs.ORIG_REQ_ATTR);
		if (reqStack != null) {
			reqStack.pop();
		}
	}

	/**
	 *		Find the session associated with the HttpSession.  If it is
	 *		present, return the Builtin.  If it is not present (e.g., if it
	 *		timed out and was killed), then create a new Builtin and tie it
	 *		to the HttpSession.  Return the Builtin.
	 */

	private SessionBuiltinProxy findSession(HttpServletRequest req,
			HttpServletResponse res, HttpSession session, 
			RequestBuiltinProxy request)
				throws IOException, ConfigFileException {

		SessionBuiltinProxy s = null;
		String remIP = req.getRemoteAddr();

		int sessionID = getRequestedSessionId(req, request);

		if (LogFlags.servlet || LogFlags.builtin) {
			log("findSession() for session " + sessionID +
				", from IP " + remIP);
		}

		if (sessionID != JasperDefs.NULL_SESSION_ID) {
			// the session number string was found; look for it

			s = GlobalSessionRegistry.getJasperSession(this, sessionID);
		}

		if (s == null) {
			// There was no previously-stored J'web session
			if (request.isSessionRequired()) {
				// A session was required but not found.  The original
				// session must have timed out.

				if (LogFlags.servlet) log( "  Session not found; " +
										   "assume expiration" );

				String expTemplate = getExpirationTemplate();
				String reloginPath = null;

				// lets see if the old session has a redirect tied to it

				Epitaph epitaph = 
						GlobalEpitaphRegistry.getEpitaph(sessionID);
				if ((epitaph != null) && 
					(epitaph.getReloginTemplate() != null)) {

					reloginPath = epitaph.getReloginTemplate().getPath();
				}

				Properties properties = new Properties();
				if (reloginPath != null) {
					properties.put( JasperDefs.RELOGIN_QS, reloginPath );
				}
				// If no session id was requested, this value is "-1".
				properties.put( JasperDefs.OLD_SESSION_ID_QS, sessionID + "" );

				preServiceRedirect( this, req, res, expTemplate, properties );

			}

			// create a new one
			if (LogFlags.servlet || LogFlags.builtin) {
				log( "  Creating new i2Session" );
			}

			s = new SessionBuiltinProxy(this, remIP);
			s.setRunningStatus(true);

			// Note that we created the session, so we can tell others that.

			_isNewSession = true;

			// and now stash it away to be found again later

			GlobalSessionRegistry.addJasperSession(this, session, s);

			// the request object is irrelevant now

			request.clearSessionId();
		}
		else {
			// found a stored i2Session
			if (!isIncludedTemplate( req ))  s = checkForCancel(session, s);

			GlobalSessionRegistry.assocJasperWithHttp( this, session, s, remIP );
			s.setCaptureStatus( false );	// turn off capture for the
							// old session.
			s.setRunningStatus( true );

			_isNewSession = false;

			// add our context at the top of the stack

			s.pushContext(this);

			if (LogFlags.servlet || LogFlags.builtin) {
				log( "  Found old i2Session: " + s );
			}
		}

		return s;
	}

	/**
	 *		Determine the requested session ID for this request.
	 *		<p>
	 *		The requested ID is normally available from the current
	 *		request builtin, which we can ask for the value directly.
	 *		<p>
	 *		Failing that, the session ID may have been stashed in an
	 *		HttpRequest attribute.  If we find such an attribute, we
	 *		can just use that value.
	 */

	private int getRequestedSessionId( HttpServletRequest req,
					RequestBuiltinProxy request ) {

		int sessionID = request.getSessionId();
		// -1 means no id was requested.
		if (sessionID != JasperDefs.NULL_SESSION_ID) return sessionID;
		// The top-level page stores this attribute in setPageBuiltin(), so included pages in the
		// same request find the session even when their request builtin has no id.
		Integer id = (Integer) req.getAttribute(JasperDefs.SESSION_ATTR);
		if (id != null) return id.intValue();
		return JasperDefs.NULL_SESSION_ID;
	}

	/** 
	 *		Get the path to the application's expiration templat
	 */

	private String getExpirationTemplate() {

		FullPath exPath = JasperCoreAccess.getTheServerBuiltin()
						 .getExpirationTemplate(this);
		// exPath must be non-null.
		return exPath.getPath();
	}

	/**
	 *		Check to see if this new page request causes there to be
	 *		a conflict with a running session.  If so, return a different
	 *		SessionBuiltinProxy than the one it was given.
	 *		<p>
	 *		The later request takes precedence.  During the cleanup
	 *		we synchronize on the session registry, lest conflicting
	 *		operations to the session mess things up.
	 *		<p>
	 *		So, here's the order of operations, really briefly:
	 *
	 *		<ol>
	 *			<li> create a new SessionBuiltinProxy from the old one
	 *
	 *			<li> register this new proxy as the one associated
	 *			with the HttpSession for this request
	 *
	 *			<li> tell the old proxy to cancel; wait for
	 *			the cancel to take place by checking periodically
	 *	
	 *			<li> we then return the new proxy object for re-use
	 *		</ol>
	 *		
	 */

	protected SessionBuiltinProxy checkForCancel( 
			HttpSession session, SessionBuiltinProxy newProxy ) {

		// --- Quick test to see if we already have a J'web session associated
		//	   with this request.  If so, see if we should go on to cancel
		//     stuff.  Synchronize before doing so *and* make a single move
		//     after getting the lock to prevent double-registrations.

		if (!GlobalSessionRegistry.isJasperAssocWithHttp( this, session, 
														  newProxy )) {
			return newProxy;	// no stored assoc; not running
		}

		ReadOnlyBuiltinProxy oldProxyRO = newProxy;
		JasperContext oldContext = oldProxyRO.getContext();
		if (!oldContext.isWaitingOnCancel() && !newProxy.getRunningStatus()) {
			// session is not running and nobody waits on a cancel; do nothing
			return newProxy;
		}

		SessionBuiltinProxy replacementProxy;

		// Session is running; cancel what the old session is doing.

		synchronized (GlobalSessionRegistry.class) {

			if (LogFlags.servlet) {
				log( this + ": detected running session; about to cancel");
			}

			// Removing the old proxy and registering its replacement under the same lock makes the
			// swap a single step for other requests that synchronize on the registry class.
			GlobalSessionRegistry.removeJasperSession(this, newProxy, false);

			// create a new proxy (which will copy stuff from the original)
			replacementProxy = new SessionBuiltinProxy(this, newProxy);

			GlobalSessionRegistry.addJasperSession(this, session, replacementProxy);
		}

		// start the process of cancelation
		newProxy.doCancel();

		// wait for completion
		waitForCancelComplete(newProxy, replacementProxy);

		return replacementProxy;
	}

	/**
	 *		Wait for the cancellation of the session.  Check every
	 *		100 mSec.
	 *
	 *		@param  origProxy   the session proxy to check
	 *		@param  newProxy    the replacement session proxy
	 */

	private void waitForCancelComplete( SessionBuiltinProxy origProxy, SessionBuiltinProxy newProxy ) {

		try {
			setWaitingOnCancel(true);
			int elapsedMSec = 0;

			// The loop ends only when the old proxy reports its cancel complete, or when the sleep
			// is interrupted. Each pass sleeps 100 ms before checking, so even an already finished
			// cancel costs at least 100 ms.
			while (true) {

				try { 
					Thread.sleep(JasperDefs.CANCEL_SLEEP_MSEC); 
				}
				catch (InterruptedException e ) { 
					throw new RuntimeException("Impossible error: " + e);
				}

				// See if the old session claims to have successfully 
				// responded to our cancellation request

				if (origProxy.isCancelComplete()) {
					if (LogFlags.servlet) log("  Cancel complete.");
					return;
				}

				// This logs once per whole second of waiting. At elapsedMSec = 900, 900/1000 = 0
				// and 1000/1000 = 1, so it logs "after 1000 mSec". The next message comes at 2000.
				if (LogFlags.servlet && ((elapsedMSec/1000) != 
					      ((elapsedMSec + 100)/1000))) {
					log( "  Still waiting for cancel complete after " +
						 (elapsedMSec + 100) + " mSec" );
				}

				elapsedMSec += 100;
			}
		}
		finally {
			setWaitingOnCancel(false);

			// Another request may have cancelled this page while it waited. The replacement proxy
			// is then marked complete so that request's own wait loop ends. The CancelException
			// reaches service(), which clears state and returns without running the page.
			if (wasCancelled()) {
				if (LogFlags.servlet) {
					log("  Waited for cancel, then found ourselves cancelled.");
				}

				// camouflage failure with success

				newProxy.setCancelComplete();
				throw new CancelException();
			}
		}
	}

	/**
	 *		Set the App, Locale and Module for this page.
	 *		<p>
	 *		Starting from the session's previous app, look up the app
	 *		for this template's full path.  If one is found, use it;
	 *		otherwise keep the previous app and select a module for it.
	 *
	 *		@exception	IOException		// err reading app dir
	 *		@exception	ConfigFileException // err processing app dir
	 *		@exception	JasperException	// in finding the module
	 */

	private void setAppLocaleAndModule( ) throws IOException, 
												 ConfigFileException, 
												 JasperException {
		AppBuiltinProxy prevApp;

		prevApp = _i2SessionProxy.getLatestProxies().getAppProxy();

		if (LogFlags.builtin) log("Previous i2App from session: " + prevApp);

		// With no previous app, i2App, i2Locale and i2Module stay null for this request.
		if (prevApp == null) return;

		ReadOnlyBuiltinProxy appRO = prevApp;

		appRO.setContext(this);

		// --- Locate a possibly new app

		FullPath jspPath = getJspPath();
		if (LogFlags.builtin) {
			log("Adjusting i2App and i2Locale for: " + jspPath);
		}

		AppBuiltinProxy app = _i2SessionProxy.getAppCache()
				.getAppForFullPath(this, prevApp, jspPath);

		if (LogFlags.builtin) log("  AppBuiltinProxy found: " + app);

		// A module is chosen only when the page is still under the previous app. Switching to a
		// new app leaves i2Module unset.
		if (app == null) {

			// NO new app found, but the old app is still good.

			setAppAndLocale(prevApp);
			findAndSetModule(prevApp, jspPath);	// new module from prev app
		}
		else {
			// new app found; use it

			setAppAndLocale(app);
		}
	}

	/**
	 *		Set the App and Locale.
	 *
	 *		@param  appProxy	the prospective app
	 *		@exception	IOException		// err reading app dir
	 *		@exception	ConfigFileException // err processing app dir
	 *
	 */

	private void setAppAndLocale( AppBuiltinProxy appProxy ) 
			throws IOException, ConfigFileException {
		if (LogFlags.builtin) {
			log("Setting app (and locale): " + appProxy);
		}

		setAppProxy(appProxy);
		appProxy.setContext(this);

		appProxy.setLocale(_i2SessionProxy.getLocaleName()); 

		LocaleBuiltinProxy locale = appProxy.getCurrentLocale();
		locale.setContext(this);
		setLocaleProxy(locale);
	}

	/**
	 *		Select an appropriate Module proxy object and make it the
	 *		current module.
	 */

	private void findAndSetModule( AppBuiltinProxy app, FullPath filePath )
			throws JasperException {

		// get id from the id param if passed in, else from the
		// qid query string value if passed in.

		String id = _i2RequestProxy.Param().getString(FormHandler.MODULE_ID);
		// An "id" parameter takes precedence over a "qid" query-string value.
		if (id == null) id = _i2RequestProxy.QueryString().getString(FormHandler.MODULE_QUERY_ID);

		if (LogFlags.builtin) log("Param.id was set to " + id);

		if (id != null) {

			findModuleWithId( app, filePath, id );
		}
		else {
			findModuleWithoutId( filePath );
		}

	}

	/**
	 *		Find a module with a given ID number.  If the module doesn't
	 *		exist, create one.
	 */

	private void findModuleWithId( AppBuiltinProxy app, FullPath filePath, String id )
			throws JasperException {

		AppBuiltinProxy module = _i2SessionProxy.getModuleProxy(id);

		if (module == null) {

			// No module exists for this ID.
			// Create a new one.

			try {
				AppBuiltinProxy newModule = createNewModule( app, filePath, id );
				setCurrentModule( newModule );
			}
			catch (IOException ie) {
				throw new JasperException(ie, "IO err");
			}
			catch (ConfigFileException ce) {
				throw new JasperException(ce, "Config err");
			}

		}
		else {
			// A module with a matching ID was found.  Use it.

			FullPath mPath = module.getTemplateDirFullPath();
			if (LogFlags.builtin) {
				log("Found existing module with path " + mPath);
			}

			setCurrentModule(module);

		}

	}

	/**
	 *		Generate a new module for the given app, directory and id.
	 *
	 *		@param  filePath    the path to the file containing this page
	 *
	 *		@exception IOException	couldn't set up the dir for module
	 *		@exception	ConfigFileException	some problem reading the config file
	 *										for this module.
	 */

	private AppBuiltinProxy createNewModule( AppBuiltinProxy app,
											 FullPath filePath,
											 String id )
		throws IOException, ConfigFileException {
		AppBuiltinProxy newModule = app.getModuleForFullDir( filePath, id );

		if (LogFlags.builtin) 
			log("Created new module (id = " + id + "): " + newModule);

		return newModule;
	}

	/**
	 *		Find an already-set new-style module.
	 */

	private void findModuleWithoutId( FullPath filePath ) {

		AppBuiltinProxy module = _i2SessionProxy.getModuleProxy();
		if (module == null) return;

		// The session's latest module is used only when its template directory exactly equals this
		// page's directory.
		if (!isSameDir(module.getTemplateDirFullPath(), filePath)) {

			// The current new module is in a dir that doesn't match
			// the current exec file path.
				
			if (LogFlags.builtin) {
				log("Latest module not in this dir; will not set i2Module.");
			}
		}
		else {
			if (LogFlags.builtin) {
				log("Will use latest module (" + module + ")");
			}
			setCurrentModule(module);
		}
	}

	/**
	 *		Is one full path in the same dir as another?
	 */

	private boolean isSameDir( FullPath path1, FullPath path2 ) {
		return path1.getDir().equals(path2.getDir());
	}

	/**
	 *		Use the module as the current module for this thread.
	 *
	 *		@param  module  the module to use
	 */

	private void setCurrentModule( AppBuiltinProxy module )  {

		setModuleProxy(module);

		// Set up the session to use this as its Module for
		// subsequent requests.

		_i2SessionProxy.setModuleProxy(module);

	}

	private void setSessionBuiltins( ) {

		// Populate the SessionBuiltin; now that i2Request is set up, we can
		// also pass its request state in.

		_i2SessionProxy.populateBuiltins(_i2RequestProxy.getRequestState());

	}

	/**
	 *		Determine if we're a top-level page or an included page, 
	 *		and handle either case.
	 */

	private void setPageBuiltin(HttpServletRequest req) {
		PageBuiltinProxy newPage;

		// Try saved attribute

		Object sessObj = req.getAttribute(JasperDefs.ORIG_PAGE_ATTR);

		// The top-level page of the same request sets this attribute below, so its presence marks
		// an include.
		if (sessObj != null) {
			// Included file
			if (LogFlags.servlet || LogFlags.builtin) {
				log("  Appears to be included file.");
			}

			newPage = (PageBuiltinProxy) sessObj;
			newPage.setContext(this);
			_isIncluded = true;
		}
		else {
			// top-level file
			if (LogFlags.servlet || LogFlags.builtin) {
				log("  Appears to be top-level file.");
			}

			newPage = _i2SessionProxy.createPageProxy( _servletPath );

			_i2SessionProxy.recordPage( newPage );

			// This lets included pages in this request locate the session through
			// getRequestedSessionId().
			req.setAttribute(JasperDefs.SESSION_ATTR, 
							 new Integer(_i2SessionProxy.getId()));

			req.setAttribute(JasperDefs.ORIG_PAGE_ATTR, newPage);
			_isIncluded = false;
		}

		setPageProxy(newPage);

	}

	private static String getBuiltinName(ReadOnlyBuiltin b) {
		return (b == null) ? "null" : b.getName();
	}

	/**
	 *		Perform a redirect before servicing the request.
	 */

	private void preServiceRedirect( JasperContext context, 
									 HttpServletRequest request,
									 HttpServletResponse response,
									 String toPath, 
									 Properties properties ) {

		if (LogFlags.servlet) {
			log("preServiceRedirect(" + toPath + ")");
			log("  setting _wasAbortBeforeService to true");
		}

		// The flag is set before the redirect is attempted, so the page body is skipped even when
		// sending the redirect fails and the IOException is ignored.
		_wasAbortBeforeService = true;

		try { 
			StringBuffer buf = new StringBuffer();
			buf.append(BuiltinUtils.generateLinkPrefix(request));
			buf.append(toPath);
			// Example result: prefix + toPath +
			// "?_OLD_JASPER_SESSION_ID=42&_JASPER_RELOGIN=/x.jsp". Pairs come out in Hashtable
			// enumeration order, not insertion order, and '&' appears only between pairs.
			if (properties.size() > 0) buf.append('?');

			Enumeration keys = properties.keys();
			Object key;
			while (keys.hasMoreElements()) {
				key = keys.nextElement();
				buf.append((String) key); 
				buf.append('='); 
				buf.append(properties.get(key));
				if (keys.hasMoreElements()) buf.append('&');
			}

			// encodeRedirectURL may append the container's session id when cookies are not in use.
			String expRedirect = response.encodeRedirectURL(buf.toString());

			if (LogFlags.servlet) {
				log("  Redirecting to " + expRedirect);
			}

			response.sendRedirect(expRedirect);
		}
		catch (IOException io) {
			if (LogFlags.servlet) {
				log("  Ignoring exception: " + io);
			}
		}

	}

	protected void postServiceCleanup( HttpSession session, HttpServletRequest request ) {

		if (wasCancelled()) {

			// Don't bother doing the full cleanup if the session
			// was cancelled.
			
			if (LogFlags.servlet) {
				log("Session was cancelled; aborting cleanup");
			}

			// A still-valid proxy is marked complete here so that the canceller polling
			// isCancelComplete() in waitForCancelComplete() can stop.
			if (_i2SessionProxy.isValid()) {
				if (LogFlags.servlet) log("Session never explicitly cancelled.");
				_i2SessionProxy.setCancelComplete();
			}

			clearState();
			return;
		}

		// --- SERVLET WAS NOT CANCELLED

		// Handle having an invalid i2Session as the final thing to do before
		// state is cleared.

		if (!_i2SessionProxy.isValid()) {

			// the session got invalidated during _jspService

			if (LogFlags.servlet) {
				log("Session logged out; aborting cleanup");
			}

			GlobalSessionRegistry.removeJasperSession(this, _i2SessionProxy, true);

			// completely clear the servlet

			clearState();
			return;
		}

		// Copy everything from the builtin proxies to their readonly-
		// interface form, for quicker access.

		ProxyManager.Code.copyProxies(_i2SessionProxy.getLatestProxies(), this);

		// If this was an included page, we need to pop ourselves off
		// the stack of current contexts.

		if (_isIncluded) {
			try {
				// This re-points the includer's builtins at the includer's context once the
				// included page finishes.
				popContext();
			}
			catch (IOException ie) {
				log("Error popping context", ie);
			}
			catch (ConfigFileException ce) {
				log("Error popping context", ce);
			}

			// Only included pages pop. The top-level page's entry stays on the stack until the
			// request ends.
			popRequest(request);
		}

		// Keep track of reference to LogicRunner for use in the next
		// invocation of this logical page.

		_i2SessionProxy.claimLogicRunners( _logicRunnerHt );

		// log the end of processing for this page

		String logServletPath = _servletPath;
		// These are saved because clearState() below nulls the fields they come from.
		SessionBuiltinProxy sess = _i2SessionProxy;
		boolean sessionOldStatus = _isIncluded;

		// Clear all instance data in preparation for next phase of
		// Servlet deactivation and disposal

		clearState();

		// If this was not an included page, we're done being in a
		// running state, so turn off running status.

		if (!sessionOldStatus) sess.setRunningStatus(false);

		if (LogFlags.servlet) {
			log("--- END service(" + super._id + ", " 
				+ logServletPath + ") ---");
		}
	}

	/**
	 *		"Pop" the current JasperContext, retrieving the version that's
	 *		saved and making the saved values currency.
	 *		<p>
	 *		This set of actions is necessary when an included page has
	 *		finished processing and exits to the page that included it.
	 */

	private void popContext() throws IOException, ConfigFileException {
		JasperContext prevContext = _i2SessionProxy.popContext();
		ReadOnlyBuiltinProxy prev;


		// Re-activate the builtins that belong to the old context.

		prev = prevContext.getServerProxy();

		setContextOnBuiltin(prev, prevContext);

		prev = prevContext.getAppProxy();
		setContextOnBuiltin(prev, prevContext);

		prev = prevContext.getModuleProxy();
		setContextOnBuiltin(prev, prevContext);

		prev = prevContext.getLocaleProxy();
		setContextOnBuiltin(prev, prevContext);

		prev = prevContext.getPageProxy();
		setContextOnBuiltin(prev, prevContext);
	}

	private void setContextOnBuiltin(ReadOnlyBuiltinProxy prev, JasperContext context) {
		if (prev != null) prev.setContext(context);
	}

	/**
	 *		Clear nearly all instance data, reducing it to the
	 *		barest of contents in preparation for cleanup.
	 */

	protected void clearState() {

		// Null out all buffer objects, just so we have less heap to walk
		// through during garbage collection.

		i2Request = null;
		i2Server = null;
		i2App = null;
		i2Locale = null;
		i2Module = null;
		i2Session = null;
		i2Page = null;
		i2State = null;

		_i2RequestProxy = null;
		_i2ServerProxy = null;
		_i2AppProxy = null;
		_i2LocaleProxy = null;
		_i2ModuleProxy = null;
		_i2SessionProxy = null;
		_i2PageProxy = null;
		_i2StateProxy = null;

		// Fresh tables per request mean logic registered during one request does not carry over in
		// this instance. The session keeps it through claimLogicRunners().
		_logicRunnerHt = new Hashtable();
		_redefineHt =   new Hashtable();   
		super._elapsedMsgVec = new Vector();
		super._elapsedTimeVec = new Vector();

		_servletPath = null;
		_jspFile = null;
		_jspPath = null;
		_jspServerPath = null;
		_jspApp = null;

		_servletResponse = null;
		_servletRequest = null;
		_httpSession	= null;

		// _isIncluded and _isNewSession are not reset here, but setup assigns both on every
		// request.
		_wasCancelled = false;
		_wasAbortBeforeService = false;
	}

	private void writeElapsedMessages() {
		StringBuffer buf = new StringBuffer();

		buf.append(getClass().getName());
		buf.append(" Elapsed Times:");
		buf.append(Constants.NEWLINE);
		buf.append("==============");
		buf.append(Constants.NEWLINE);

		// -1 marks log lines written when no session builtin is set.
		int sessID = ((i2Session == null) ? -1 : i2Session.getId());

		String msg;
		long time;
		int size = super._elapsedMsgVec.size();

	   	for (int i = 0; i < size; i++) {

			msg = (String) super._elapsedMsgVec.elementAt(i);
			// Times are relative to service() entry. A start of 1000 and a stamp of 1250 print
			// "250".
			time = ((Long) super._elapsedTimeVec.elementAt(i)).longValue()
					- super._startTime;
			buf.append('#'); buf.append(sessID); buf.append("  ");
			buf.append(time);
			buf.append(": ");
			buf.append(msg);
			buf.append(Constants.NEWLINE);
		}

		log(buf.toString());
	}

}
