/*
 * Base for compiled JSP pages run by the servlet container, combining the HttpJspPage lifecycle
 * with Jasper's context contract. The container calls init once, which stores the config and
 * context, derives a short name for log tags and then runs the overridable jspInit. Destroy
 * delegates to jspDestroy. Logging goes through the servlet context, so it works only after init
 * and while enabled. Subclasses supply request handling, cancellation state and the builtin
 * proxies.
 */
package com.i2.explore.jasper.defaultimp;

import com.i2.explore.jasper.api.ReadOnlyBuiltin;
import com.i2.explore.jasper.servlet.AppBuiltinProxy;
import com.i2.explore.jasper.servlet.FullPath;
import com.i2.explore.jasper.servlet.JasperContext;
import com.i2.explore.jasper.servlet.JspScope;
import com.i2.explore.jasper.servlet.LocaleBuiltinProxy;
import com.i2.explore.jasper.servlet.LogFlags;
import com.i2.explore.jasper.servlet.PageBuiltinProxy;
import com.i2.explore.jasper.servlet.RequestBuiltinProxy;
import com.i2.explore.jasper.servlet.ServerBuiltinProxy;
import com.i2.explore.jasper.servlet.SessionBuiltinProxy;
import com.i2.explore.jasper.servlet.StateBuiltinProxy;
import com.i2.explore.jasper.util.BuiltinGetter;
import com.i2.explore.util.Constants;
import com.i2.explore.util.Debuggable;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;

public abstract class JasperHttpJspPage implements HttpJspPage, JasperContext {
	/** 
	 * Initialize for Servlet API jspInit and for Jasper usage.
	 */
	protected JasperHttpJspPage() {
		// The static lock serializes concurrent constructions so each page gets a distinct id: 0
		// for the first instance, then 1, 2 and so on.
		synchronized (JasperHttpJspPage._idGeneratorLock) {
			_id = _idGenerator++;
		}
	}

	/** Jasper implementation for service call to a JSP.  Not called by
	 * user code.
	 */
	public abstract void service(ServletRequest request, ServletResponse response)
		throws ServletException, IOException;

	/** Write the implementation code for the JSP here. */
	public abstract void _jspService(HttpServletRequest request,
									 HttpServletResponse response)
		throws ServletException, IOException;

	/** User code can override this */
	public void jspInit() {
    }
	/** User code can override this */
	public void jspDestroy() {
    }

	//**********************************************************************
	//*   Initing JSP Object-Specific Data
	//**********************************************************************
	/** Servlet API, not public Jasper API */
	public final void init(ServletConfig config) throws ServletException {
		// Config and context are stored before jspInit so user init code can already log.
		_config = config;
		_servletCtx = config.getServletContext();
		// Built before jspInit because every log message is tagged with this name.
		_shortName = createShortName();
		this.jspInit();
		if (LogFlags.servlet) {
			log("=== Done with servlet init() ===");
		}
	}

	//**********************************************************************
	//*   Destroying JSP Object-Specific Data
	//**********************************************************************
	/** Servlet API, not public Jasper API */
	public final void destroy() {
		this.jspDestroy();
    }
	
	public final ServletConfig getServletConfig() {
		return _config;
	}

	/** Servlet API, not public Jasper API */
	public String getServletInfo() {
		return "Prototype superclass for a JSP";
	}

	//***********************************************************************
	// * Logging
	//***********************************************************************
	public void log(String msg) {
		// we could only use this context if running within
		// a servlet engine
		if (canLog() && _logOn) {
			// Messages are silently dropped before init has stored a context, or while logging is
			// disabled.
			_servletCtx.log(getTaggedMsg(msg));
		}
	}

	/**
	 * Logs the message, then a dump of the builtin: its debug string when it is Debuggable,
	 * otherwise its class name and toString.
	 */
	public void log(String msg, ReadOnlyBuiltin builtin) {
		log(msg);

		if (builtin == null) {
			log("  (null)");
		}
		else if (builtin instanceof Debuggable) {
			log(((Debuggable) builtin).toDebugString());
		}
		else {
			log("Expected a Debuggable, is a " + builtin.getClass().getName());
			log(builtin.toString());
		}
	}

	public void log(String msg, Throwable t) {
		// we could only use this context if running within
		// a servlet engine
		if (canLog() && _logOn) {
			// Same gating as the one-argument log; the container writes the throwable's stack
			// trace along with the tagged message.
			_servletCtx.log(getTaggedMsg(msg), t);
		}
	}

