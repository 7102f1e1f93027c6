/*
 * Builds the request builtin for one page run by sorting the servlet request's parameters into
 * three sub-builtins: query-string values, form values and per-page params. The constructor
 * records the request, its source and the previous proxy. createSubProxies then decides which
 * sub-builtins are new and which are shared with the previous proxy, and initSubProxies sends
 * every request parameter through setParamInSub. State and session id keys are pulled out into
 * fields instead of being stored, and values already supplied by earlier proxies in the chain are
 * dropped.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.html.BrowserType;
import com.i2.explore.jaguar.common.core.ObjectCaller;
import com.i2.explore.jasper.api.FormBuiltin;
import com.i2.explore.jasper.api.ReadOnlyBuiltin;
import com.i2.explore.jasper.api.RequestBuiltin;
import com.i2.explore.jasper.api.StateBuiltin;
import com.i2.explore.util.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpUtils;

/**
 * Implements Request responsibilities without HttpServletRequest methods.
 * </P><P>
 * Contains the internal parts of <b>RequestBuiltin</b>.
 * For external requests, parameters from the request are turned into attributes in these builtins
 * before the JSE is run.
 **/
public class RequestBuiltinProxy extends ReadOnlyBuiltinProxy implements RequestBuiltin
{
    /** Differentiates sources of requests */
    public static class Source
    {
        /** Top-level request. */
        public static final Source TOP_LEVEL = new Source("Top level");
        /** Request for a sub-page. */
        public static final Source INCLUDED = new Source("Included");
        /** Request from a sub-page running in a page's context. */
        public static final Source FORWARDED = new Source("Forwarded");
        /** For debugging only. */
        public String toString() { return _descr; }

        /**
         * Sources are compared by identity in createSubProxies and setParamInSub, so only the
         * three constants select a branch; any other instance makes createSubProxies throw
         * IllegalArgumentException.
         */
        public Source(String descr) { _descr = descr; }
        private String _descr;
    }

    /** Thrown if the calling page doesn't have state. */
    public static class BadRequestStateException extends JasperRuntimeException
    {
        /**
         * Raised from filterSpecialQueryString when the state value in the query string does not
         * parse as an integer; the offending text goes into the message.
         */
        public BadRequestStateException( RequestBuiltinProxy requestProxy, String value)
        {
            super("Calling page had bad state: "+value);
            _requestProxy = requestProxy;
        }

        private final RequestBuiltinProxy _requestProxy;
    }

    /**
     * Fill in JASPER attributes.
     **/
    public RequestBuiltinProxy( JasperContext context,
			                    HttpServletRequest req,
                                RequestBuiltinProxy previousProxy,
                                Source source)
        throws IOException
    {
        // The request builtin itself is a read-only builtin named "Request"; its QueryString, Form
        // and Param sub-builtins are attached afterwards.
        super(context, new ReadOnlyBuiltinImpl("Request", JasperDefs.REQUEST_JSP_NAME));
        if(LogFlags.request)
            context.log(getName() + " ctor");

        _request = req;
        _pageSource = source;
        _previousProxy = previousProxy;
	    // The browser type is decided once, from the User-Agent header, and cached for
	    // getBrowserType().
	    _browserType = getBrowserType(req);

        // Order matters: the sub-proxies must exist before initSubProxies stores parameters in
        // them. Later proxies that receive this one as previousProxy also read them in
        // countKeyInPrevious.
        createSubProxies(context, previousProxy, source);
        initSubProxies(context, req, previousProxy, source);
    }

    /**
     * Get input stream for reading POST body.
     **/
    public ServletInputStream getInputStream()
    {
        return null; //TODO: Implement post
    }

    public BrowserType getBrowserType()
    {
        return _browserType;
    }

    public BufferedReader getReader()
    {
        ServletInputStream stream = getInputStream();
        InputStreamReader reads = new InputStreamReader(stream);
        return new BufferedReader(reads);
    }

	public ReadOnlyBuiltin QueryString()
	{
		return _QueryString;
	}

