/*
 * A per-session builtin that keeps a stack of numbered state proxies, a table of module proxies
 * keyed by id, a stack of cancel handlers, listeners, and pools of reusable page proxies and logic
 * runners. Whenever the state stack or module changes, the active JasperContext is told which
 * state and module are current. pushContext and popContext swap the context for nested pages, and
 * popContext and populateBuiltins point every state and module proxy at the restored context.
 * Logic lookup searches the current page scope first and then the saved contexts. The copy
 * constructor shares most tables with the source session by reference, so changes made through
 * either object are seen by both.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.html.BrTag;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.HtmlElemList;
import com.i2.explore.html.TextElem;
import com.i2.explore.jasper.api.AppBuiltin;
import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.jasper.api.PageBuiltin;
import com.i2.explore.jasper.api.SessionBuiltin;
import com.i2.explore.jasper.api.StateBuiltin;
import com.i2.explore.jasper.util.HtmlUtils;
import com.i2.explore.xdapi.XDConnection;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class SessionBuiltinProxy extends MutableBuiltinProxy implements SessionBuiltin
{
	// (ipaddr, id) ought to be globally unique, and indeed it is 
	// (almost certainly) almost all of the time, but not quite
	// always --- if the same user who had been logged in goes
	// through Jasper capture, then the capture session will have
	// the same id as the non-capture session

	public SessionBuiltinProxy( JasperContext ctx, String ipAddr ) 
	{
		// Draws a fresh id from the static counter and then creates state 1 and makes it current
		// in the context, so the state stack is never empty once construction returns.
		this( ctx, getNextId() );
		newState();
		_ipAddr = ipAddr;
	}
	
	public SessionBuiltinProxy( JasperContext ctx, SessionBuiltinProxy from ) 
	{
		// Shares the source's builtin implementation and, through copyMembers, its state, module,
		// cancel and listener tables; the page reuse table starts empty.
		super( ctx, from._mbImpl );
		copyMembers( from );
	}
	
	/**
	 * Builds the debug view as a heading, the login template and the listeners as an unordered
	 * list, separated by line breaks.
	 */
	protected HtmlElem getBuiltinDebugHtml()
	{
		HtmlElemList retval = new HtmlElemList();
		retval.addElem( new TextElem( "Session settings:" ) );
		retval.addElem( BrTag.INSTANCE );
		retval.addElem( new TextElem( "&nbsp;&nbsp;_loginTemplate = " + _loginTemplate ) );
		retval.addElem( BrTag.INSTANCE );
		retval.addElem( new TextElem( "&nbsp;&nbsp;_listenerVec:" ) );
		retval.addElem( BrTag.INSTANCE );
		retval.addElem( HtmlUtils.enumToUlTag( _listenerVec.elements() ) );
		
		return retval;
	}
	
	private SessionBuiltinProxy( JasperContext ctx, int id )
	{
		// The implementation is named "Session#" plus the id, so the first session created is
		// "Session#1000".
		super( ctx, new MutableBuiltinImpl( "Session#" + id, JasperDefs.SESSION_JSP_NAME ) );
		_id = id;
	}
    
	public StateBuiltin getState( int stateIndex ) 
	{
		checkForCancel();
		// Returns null for an index that is not in the table, for example one already popped.
		return( (StateBuiltin)_stateHt.get( new Integer(
				stateIndex ) ) ); 
	}
	
	public void setState( int stateId ) 
	{
		checkForCancel();
		Integer stateIndex = new Integer( stateId );
		// Removing and then pushing moves an existing state to the top, so it becomes current and
		// the old top becomes the previous state; an id that is not on the stack throws and leaves
		// the stack unchanged.
		boolean result = _stateStack.removeElement( stateIndex );
		if( !result )
			throw new IllegalArgumentException( stateId + " unknown" );
		_stateStack.push( stateIndex );
		
		StateBuiltinProxy newState = (StateBuiltinProxy)_stateHt.get( stateIndex );

		_ctx.setStateProxy( newState );
	}

	public StateBuiltin getPreviousState() 
	{
		checkForCancel();
		
		int numStates = _stateStack.size();
		if( numStates < 2 ) 
			return( null );
		// Reads the entry second from the top: with a stack of [1, 3, 2], this returns state 3.
		Integer stateIndex = (Integer)_stateStack.elementAt( numStates - 2 );
		return( (StateBuiltin)_stateHt.get( stateIndex ) ); 
	}

	public void newState() 
	{
		checkForCancel();
		
		// Ids come from a per-session counter starting at 1 and are not handed out again until
		// resetStates restarts it.
		int stateId = getNextStateId();

		StateBuiltinProxy stateProxy = new StateBuiltinProxy( _ctx, stateId );
		Integer stateIndex = new Integer( stateId );
		_stateHt.put( stateIndex, stateProxy );
		_stateStack.push( stateIndex );

		_ctx.setStateProxy( stateProxy );

	}
	
	public void popState()
	{
		checkForCancel();
		
		// The stack is kept non-empty: popping the last state creates a fresh one at once, so the
		// context always has a current state.
		Integer stateIndex = (Integer)_stateStack.pop();
		_stateHt.remove( stateIndex );
		if( _stateStack.size() == 0 )
			newState();
		else
		{
			stateIndex = (Integer)_stateStack.peek();
			_ctx.setStateProxy( (StateBuiltinProxy)_stateHt.get( stateIndex ) );
		}
	}
	
	public void resetStates()
	{
		checkForCancel();
		
		_stateHt.clear();
		_stateStack.removeAllElements();
		// The counter restarts at 1, so the fresh state again gets id 1.
		_nextStateId = 1;
		newState();
	}
	
	public void locateAppForLocale( String appName, String localeStr )
		throws IOException, ConfigFileException
	{
		locateAppForLocale( appName, localeStr, true );
	}

	public void locateAppForLocale( String appName, String localeStr, 
		boolean runLaunchLogic ) throws IOException, ConfigFileException
	{
		checkForCancel();
		
		// Delegates to the server proxy; the two-argument overload passes true for running launch
		// logic.
		_ctx.getServerProxy().locateAppForLocale( appName, localeStr, 
			runLaunchLogic );
	}

	public AppBuiltin getMasterApp()
	{
		return( getMasterAppProxy() );
	}
	
	public AppBuiltin getApp( String appName )
	{
		// Sub-apps are looked up only under the master app, and a found app is rebound to this
		// session's current context before it is returned.
		AppBuiltinProxy master = getMasterAppProxy();
		if( master == null )
			return( null );
		
		AppBuiltinProxy retval = master.getSubAppProxy( appName );

		if( retval != null )
			retval.setContext( _ctx );
		
		return( retval );
	}
	
	public AppBuiltin getModule( String moduleId )
	{	
		return( getModuleProxy( moduleId ) );
	}

	public void invalidateModule( )
	{
		// Removes the current module from the table, calls its own invalidateModule and clears it
		// from the context; with no current module, nothing happens.
		if( _currModuleId == null )
			return;
		removeAndInval( _currModuleId );
		_ctx.setModuleProxy( null );
		_currModuleId = null;
	}
	
	public void invalidateModule( String moduleId )
	{
		// Naming the current module takes the path above, so the context is cleared too; any other
		// name is only removed, and an unknown name does nothing.
		if( ( _currModuleId != null ) && ( moduleId.equals( _currModuleId ) ) )
			invalidateModule();
		else	
			removeAndInval( moduleId );
	}

	private void removeAndInval( String moduleId )
	{
		AppBuiltinProxy module = (AppBuiltinProxy)_moduleHt.remove(
			moduleId );
		if( module != null )
			module.invalidateModule();	
	}
		
	public void setLocale( String localeStr )
		throws IOException, ConfigFileException
	{
		checkForCancel();
		
		// Applies to whichever app proxy the context currently holds.
		_ctx.getAppProxy().setLocale( localeStr );
	}
	
	public void setXDConn( XDConnection xdConn )
	{
		checkForCancel();
		
		_xdConn = xdConn;
	}

	public XDConnection getXDConn()
	{
		checkForCancel();
		
		return( _xdConn );
	}

	public void setDbLabel( String dbLabel )
	{
		checkForCancel();
		
		_dbLabel = dbLabel;
	}

	public String getDbLabel()
	{
		checkForCancel();
		
		return( _dbLabel );
	}
 
	public void pushCancel( Cancel cancel )
	{
		checkForCancel();

		_cancelStack.push( cancel );
	}

	public void popCancel()
	{
		checkForCancel();
		
		// Popping when no cancel is registered is ignored.
		if( _cancelStack.size() == 0 )
			return;
		_cancelStack.pop();
	}

	public boolean wasCancelled()
	{
		return( wasCancelledCode() );
	}
	
	public void addListener( Listener listener )
	{
		_listenerVec.addElement( listener );
	}

	public void invalidate()
	{
		checkForCancel();

		// All listeners receive one listener context built before the loop, and the session is
		// marked invalid only after every listener returns, so an exception from a listener leaves
		// it valid.
		final SessionBuiltin.ListenerContext lCtx = 
			BuiltinUtils.getSessionListenerCtx( _ctx, this );
		
		applyToListeners( new ListenerCaller() 
		{
			public void callListener( Listener listener ) 
			{
				listener.invalidateEvent( lCtx );
			}
		});
		_isValid = false;
	}

	public int getId()
	{
		return( _id );
	}

	public Object getWithReference(String nameRef) 
	{
	    return BuiltinUtils.getWithReference( _ctx, nameRef );
	  }

	public void setWithReference(String nameRef, Object value)
	{
	    BuiltinUtils.setWithReference( _ctx, nameRef, value );
	}

	public void populateBuiltins( StateBuiltin.Id stateIndex ) 
	{
		// Rebinds the top-of-stack state into the context first, then applies the requested
		// operation (new, pop, reset or switch by id; null does nothing), then points every state
		// and module proxy at the context.
		Integer index = (Integer)_stateStack.peek();
		StateBuiltinProxy proxy = (StateBuiltinProxy)_stateHt.get( index );
		_ctx.setStateProxy( proxy );
		performStateOp( stateIndex );
		adjustContextInBuiltins( _ctx );
	}

	public ProxyManager getLatestProxies()
	{
		return( _latestProxies );
	}
    
	public void setMasterApp( AppBuiltinProxy masterApp )
	{
		_masterAppProxy = masterApp;
	}

	public AppProxyCache getAppCache()
	{
		return( _appProxyCache );
	}
    
	public AppBuiltinProxy getModuleProxy()
	{
		if( _currModuleId == null )
			return( null );
		else
			return( (AppBuiltinProxy)_moduleHt.get( _currModuleId ) );
	}

	public Enumeration getModuleNames()
	{
		return( _moduleHt.keys() );
	}
    
	public AppBuiltinProxy getModuleProxy( String name )
	{
		return( (AppBuiltinProxy)_moduleHt.get( name ) );
	}
    
	public void setModuleProxy( AppBuiltinProxy module )
	{
		// Makes the module current and registers it under its id, replacing any module that
		// already has that id.
		_currModuleId = module.getId();
		_moduleHt.put( _currModuleId, module );
	}

	public Enumeration getStateIds()
	{
		return( _stateHt.keys() );
	}

	public void reset()
	{
		// Clears the session data but keeps the id, IP address, modules, master app, locale and
		// reuse tables; resetStates leaves a single fresh state 1.
		_mbImpl.reset();
		resetStates();
		_xdConn = null;
		_dbLabel = null;
		_cancelStack.clear();
		_listenerVec.clear();
		_loginTemplate = null;
	}

	public String getIpAddr()
	{
		return( _ipAddr );
	}

	public void setRemovedStatus( boolean isRemoved )
	{
		_isRemoved = isRemoved;
	}

	public boolean isRemoved()
	{
		return( _isRemoved );
	}

	public void setRunningStatus( boolean isRunning )
	{
		_isRunning = isRunning;
	}

	public boolean getRunningStatus()
	{
		return( _isRunning );
	}

	public void setCaptureStatus( boolean isEnabled )
	{
		_isCaptureEnabled = isEnabled;
	}

	public boolean getCaptureStatus()
	{
		return( _isCaptureEnabled );
	}
	
	public boolean isValid()
	{
		return( _isValid );
	}
	
	public void setLoginTemplate( FullPath loginTemplate )
	{
		_loginTemplate = loginTemplate;
		// Each call also registers an Epitaph pairing this session's id with the template in the
		// global registry.
		GlobalEpitaphRegistry.addEpitaph( new Epitaph( getId(), loginTemplate ) );
	}

	public FullPath getLoginTemplate()
	{
		return( _loginTemplate );
	}

	public AppBuiltinProxy getMasterAppProxy()
	{
		// Rebinds the master app to the current context on every read.
		if( _masterAppProxy != null )
		    _masterAppProxy.setContext( _ctx );
		return( _masterAppProxy );
	}

	public void setLocaleName( String localeName )
	{
		_localeName = localeName;
	}
    
	public String getLocaleName()
	{
		return( _localeName );
	}

	public void doCancel()
	{
		
		// If this cancel is part of an original cancel
		// then this session will have its cancelled status
		// set, and the doCancel() method should not do
		// anything.
		
		if( _ctx.wasCancelled() )
			return;
			
		Cancel cancel;
		// Only the most recently pushed cancel runs, and it stays on the stack. The context is
		// flagged cancelled before the handler runs, so a repeated doCancel returns early at the
		// check above.
		if( _cancelStack.size() == 0 )
		{
			cancel = null;
			if( LogFlags.servlet )
				JasperContext.Code.logOrPrint( _ctx, "Session " + this + 
					": no cancel registered" );
		}
		else
		{
			cancel = (Cancel)_cancelStack.peek();
			if( LogFlags.servlet )
				JasperContext.Code.logOrPrint( _ctx, "Session " + this + 
					": about to cancel using " + cancel );
		}
				
		_ctx.setCancelled();
    	if( cancel != null )	
			cancel.doCancel();
	}

	public void setCancelComplete()
	{
		_cancelComplete = true;
	}
    
	public boolean isCancelComplete()
	{
		return( _cancelComplete );
	}

	public LogicRunner getLogicRunner( String logicClassName )
	{
		if( LogFlags.logic )
			_ctx.log( "getLogicRunner(" + logicClassName + ")" );

		// If a redefinition of the named class was given on 
		// the current page then just return the runner for 
		// that.
		
		LogicRunner redefinedRunner = _ctx.getJspScope().getRedefinedLogic( logicClassName );
		if( redefinedRunner != null )
		{
			if( LogFlags.logic )
				_ctx.log( "  Found redefined logic in current scope." );
			return( redefinedRunner );
		}

		// Check the stack for a definition that overrides
		// any registration for this name

		int numContexts = _ctxStack.size();
		// Saved contexts are scanned from index 0, the first one pushed, so a redefinition in the
		// outermost page wins over inner ones; redefinitions anywhere beat registrations.
		for( int i = 0;  i < numContexts; i++ )
		{
			JasperContext currCtx = (JasperContext)_ctxStack.elementAt( i );
			JspScope jspPage = currCtx.getJspScope();
			redefinedRunner = jspPage.getRedefinedLogic( logicClassName );
			if( redefinedRunner != null )
			{
				if( LogFlags.logic )
					_ctx.log( "  Found redefined logic in page " + jspPage );
				return( redefinedRunner );
			}
		}
		
		// If a registration of the named class exists in the current
		// context then just return that

		LogicRunner retval = _ctx.getJspScope().getLogic( logicClassName );
		// Registrations are searched only after every redefinition, and the loop below walks the
		// saved contexts from the most recently pushed one down to the oldest, the reverse of the
		// redefinition search; null means the logic was found nowhere.
		if( retval != null )
		{
			if( LogFlags.logic )
				_ctx.log( "  Found registered logic in current scope." );
			return( retval );
		}
		
		// If one does not exist then look for it in preceding (nested)
		// contexts.
		
		for( int i = numContexts - 1;  i >= 0; i-- )
		{
			JasperContext currCtx = (JasperContext)_ctxStack.elementAt( i );
			JspScope jspPage = currCtx.getJspScope();
			retval = jspPage.getLogic( logicClassName );
			if( retval != null )
			{
				if( LogFlags.logic )
					_ctx.log( "  Found registered logic in page " + jspPage );

				return( retval );
			}
		}
		
		if( LogFlags.logic )
			_ctx.log( "  Logic not found." );
		return( null );
	}

	public void pushContext( JasperContext ctx )
	{
		// Saves the current context and makes ctx current; unlike popContext, this does not rebind
		// the builtins.
		_ctxStack.push( _ctx );
		_ctx = ctx;
	}

	public JasperContext popContext()
	{
		// With nothing saved, the current context is returned unchanged. After a pop, the current
		// module id is taken from the restored context if it has a module, and every state and
		// module proxy is rebound.
		if( _ctxStack.size() == 0 )
			return( _ctx );
		_ctx = (JasperContext)_ctxStack.pop();
		if( _ctx.getModuleProxy() != null )
		{
			_currModuleId = _ctx.getModuleProxy().getId();
		}
		adjustContextInBuiltins( _ctx );
		return( _ctx );
	}

	public void claimPageProxy()
	{
		// The last page proxy is reset and kept for reuse under its page path, replacing any
		// earlier proxy kept for that path.
		PageBuiltinProxy pageProxy = getLatestProxies().getPageProxy();
		if( pageProxy == null )
			return;
		pageProxy.reset();
		_pageReuseHt.put( pageProxy.getPagePath(), pageProxy );
	}

	public PageBuiltinProxy createPageProxy( String pagePath )
	{
		// Claiming first lets the page that just finished be handed straight back when the path
		// matches; otherwise a new proxy is built. A reused proxy also stays in the reuse table.
		claimPageProxy();
		PageBuiltinProxy retval = 
			(PageBuiltinProxy)_pageReuseHt.get( pagePath );
		if( retval == null )
		{
			retval = new PageBuiltinProxy( _ctx, new FullPath( pagePath ) );
		}
		else
		{
			retval.setContext( _ctx );
		}
		return( retval );
	}

	public void recordPage( PageBuiltinProxy page )
	{
		_prevPage = _currPage;
		// Shifts the current page to previous, so after pages A and then B, getPreviousPage
		// returns A's path.
		_currPage = new AppPath( page.getPageName() );
	}

	public String getPreviousPage()
	{
		// Null until there have been two recordPage calls.
		return( _prevPage == null ? null : _prevPage.getPath() );
	}

	public void claimLogicRunners( Hashtable runners )
	{
		Enumeration iter = runners.keys();
		while( iter.hasMoreElements() )
		{
			LogicRunner runner = 
				(LogicRunner)runners.get( iter.nextElement() );
			String className = runner.getLogicClassName();
			// The first runner kept for a class name wins, and later ones with the same name are
			// skipped.
			if( _logicReuseHt.containsKey( className ) )
				continue;
			_logicReuseHt.put( className, runner );
		}
	}
	
	public LogicRunner createLogicRunner( 
		PageBuiltin.Language logicLang, String logicName ) 
		throws ClassNotFoundException, ClassCastException
	{
		LogicRunner retval = 
			(LogicRunner)_logicReuseHt.get( logicName );
		if( retval != null )
		{
			boolean needNewRunner = false;
			// A cached runner is reused only if its type matches the language (PythonRunner for
			// PYTHON, JavaRunner otherwise); it is taken out of the cache, rebound, and has its
			// logic object invalidated. On a mismatch the cached runner stays in place and a new
			// runner is built.
			if( logicLang == PageBuiltin.Language.PYTHON )
			{
				if( !( retval instanceof PythonRunner ) )
					needNewRunner = true;
			}
			else
			{
				if( !( retval instanceof JavaRunner ) )
					needNewRunner = true;
			}
			if( !needNewRunner )
			{
				_logicReuseHt.remove( logicName );
				retval.setCtx( _ctx );
				retval.invalidateLogicObject();
				return( retval );	
			}
		}

		if( logicLang == PageBuiltin.Language.PYTHON )
			retval = new PythonRunner( _ctx, logicName );
		else
			retval = new JavaRunner( _ctx, logicName );
		return( retval );
	}
	
	public void applyToListeners( ListenerCaller caller )
	{
		// Listeners are called in the order they were added.
		Enumeration iter = _listenerVec.elements();
		while( iter.hasMoreElements() )
		{
			Listener listener = (Listener)iter.nextElement();
			caller.callListener( listener );
		}
	}

	private void copyMembers( SessionBuiltinProxy from )
	{
			
		_ipAddr = from._ipAddr;	
		_nextStateId = from._nextStateId;
		// These tables and stacks are assigned by reference, so state pushes, module changes and
		// cancels through either session are seen by both.
		_stateHt = from._stateHt;
		_stateStack = from._stateStack;
		_currModuleId = from._currModuleId;
		_moduleHt = from._moduleHt;
		_xdConn = from._xdConn;
		_dbLabel = from._dbLabel;
		_id = from._id;
		_isValid = from._isValid;
		_cancelStack = from._cancelStack;
		_listenerVec = from._listenerVec;
		_currPage = from._currPage;
		_prevPage = from._prevPage;
		_loginTemplate = from._loginTemplate;
		_localeName = from._localeName;
		_masterAppProxy = from._masterAppProxy;
		// The latest proxies get a new storage filled from the source's storage rather than being
		// shared.
		_latestProxies = new ProxyStorage();
		ProxyManager.Code.copyProxies( _latestProxies, from.getLatestProxies() );
		_logicReuseHt = from._logicReuseHt;
		_appProxyCache = from._appProxyCache;
	}
    
	private void performStateOp( StateBuiltin.Id stateIndex )
	{
		if( stateIndex == null )
			return;
		// Compares with equals against the NEW, POP and RESET markers; any other id switches to
		// that existing state and throws if it is unknown.
		if( stateIndex.equals( StateBuiltin.Id.NEW ) )
			newState();
		else if( stateIndex.equals( StateBuiltin.Id.POP ) )
			popState();
		else if( stateIndex.equals( StateBuiltin.Id.RESET ) )
			resetStates();
		else
			setState( stateIndex.getId() );
	}
    
	private int getNextStateId()
	{
		// Post-increment returns the current value and then advances, giving ids 1, 2, 3 in turn.
		return( _nextStateId++ );
	}
    
	private static int getNextId()
 	{
		// The lock gives concurrent sessions distinct ids, starting at 1000.
		synchronized( _idGeneratorLock )
		{
			return( _idGenerator++ );
		}
	}

	private void adjustContextInBuiltins( JasperContext ctx )
	{
		setContextInAll( ctx, _stateHt );
		setContextInAll( ctx, _moduleHt );
	}
	
	private void setContextInAll( JasperContext ctx, Hashtable ht ) 
	{
		Enumeration iter = ht.elements();
		while( iter.hasMoreElements() )
		{
			// Every value in the table must be a ReadOnlyBuiltinProxy, or the cast throws.
			ReadOnlyBuiltinProxy proxy = 
				(ReadOnlyBuiltinProxy)iter.nextElement();
			proxy.setContext( ctx );
		}
	}

	String _ipAddr;
	int _nextStateId = 1;
	/**
	 * Maps Integer state ids to StateBuiltinProxy objects; the stack below holds the same ids, and
	 * its top is the current state.
	 */
	Hashtable _stateHt = new Hashtable();
	Stack _stateStack = new Stack();
	String _currModuleId;
	Hashtable _moduleHt = new Hashtable();
	XDConnection _xdConn; 	
	String _dbLabel;
	int _id;
	boolean _isValid = true;
    boolean _isRunning = false;
	boolean _isRemoved = false;
	boolean _isCaptureEnabled = false;
    boolean _cancelComplete = false;
	/**
	 * doCancel uses the top entry, which is the cancel pushed most recently.
	 */
	Stack _cancelStack = new Stack();
	Vector _listenerVec = new Vector();
	AppPath _currPage;
	AppPath _prevPage;
	FullPath _loginTemplate = null;
	String _localeName = null;
	AppBuiltinProxy _masterAppProxy;
	ProxyStorage _latestProxies = new ProxyStorage();
	Hashtable _pageReuseHt = new Hashtable();
	Hashtable _logicReuseHt = new Hashtable();
	AppProxyCache _appProxyCache = new AppProxyCache(); 

	private static int _idGenerator = 1000;
	private static Object _idGeneratorLock = new Object();
	/**
	 * The callback that applyToListeners runs once for each listener.
	 */
	interface ListenerCaller
	{
		void callListener( Listener listener );
	}
}
