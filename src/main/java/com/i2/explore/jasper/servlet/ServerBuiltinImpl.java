/*
 * Holds server-wide settings read from builtin attributes and keeps the registry of loaded apps.
 * Path and URL helpers combine attributes such as the app root and base href with details of the
 * current servlet request. getAppImpl loads each app config once, keyed by its path string, and
 * recurses into the parent config the file names. reloadConfigs rebuilds that registry from the
 * keys of the old one, while subclasses supply file access, config loading, locale lookup and
 * settings logging.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.jasper.api.ReadOnlyBuiltin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletRequest;

/**
 * Implements methods of the Server object which are allowed in builtin context.
 **/
public abstract class ServerBuiltinImpl extends ReadOnlyBuiltinImpl
{
    ServerBuiltinImpl(JasperContext context) throws IOException, ConfigFileException
    {
        super("Server", JasperDefs.SERVER_JSP_NAME);
    }

    public abstract boolean doesTemplateExist( JasperContext context,
	                                           FullPath fullPath);

    public abstract InputStream openInputStream(JasperContext context,
												FullPath fullPath);

    public abstract File openFile(JasperContext context,
	                              ServerPath path)
		throws IOException, ConfigFileException;

    public abstract Properties loadAppConfig(JasperContext context, FullPath path)
		throws IOException, ConfigFileException;

    public abstract JasperLocale getJasperLocale(JasperContext context, String localeName) 
		throws IOException, ConfigFileException;

	public void log(JasperContext context, String logItem)
    {
        context.log(logItem);
    }

	public void log(JasperContext context, String logItem, ReadOnlyBuiltin builtin)
    {
        context.log(logItem, builtin);
    }

    public void enableLog(JasperContext context)
    {
        context.enableLog();
    }

    public void disableLog(JasperContext context)
    {
        context.disableLog();
    }

    public int getProxyCount(JasperContext context)
    {
        // A class-wide counter kept by ReadOnlyBuiltinProxy; context is not used.
        return ReadOnlyBuiltinProxy.getProxyCreatedCount();
    }

    public void reloadConfigs(JasperContext context)
		throws IOException, ConfigFileException
	{
		Hashtable oldRegistry = _appRegistry;
		// The registry is swapped first so every getAppImpl call below misses and reloads from its
		// config. A parent shared by several apps is loaded once, since the new registry fills as
		// it goes. If a load throws, only the apps reloaded so far remain registered.
		_appRegistry = new Hashtable();

		Enumeration keys = oldRegistry.keys();
		while(keys.hasMoreElements())
		{
			String configName = (String)keys.nextElement();
			//Creates new one and adds to registry, leaving the context's app and session as they are
			getAppImpl(context, new FullPath(configName));
		}
    }

    public abstract void logSettings(JasperContext context);

    public String getLocaleDir(JasperContext context)
    {
        return (String)getAttribute(context,LOCALE_DIR);
    }

    public String getDefaultLocale(JasperContext context)
    {
        return (String)getAttribute(context,DEFAULT_LOCALE);
    }

	public String getWarName(JasperContext context)
    {
        // The war name is the current request's context path, not an attribute.
        return context.getServletRequest().getContextPath();
    }

    public String getServerRoot(JasperContext context)
    {
        return (String)getAttribute(context, SERVER_ROOT);
    }

	public String getBaseHref(JasperContext context)
	{
		String appBaseHref = (String)getAttribute(context, BASE_HREF);
		StringBuffer hrefBuf = new StringBuffer();
		String linkPrefix =
			BuiltinUtils.generateLinkPrefix(context.getRequestProxy().getServletRequest());
		hrefBuf.append(linkPrefix);
		if(    (linkPrefix.charAt(linkPrefix.length()-1) != '/')
		    && (!appBaseHref.startsWith("/")))
		{
        hrefBuf.append('/');
		}
		hrefBuf.append(appBaseHref);
		hrefBuf.append('/');

		String baseHref = hrefBuf.toString();

		if(LogFlags.servlet)
			context.log("Returning base href: "+baseHref);
		return baseHref;
	}