	public FormBuiltin Form()
	{
		return _Form;
	}

	public ReadOnlyBuiltin Param()
	{
		return _Param;
	}

    /** Gets the original Servlet request. */
    public HttpServletRequest getServletRequest()
    {
        return _request;
    }

    public boolean hasRequestQueryString()
    {
        // True whenever the servlet request had a raw query string, which initSubProxies records.
        return _requestQueryString != null;
    }

    /**
     * Return string that needs to be prepended to generated URLs.
     **/
    public String getLinkPrefix()
    {
        // Computed from the servlet request on first call and reused afterwards.
        if(_linkPrefix == null)
        {
            _linkPrefix = BuiltinUtils.generateLinkPrefix(_request);
        }
        return _linkPrefix;
    }

    /** Get state id from _JASPER_ST, or null. */
    public StateBuiltin.Id getRequestState()
    {
        return _reqStateId;
    }

    /** Indicate whether redirecting page wants session. */
    public boolean isSessionRequired()
    {
        return _isSessionRequired;
    }

    /** Get id of Session originating the request, or -1 if none. */
    public int getSessionId()
    {
        return _sessionId;
    }

    /** Indicate that there is no session associated with this request. */
    public void clearSessionId()
    {
        // After this call, getSessionId returns NULL_SESSION_ID whatever parseSessionId found.
        _sessionId = JasperDefs.NULL_SESSION_ID;
    }

    ////////////////////////////////////////////////////////////////////////
    // Packaged-access methods
    ////////////////////////////////////////////////////////////////////////

	ReadOnlyBuiltinProxy QueryStringProxy()
	{
		return _QueryString;
	}

	FormBuiltinProxy FormProxy()
	{
		return _Form;
	}

	ParamBuiltinProxy ParamProxy()
	{
		return _Param;
	}

    ////////////////////////////////////////////////////////////////////////
    //Private methods
    ////////////////////////////////////////////////////////////////////////

	private BrowserType getBrowserType(HttpServletRequest req)
	{
		String header = req.getHeader("USER-AGENT");
		if(header == null)
            return BrowserType.NS4;
		// MSIE is checked before Gecko, so a header containing both maps to IE; a missing header,
		// or one containing neither, maps to NS4.
		if(header.indexOf("MSIE") != -1)
            return BrowserType.IE;
		else if(header.indexOf("Gecko") != -1)
            return BrowserType.NS6;
		return BrowserType.NS4;
	}

    private void createSubProxies( JasperContext context,
                                   RequestBuiltinProxy  previousProxy,
                                   Source               source)
    {
		// An included page shares its caller's QueryString and Form objects, so it sees the same
		// values, and gets only a fresh Param. Top-level and forwarded pages get all three new.
		// For INCLUDED, previousProxy must be non-null.
		if(source == Source.TOP_LEVEL)
		{
			//New QueryString, Form and Param
			_QueryString = createQueryString(context);
			_Form = new FormBuiltinProxy(context);
			_Param = new ParamBuiltinProxy(context);
		}
		else if(source == Source.INCLUDED)
		{
			//Shared QueryString and Form, new Param
			_QueryString = previousProxy.QueryStringProxy();
			_Form = previousProxy.FormProxy();
			_Param = new ParamBuiltinProxy(context);
		}
		else if(source == Source.FORWARDED)
		{
			//New QueryString, Form and Param
			_QueryString = createQueryString(context);
			_Form = new FormBuiltinProxy(context);
			_Param = new ParamBuiltinProxy(context);
		}
		else
			throw new IllegalArgumentException("pageSource = "+source);
    }

	static private ReadOnlyBuiltinProxy createQueryString(JasperContext context)
	{
		ReadOnlyBuiltinImpl impl =
			new ReadOnlyBuiltinImpl("QueryString", "QueryString");
		return new ReadOnlyBuiltinProxy(context, impl);
	}