	public void enableLog() {
		_logOn = true;
	}

	public void disableLog() {
		_logOn = false;
	}

	/**
	 * Records a label and timestamp pair; entries at the same index in the two vectors belong
	 * together.
	 */
	public void logElapsedTime(String startMsg) {
		// get current time ASAP before dealing w/string
		long currentTime = System.currentTimeMillis();
		_elapsedMsgVec.addElement(startMsg);
		_elapsedTimeVec.addElement(new Long(currentTime));
	}

	public boolean canLog() {
		// True only once init has stored a servlet context.
		return (_servletCtx != null);
	}

	/**
	 * Keeps the text after the last dot of toString, so com.app.HomePage@1f becomes HomePage@1f;
	 * with no dot the whole string is used.
	 */
	private String createShortName() {
		String str = this.toString();
		int lastDotIndex = str.lastIndexOf('.');
		if (lastDotIndex == -1) {
			return str;
		}
		return str.substring(lastDotIndex+1);
	}

	/**
	 * Unlike log, falls back to standard output when no context exists; with a context but logging
	 * disabled, the message is dropped. The throwable must not be null on the fallback path.
	 */
	protected void urgentLog(String msg, Throwable t) {
		if (canLog()) {
			log(msg, t);
		}
		else {
			System.out.println(msg);
			t.printStackTrace(System.out);
		}
	}

	private String getTaggedMsg(String rawMsg) {
		// Produces the short name and a colon, then a newline and the message indented two spaces.
		return _shortName + ":" + Constants.NEWLINE + "  " + rawMsg;
	}

	protected ServletConfig _config = null;
	protected ServletContext _servletCtx = null;

	/**
	 * Logging is on by default; enableLog and disableLog toggle it.
	 */
	protected boolean _logOn = true;
	protected long _startTime;
	protected Vector _elapsedMsgVec = new Vector();
	protected Vector _elapsedTimeVec = new Vector();

	protected int _id;
	protected String _shortName;
	// holds the next id for a newly created page
	private static int _idGenerator = 0;
	/**
	 * Guards _idGenerator, which is shared by all instances.
	 */
	private static Object _idGeneratorLock = new Object();

    /**
     * Cancellation flags are kept by subclasses; these lines only declare the contract.
     */
    public abstract boolean isWaitingOnCancel();
    public abstract void setWaitingOnCancel(boolean _isWaitingOnCancel);

    public abstract boolean wasCancelled();
    public abstract void setCancelled();

	public abstract HttpServletRequest getServletRequest();
	public abstract HttpServletResponse getServletResponse();
	public abstract ServletContext getServletContext();
	public abstract FullPath getJspPath();
	public abstract String getJspFile();
	public abstract AppBuiltinProxy getJspApp();
	public abstract JspScope getJspScope();
	public abstract BuiltinGetter getBuiltinGetter();


	/**
	 * Setter and getter pairs for the builtin proxies; JasperSpecialJsp fills the server and
	 * request proxies through setServerProxy and setRequestProxy on each request.
	 */
	public abstract void setStateProxy(final StateBuiltinProxy stateBuiltin);
	public abstract StateBuiltinProxy getStateProxy();

	public abstract void setSessionProxy(final SessionBuiltinProxy sessionBuiltin);
	public abstract SessionBuiltinProxy getSessionProxy();

	public abstract void setServerProxy(final ServerBuiltinProxy serverBuiltin);
	public abstract ServerBuiltinProxy getServerProxy();

	public abstract void setRequestProxy(final RequestBuiltinProxy requestBuiltin);
	public abstract RequestBuiltinProxy getRequestProxy();

	public abstract void setPageProxy(final PageBuiltinProxy pageBuiltin);
	public abstract PageBuiltinProxy getPageProxy();

	public abstract void setModuleProxy(final AppBuiltinProxy moduleBuiltin);
	public abstract AppBuiltinProxy getModuleProxy();

	public abstract void setLocaleProxy(final LocaleBuiltinProxy localeBuiltin);
	public abstract LocaleBuiltinProxy getLocaleProxy();

	public abstract void setAppProxy(final AppBuiltinProxy appBuiltin);
	public abstract AppBuiltinProxy getAppProxy();

}