    public String getJspServerHost(JasperContext context)
    {
        return ((ServletRequest)context.getRequestProxy().getServletRequest()).getServerName();
    }

    public int getJspServerPort(JasperContext context)
    {
        return ((ServletRequest)context.getRequestProxy().getServletRequest()).getServerPort();
    }

    public String getWarUrlPrefix(JasperContext context)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("http://");
        buf.append(getJspServerHost(context));
        buf.append(":");
        buf.append(getJspServerPort(context));
        buf.append(getWarName(context));

        return buf.toString();
    }

    public String getTempDir(JasperContext context)
    {
        return (String)getAttribute(context, TEMP_DIR);
    }

    public boolean isSessionValid(JasperContext context, int sessionId)
    {
        return GlobalSessionRegistry.getJasperSession(context, sessionId) != null;
    }

    public void enableSessionCapture(JasperContext context, int sessionId)
    {
        SessionBuiltinProxy session = GlobalSessionRegistry.getJasperSession(context, sessionId);
        if(session == null)
            throw new IllegalArgumentException("Unknown session " + sessionId);

        session.setCaptureStatus(true);
    }

    public void disableSessionCapture(JasperContext context, int sessionId)
    {
        SessionBuiltinProxy session = GlobalSessionRegistry.getJasperSession(context, sessionId);
        if(session == null)
            return;

        session.setCaptureStatus(false);
    }

    public ServerPath parsePagePath(JasperContext context, String url)
    {
        // The app root may appear anywhere in the URL, not only at its start, and a URL without it
        // is used whole. Root "/apps" with "/x/apps/p/q.jsp" gives "p/q.jsp", and a URL ending
        // exactly at the root gives "".
        int beginPos = url.indexOf(getAppRoot(context));
        if(beginPos == -1)
            return new ServerPath(url);

        int offset = beginPos + getAppRoot(context).length();

        // handle trivial case
        if(offset == url.length())
            return new ServerPath("");

        // skip leading slash if necessary
        if(url.charAt(offset) == '/')
            offset++;

        String subUrl = url.substring(offset);

        return new ServerPath(subUrl);
    }

    //Returns the fullpath representation of the ServerPath supplied, under approot.
    public FullPath getFullPath(JasperContext context, ServerPath relativePath)
    {
        if(relativePath == null)
            return null;

        return new FullPath(getAppRoot(context), relativePath.getPath());
    }

    public String getPythonDir(JasperContext context)
    {
        return (String)getAttribute(context, PYTHON_DIR);
    }

	public boolean isThrowOnNoTemplate(JasperContext context)
	{
		// The match ignores case, so "TRUE" and "True" also enable throwing.
		return ((String)getAttribute(context,THROW_ON_NO_TEMPLATE))
			.toLowerCase().equals("true");
	}

	/** @returns expiration template, named by the EXPIRE_TEMPLATE attribute */
	public FullPath getExpirationTemplate(JasperContext context)
	{
		// Cached after the first call, so later changes to the EXPIRE_TEMPLATE attribute are not
		// picked up.
		if(_expireTemplatePath == null)
		{
			String expireTemplateName = (String)getAttribute(context, EXPIRE_TEMPLATE);
			_expireTemplatePath = new FullPath(expireTemplateName);
		}
		return _expireTemplatePath;
	}

    public String getAppRoot(JasperContext context)
    {
        return (String)getAttribute(context, APP_ROOT);
    }

	/**Locates the i2App referenced by the specified config file.
	   An app proxy for context is then created to refer to the
	   specified App, with its locale set to localeName.  If reset is true,
	   the session is reset.  The login template is set to jspPath.
	   @throws IOException if the config file could not be read. */
	public void locateAppForLocale(JasperContext context, String appName,
								   String localeName, boolean reset)
		throws IOException, ConfigFileException
	{
		// A null locale falls back to the defaultLocale attribute.
		if(localeName == null)
			localeName = getDefaultLocale(context);

		AppBuiltinImpl app = getAppImpl(context, new FullPath(appName));

		// A new app proxy is built and installed in the context on every call, even when the app
		// impl came from the registry.
		AppBuiltinProxy appProxy = new AppBuiltinProxy(context, app);
		context.setAppProxy(appProxy);
		appProxy.setLocale(localeName);

		SessionBuiltinProxy sessionProxy = context.getSessionProxy();
		if(reset)
            sessionProxy.reset();

		// Set the loginTemplate even if we didn't reset
        sessionProxy.setLoginTemplate(context.getJspPath());
    }

    public AppBuiltinImpl getAppImpl(JasperContext context, FullPath absolutePath)
    	throws IOException, ConfigFileException
    {
	    if(LogFlags.builtin)
			logMethod(context, "getAppImpl",
			          "Config file: " + absolutePath.getPath());

		//Find the i2App.
        //Look up in list of impls.  Create only one AppImpl per i2App
		AppBuiltinImpl impl = (AppBuiltinImpl)_appRegistry.get(absolutePath.getPath());
		if(impl != null)
        {
            if(LogFlags.builtin)
                context.log("  Found: " + impl.getName(context));

	        return impl;
        }
		if(LogFlags.builtin)
			context.log("  Not found, creating new i2App");

		//App doesn't exist yet, create it from a config file.
		impl = loadApp(context, absolutePath);
		// The put follows loadApp, so a parent loaded inside loadApp is registered before its
		// child.
		_appRegistry.put(absolutePath.getPath(), impl);

        return impl;
    }

	/**Loads an app given a config file path.
	   @throws ConfigFileException if path refers to non-existent config, or file is bad.
	   @param context
	   @param absolutePath locates the config file
       @return loaded app */
	private AppBuiltinImpl loadApp(JasperContext context, FullPath absolutePath)
		throws IOException, ConfigFileException
	{
		if(LogFlags.builtin)
			logMethod(context, "loadApp", "Config file: " + absolutePath.getPath());

		Properties props = loadAppConfig(context, absolutePath);
		// Subclasses signal a missing config by returning null, which becomes
		// ConfigFileNotFoundException here.
		if(props == null)
            throw new ConfigFileException.ConfigFileNotFoundException(absolutePath.getPath());

		String appName = props.getProperty("name");
        String parentName = props.getProperty("parent");
        if(appName == null)
            throw new ConfigFileException.MissingConfigException(absolutePath.getPath(), "name");
        // name and parent are removed so the properties passed to AppBuiltinImpl carry only the
        // app's own settings.
        props.remove("name");
        props.remove("parent");

		if(parentName != null)
		{
			// A blank or whitespace-only parent counts as no parent.
			if(parentName.trim().length() == 0)
				parentName = null;
		}
		AppBuiltinImpl parentImpl = parentName == null
			                        ? null
			                        : getAppImpl(context, new FullPath(parentName));

		return new AppBuiltinImpl(context, absolutePath.getPath(), appName, parentImpl, props);
	}

    /*
     * ATTRIBUTE NAMES
     */

    private static final String DEFAULT_LOCALE = "defaultLocale";
    private static final String SERVER_ROOT = "root";
    private static final String APP_ROOT = "approot";
	protected static final String BASE_HREF = "baseHref";
    private static final String TEMP_DIR = "tempDir";
	private static final String PYTHON_DIR = "pythonDir";
	private static final String LOCALE_DIR = "localeDir";
    private static final String THROW_ON_NO_TEMPLATE = "throwOnNoTemplate";
	protected static final String EXPIRE_TEMPLATE = "expireTemplate";

	protected static final String LOG = "log";

	private FullPath _expireTemplatePath = null;

	//Cache of loaded i2Apps.
    //hashtable[i2ConfigFileName]=i2AppImpl
    private Hashtable _appRegistry = new Hashtable();

	//A hashtable mapping locale names to JasperLocale objects.
	protected Hashtable _jLocRegistry = new Hashtable();
}