    private void initSubProxies(JasperContext context,
                                HttpServletRequest   req,
                                RequestBuiltinProxy  previousProxy,
                                Source               source)
    {
        _requestQueryString = req.getQueryString();
        if(LogFlags.request)
            context.log("  _requestQueryString=|" + _requestQueryString +"|");

        Hashtable queryStringParams;
        // A null query string maps to a shared empty table, so setParamInSub can call containsKey
        // without a null check; the table is only ever read.
        if(_requestQueryString == null)
            queryStringParams = EMPTY_HASHTABLE;
        else
            queryStringParams = HttpUtils.parseQueryString(_requestQueryString);

        // getParameterNames covers both query-string and POST body parameters; the parsed
        // query-string table is what tells the two apart in setParamInSub.
        Enumeration reqParams = req.getParameterNames();
        while(reqParams.hasMoreElements())
        {
            String key = (String)reqParams.nextElement();
            String values[] = req.getParameterValues(key);

            setParamInSub(context, source, queryStringParams, key, values);
        }
    }

    private void setParamInSub( JasperContext context,
                                Source source,
                                Hashtable queryStringParams,
                                String key,
                                String[] values)
    {
        boolean includedPage = (source == Source.INCLUDED);

        if(LogFlags.request)
            context.log("  setParamInSub called on " + key);

        // A key that also appears in the query string goes to QueryString, except on included
        // pages, which already share the caller's. Only the special-key check applies to such
        // keys, not filterParam. Other keys are filtered and then go to Param on included pages
        // and to Form otherwise.
        if(queryStringParams.containsKey(key))
        {
            // Add only if not included page
            if(!includedPage)
                setQueryString(context, key, values);
        }
        else
        {
            if(filterParam(context, key, values)) return;

            if(includedPage)
                setParam(context, key, values);
            else//Top_level and forwarded go to form
                setForm(context, key, values);
        }
    }

    private void setQueryString(JasperContext context, String key, String[] values)
    {
        // With doSet true, state and session id keys set fields here and are never stored as
        // attributes.
        if(filterSpecialQueryString(context, key, values, true))
            return;

		setAttr(context, _QueryString, key, values);
    }

    private void setParam(JasperContext context, String key, String[] values)
    {
        // only store first value
        String finalValue = values[0];

		// Param always holds a single string: values {"a","b"} store just "a".
		setAttr(context, _Param, key, finalValue);
    }

    private void setForm(JasperContext context, String key, String[] values)
    {
		setAttr(context, _Form, key, values);
    }

    private void setAttr(JasperContext context, ReadOnlyBuiltinProxy aspect, String key, String[] values)
    {
		setAttr(context, aspect, key, translateParamValue(values));
    }

    private void setAttr(JasperContext context, ReadOnlyBuiltinProxy aspect, String key, Object value)
    {
		if(LogFlags.request)
		{
			// Keys "user" and "password", in any case, are logged as "<CENSORED>"; the stored
			// value is unchanged.
			Object logValue = value;
			// CENSOR passwords
			if(key.equalsIgnoreCase("user") || key.equalsIgnoreCase("password"))
			    logValue = "<CENSORED>";

			context.log("  Setting "+aspect+"."+key+" = "+logValue);
		}

		aspect.internalSet(key, value);
    }

    // A single value is stored as itself, multiple values as the array
    static Object translateParamValue( String[] values)
    {
        // {"x"} yields the string "x", while {"x","y"} yields the array itself; a zero-length
        // array is also returned as the array.
        if(values.length == 1)
            return values[0];
        // mutltiple values
        else
            return values;
    }

    private boolean filterParam(JasperContext context, String key, String[] values)
    {
        // doSet is false, so special keys that arrive outside the query string are discarded
        // without touching the state or session fields.
        if(filterSpecialQueryString(context, key, values, false))
            return true; // force discard, don't store key

        if(_previousProxy != null)
        {
            int keyCount = countKeyInPrevious(key);

            // reject by discarding if already present
            if(keyCount >= values.length)
            {
                if(LogFlags.request)
                    context.log("    Rejected: was in previous");

                return true;
            }
        }

        return false;
    }

