package com.i2.explore.jasper.api;

import com.i2.explore.xdapi.XDConnection;

import java.io.IOException;

/**
 * Session-scoped mutable built-in. It carries the state stack, module lookup, locale, XD
 * connection and the cancel stack.
 */
public interface SessionBuiltin extends MutableBuiltin
{
    /**
     * The only handle listener callbacks receive, giving them the master application and the
     * session being invalidated or expired.
     */
    public interface ListenerContext {
        AppBuiltin getMasterApp();
        SessionBuiltin getSession();
    }
    
    /**
     * Sessions are free to listen for events, and react differently to them 
     * based on the functionality required by the application.
     */
    public interface Listener {

        /**
         * Invalidate events are generated when either the system or a 
         * logic module forces the session to be invalidated 
         * (e.g. because user changed authentication). Session listeners are 
         * expected to roll back in-progress transactions and perform an 
         * application-specific cleanup of any session-specific information 
         * that might be cached in memory or elsewhere. All "live" state will 
         * persist up to this point in time, and then be removed. The next 
    	 * session that is created will have to reconstruct that state.
         */
        void invalidateEvent(ListenerContext context);

        /**
         * Expire events are generated when the session is about to time out.
         * 
         * <p>
         * This call is SYNCHRONOUS with the session expiration. Long calls will
         * result in threads holding up the session expiration process,
         * and will likely have heavy system-wide performance implications.
         * 
         * <p>
         * Note also that it is quite likely that expiration handlers will 
         * be invoked for sessions running within multiple processes on a server.
         */
        void expireEvent(ListenerContext context, boolean threadMismatch);
    }


    /**
     * Returns instance of the specified StateBuiltin within the current Session.
     *
     * @param pIndex State index.
     * @return State built-in.
     */
    StateBuiltin getState(int pIndex);

    /**
     * Make the passed state the current state of the enclosing session.
     * @param id state identifier.
     */ 
    void setState(int id);

    /**
     * Return the previous state for this session.
     * @returns previous state for this session.
     */
    StateBuiltin getPreviousState();


    /**
     * Create a new state and start those state conditions.
     */
    void newState();

    /**
     * Remove the top state.
     */
    void popState();

    /**
     * Reset all states within the enclosing session.
     */
    void resetStates();

    /**
     * Return the Jasper application associated with the named module.
     *
     * @return the Jasper application for the module.
     */
    public AppBuiltin getModule(String pName);

    /**
     * Mark all the current modules as invalid.
     * If this session is pinned, that action will be deferred until the next unpin call.
     */
    public void invalidateModule();

    /**
     * Invalidate the module with the specified name.
     * If this session is pinned, that action will be deferred until the next unpin call.
     * @throws java.lang.NullPointerException if <code>pName</code> is <code>null</code>.
     */
    public void invalidateModule(String pName);

    /**
     * Store the new locale for the session.
     * @throws IOException if the reading of locale information fails.
     */
    void locateAppForLocale(String pRootApp, String pLocale)
        throws IOException, ConfigFileException;

    /**
     * Same as the two-argument form, plus the pForceReload flag.
     */
    void locateAppForLocale(String pRootApp, String pLocale, boolean pForceReload) 
        throws IOException, ConfigFileException;

    /**
     * Only needed to communicate between app.js and i2SessionManager in SessionInvalidate.jsp
     */
    AppBuiltin getMasterApp();
    
    /**
     * Only needed to communicate between that code that set up the Mapevent at the end of app.js
     */
    AppBuiltin getApp(String pAppname);

	/**
	 * Set the "i2Locale" session attribute for the session.
	 * This will be read at the start of every dispatch.
	 */
	void setLocale(String pName)
                throws IOException, ConfigFileException;

    /**
     * The XD connection is stored on the session. Its JspDb.xml label is recorded separately
     * through setDbLabel.
     */
    void setXDConn(XDConnection pXDConn);

    XDConnection getXDConn();

    /**
     * Set the label for the XDConnection.  This is the name
     * that is listed in JspDb.xml.
     * 
     * It is stored in the request object "i2DbLabel".
     *
     */
    void setDbLabel(String pDbLabelName);

    String getDbLabel();


	/**
	 * Pushed with pushCancel and undone in LIFO order. doCancel takes no arguments and declares no
	 * checked exceptions, so each Cancel must hold everything it needs.
	 */
	public static interface Cancel {
		public void doCancel();
	}

	
	/** Add the passed Cancel object to the current cancel-operation stack.
	 *  This stack must be used in a strictly LIFO manner--that is, the last cancel required
	 *  must be on the top of the stack and handled first.  
	 */
	public void pushCancel(Cancel pCancel);
	
	/** Remove the cancel off the top of the stack.  This is called once the 
	 * XD queries or Talks have all returned.
	 */
	public void popCancel();
	
	/**
	 * @return the "i2WasCancelled" attribute for this session, or false if unset
	 */
	public boolean wasCancelled();


	/**
	 * Registered listeners receive invalidateEvent and expireEvent. expireEvent runs synchronously
	 * with expiry, so handlers should be short.
	 */
	public void addListener(Listener pListener);
	
        /**
         * Mark this session as invalid.  That is, the HTTP session associated with this session has been terminated.
         * All subsequent session operations with the same session id will fail and
         * the user will have to login again.
         * It is important to call this method before returning to the next page in an Exception handler
         * as security could be breached.
         */
        public void     invalidate();        

    /**
     * Returns the session id associated with its HttpSession.
     * @return session id for this session.
     */
	public int      getId();
     
    /***
     * Get the Object (put there via setWithReference) with the given key 
     * @return the Object with the given key
     */
    Object  getWithReference(String key);
    
    /**
     * Store the Object under the given key 
     * @param key
     */
    void    setWithReference(String key, Object value);
}