    /**
     * @return true if must reject.
     **/
    private boolean filterSpecialQueryString( JasperContext context,
                                              String key,
                                              String[] values,
                                              boolean doSet)
    {
        // Only single-valued keys can be special; a state key sent twice goes through normal
        // processing.
        if(values.length != 1)
            return false; // do normal processing

        boolean stopProcessing = false;

        // get first result, this is the actual value
        String value = values[0];

        if(key.equals(JasperDefs.STATE_QS))
        {
            if(doSet)
            {
                int st = 0;
                try
                {
                    // A non-numeric value is logged and raised as BadRequestStateException, which
                    // aborts the whole constructor; a valid integer becomes the request state id.
                    st = Integer.parseInt(value);
                }
                catch(NumberFormatException e)
                {
                    if(LogFlags.link || LogFlags.request)
                            context.log("Previous page passed state id with bad format: " + value); 
						throw new BadRequestStateException(this, value);
                }
                _reqStateId = new StateBuiltin.Id(st);
            }

            // True for a special key even when doSet is false, so callers discard it either way.
            stopProcessing = true;
        }
        else if(key.equals(JasperDefs.SESSION_ID_QS))
        {
            if(doSet)
                parseSessionId(value);

            stopProcessing = true;
        }

        if(stopProcessing && doSet && LogFlags.request)
            context.log("Found special querystring param: "
                      + key + " = " + value);

        return stopProcessing;
    }

    /** Figure out whether a session is needed, and extract the session id. */
    private void parseSessionId(String param)
    {
        String id = param;

        // see if new or old format
        int slashPos = param.indexOf(JasperDefs.JASPER_QS_SEPARATOR);
        // Two formats are accepted: a plain integer, or an id followed by JASPER_QS_SEPARATOR and
        // flags. In the second case flags keeps the separator at index 0, and the characters from
        // index 1 are compared with JASPER_QS_REQUIRED to set _isSessionRequired.
        if(slashPos != -1)
        {
            // old format
            id = param.substring(0, slashPos);

            // if handshake, set flag
            String flags = param.substring(slashPos);
            String HANDSHAKE_INDICATOR = JasperDefs.JASPER_QS_REQUIRED;
            int indLength = HANDSHAKE_INDICATOR.length();
            if((flags.length() > indLength) &&
               flags.substring(1, indLength+1).equals(HANDSHAKE_INDICATOR))
                _isSessionRequired = true;
        }

        // A non-numeric id throws NumberFormatException, which nothing here catches, so it
        // propagates out of the constructor.
        _sessionId = Integer.parseInt(id);
    }

    /**
     * Count number of params from previous pages that might be used
     * to fill values.  Note: This is an attempt to detect possible
     * values.  It's okay if some filtering is not done, as long as
     * no legitimate values are lost.  Normal POST values from forms
     * are not counted.
     **/
    private int countKeyInPrevious(String key)
    {
        // Recurses down the _previousProxy chain, and each proxy adds at most one hit per builtin.
        // QueryString and Form count only on top-level proxies, because an included proxy holds
        // its caller's objects and counting them again would double them. Forwarded proxies' own
        // QueryString and Form are not counted.
        int sum = 0;

        // get counts from linked previous pages
        if(_previousProxy != null)
            sum += _previousProxy.countKeyInPrevious(key);

        if(_pageSource == Source.TOP_LEVEL)
        {
			//Data which is passed to the calling page in its query string and post
            //is used unless overridden in this request, and so should be counted.
			if(_QueryString.get(key) != null)
                sum++;

            if(_Form.get(key) != null)
				sum++;
        }

        if(_Param.get(key) != null)
            sum++;

        return sum;
    }

    /** Make a vector look like a servlet stream. */
    static class VectorAsServletInputStream extends ServletInputStream
    {
        public VectorAsServletInputStream(Vector lines)
        {
            _lineVec = lines;
            _currLineIdx = 0;

            // prefetch first char if possible
            if(_lineVec.size() == 0)
            {
                _isEof = true;
            }
            else
            {
                _isEof = false;

                // there may be more than one line
                _currLine = (String)lines.elementAt(_currLineIdx);
                _currLineLen = _currLine.length();
                _currCharIdx = 0;

                // handle blank first line
                if(_currLineLen == 0)
                    _isEol = true;
                else
                    _isEol = false;
            }
        }

        /**
         * Returns the character the current state points at and then advances, so the state always
         * describes the next character to return.
         */
        public int read() throws IOException
        {
            // prefetch char
            int i;
            if(_isEof)
            {
                i = -1;
            }
            else
            {
                if(_isEol)
                {
                    i = getNewlineChar();
                }
                else
                {
                    i = _currLine.charAt(_currCharIdx);
                }
            }

            // advance to next char
            advanceChar();

            return i;
        }

        private void advanceChar()
        {
            if(_isEof)
            {
                // do nothing
            }
            else if(_isEol)
            {
                advanceThruEol();
            }
            else
            {
                _currCharIdx++;
                // The end of a line switches to the newline characters, restarting the index at 0.
                if(_currCharIdx == _currLineLen)
                {
                    _isEol = true;
                    _currCharIdx = 0;
                }
            }
        }

        private void advanceThruEol()
        {
            _currCharIdx++;
            // Once every newline character has been returned, the stream moves to the next line,
            // or to end of stream after the last one.
            if(_currCharIdx == EOL_ARRAY.length)
            {
                advanceToNextLine();
            }
        }

        private void advanceToNextLine()
        {
            _currLineIdx++;

            if(_currLineIdx == _lineVec.size())
            {
                _isEof = true;
            }
            else
            {
                _currLine = (String)_lineVec.elementAt(_currLineIdx);
                _currLineLen = _currLine.length();

                // handle blank lines
                if(_currLineLen == 0)
                {
                    _isEol = true;
                    _currCharIdx = 0;
                }
                else
                {
                    _isEol = false;
                    _currCharIdx = 0;
                }
            }
        }

        private int getNewlineChar()
        {
            return EOL_ARRAY[_currCharIdx];
        }

        private Vector _lineVec;
        private boolean _isEof;
        private boolean _isEol;
        private int _currCharIdx;
        private int _currLineIdx;
        private int _currLineLen;
        private String _currLine;

        private static char[] EOL_ARRAY;

        /**
         * Copied once, at class load, from Constants.NEWLINE.
         */
        static
        {
            int len = Constants.NEWLINE.length();
            EOL_ARRAY = new char[len];
            for(int i=0; i<len; i++)
                EOL_ARRAY[i] = Constants.NEWLINE.charAt(i);
        }
    }

    /**
     * Formats a String[] for display: {"a","b"} gives "[ 'a' 'b' ]" and an empty array gives "[
     * ]". Any other argument fails the cast with ClassCastException.
     */
    static class CallAsStringArray implements ObjectCaller
    {
        public Object call(Object obj)
        {
            String sa[] = (String[])obj;
            StringBuffer buf = new StringBuffer();

            buf.append("[");
            for(int i=0; i < sa.length; i++)
             buf.append(" '" + sa[i] + "'");
            buf.append(" ]");

            return buf.toString();
        }

        static CallAsStringArray _methods = new CallAsStringArray();
    }

    private String _linkPrefix = null;
    private StateBuiltin.Id _reqStateId = null;
    private boolean _isSessionRequired = false;
    /**
     * Stays NULL_SESSION_ID unless parseSessionId finds a session id key in the query string.
     */
    private int _sessionId = JasperDefs.NULL_SESSION_ID;

    private HttpServletRequest _request;
	private BrowserType _browserType;

	private ReadOnlyBuiltinProxy _QueryString;
	private FormBuiltinProxy     _Form;
	private ParamBuiltinProxy     _Param;

    private String _requestQueryString;
    private Source _pageSource;
    private static final Hashtable EMPTY_HASHTABLE = new Hashtable();
    private RequestBuiltinProxy _previousProxy;
}
