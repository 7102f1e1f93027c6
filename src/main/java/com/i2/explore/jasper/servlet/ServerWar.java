/*
 * Provides server settings for a web-app deployment, read from the servlet context's init
 * parameters. The constructor copies each parameter whose name starts with the jasper prefix into
 * attributes under the name with that prefix removed, sends the "log" parameter to LogFlags
 * instead, rejects a configuration missing any required setting, then logs what it loaded.
 * Templates, app configs and charsets are read as servlet-context resources, while openFile builds
 * a plain File under the configured server root. Locales are built on first request and cached in
 * _jLocRegistry.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.util.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

class ServerWar extends ServerBuiltinImpl {
	
	private static final String JASPER_SERVER_CONFIG_PREFIX = "com.i2.explore.jasper.";
	
	ServerWar(JasperContext ctx, ServletConfig cfg, HttpServletRequest request)
	 	throws ConfigFileException, IOException {
		super(ctx);
		// Loading runs before logSettings so that the logged values are the ones just read; a
		// missing mandatory setting throws here and the object is never built.
		loadConfigsFromWar(ctx, cfg.getServletContext(), request);
		logSettings(ctx);
				
	}
	
	public boolean doesTemplateExist(JasperContext ctx, FullPath name) {
		try {
			// getResource returns null when no resource exists at the path; a malformed path is
			// rethrown as the unchecked JasperRuntimeException.
			return (ctx.getServletContext().getResource(name.getPath()) != null);
		}
		catch (MalformedURLException mue) {
			throw new JasperRuntimeException("Error in template path '" + name + "': " + mue);
		}
	}
	
	public InputStream openInputStream(JasperContext ctx, FullPath file) {
		if (LogFlags.servlet)
			ctx.log("WAR Server: openInputStream on " + file);
		String filePath = file.getPath();
	
		if (LogFlags.servlet)
			ctx.log("Opening InputStream for " + filePath);
		// Yields null when the resource is absent, so callers such as loadAppConfig must check for
		// it.
		return ctx
				.getServletContext()
				.getResourceAsStream(filePath);
	
	}
	
	public File openFile(JasperContext ctx, ServerPath path) throws IOException, ConfigFileException {
		if (LogFlags.servlet)
			ctx.log("WAR Server: openFile on " + path);
				
		if (getServerRoot(ctx) == null) {
			throw new ConfigFileException.MissingConfigException(JasperDefs.WAR_XML_DESC, JasperDefs.JASPER_SERVER_ROOT_ATTR);
		}
		
		// add a trailing slash if need be
		String root = getServerRoot(ctx);
		// For example, root "/srv/app" and path "pages/a.txt" give "/srv/app/pages/a.txt"; the
		// File only names the path and does not check that it exists.
		if (!root.endsWith("/"))
			root = root + "/";
		
		String filePath = root + path.getPath();
		if (LogFlags.servlet)
			ctx.log("About to open file: " + filePath);			
		return new File(filePath);
	}
	
	public Properties loadAppConfig(JasperContext ctx, FullPath configFile) throws IOException, ConfigFileException {
		InputStream propStream = openInputStream(ctx, configFile);
		
		// A null stream means the resource was not found in the web app.
		if (propStream == null)
			throw new ConfigFileException.ConfigFileNotFoundException(configFile.getPath());
			
		return BuiltinUtils.loadFromConfigStream(propStream);
	}
	
	public JasperLocale getJasperLocale(JasperContext ctx, String localeName) throws IOException, ConfigFileException {
		
		JasperLocale loc = (JasperLocale)_jLocRegistry.get(localeName);
		
		// On a cache miss the charset file is loaded and the new locale is stored, so later calls
		// with the same name return the same instance.
		if (loc == null) {
			FullPath charSetFileName = getCharSetFileName(ctx, localeName);
			Properties charSets = null;
			charSets = loadCharSet(ctx, localeName, charSetFileName);
			loc = new JasperLocale(localeName, charSets, charSetFileName.getPath());
			_jLocRegistry.put(localeName, loc);
		}
		
		return loc;
	}
	
	public void logSettings(JasperContext ctx) {
		// Returns early unless servlet or builtin logging is switched on.
		if (!LogFlags.servlet && !LogFlags.builtin)
			return;
		
		ctx.log("i2Server settings:" + Constants.NEWLINE);
		Enumeration attrNames = this.attributeNames(ctx);
		while (attrNames.hasMoreElements()) {
			String key = (String)attrNames.nextElement();
			Object val = this.getAttribute(ctx, key);
			ctx.log(key + "=" + val.toString() + Constants.NEWLINE);
		}
	}
	
	private void loadConfigsFromWar(JasperContext ctx, ServletContext servletCtx, HttpServletRequest request) throws ConfigFileException {
		
		Enumeration initTokens = servletCtx.getInitParameterNames();

		while (initTokens.hasMoreElements()) {
			String name = (String)initTokens.nextElement();
			String val = servletCtx.getInitParameter(name);
			// Parameters without the jasper prefix are skipped entirely.
			if (isJasperServerConfig(name)) {
							
				// the "log" setting configures logging instead of being stored
				if (filterPrefix(name).equals(LOG)) {
					LogFlags.setLogFlags("web.xml", val);
				}
				
				else internalSet(ctx, filterPrefix(name), val);
			}
		}
		
		// Runs only after every parameter is stored, since the required values can come in any
		// order.
		checkMandatoryFields(ctx);				
	}
	
	private void checkMandatoryFields(JasperContext ctx) throws ConfigFileException {
		
		if (getAppRoot(ctx) == null)
			throw new ConfigFileException("Missing App Root in web.xml");
			
		if (getLocaleDir(ctx) == null)
			throw new ConfigFileException("Missing Locale directory in web.xml");
			
		if (getDefaultLocale(ctx) == null)
			throw new ConfigFileException("Missing default locale directory in web.xml");
		
		if (getTempDir(ctx) == null)
			throw new ConfigFileException("Missing temporary directory in web.xml");
		
		// Base href and expiration template are checked through getAttribute directly, with no
		// dedicated getter.
		if (getAttribute(ctx, BASE_HREF) == null)
			throw new ConfigFileException("Missing base href in web.xml");
		
		if (getAttribute(ctx, EXPIRE_TEMPLATE) == null)
			throw new ConfigFileException("Missing expiration template in web.xml");
	}
	
	private boolean isJasperServerConfig(String val) {
		// Only names starting with the prefix pass, so filterPrefix below always sees index 0.
		return val.startsWith(JASPER_SERVER_CONFIG_PREFIX);
	}
	
	private String filterPrefix(String val) {
		int index = val.indexOf(JASPER_SERVER_CONFIG_PREFIX);
		// With index 0 this keeps the text after the prefix, so "com.i2.explore.jasper.tempDir"
		// becomes "tempDir".
		return val.substring(JASPER_SERVER_CONFIG_PREFIX.length() - index);
	}
	
	private FullPath getCharSetFileName(JasperContext ctx, String localeName) {
		// For locale "en" this names charset_en.properties inside the configured locale directory.
		return new FullPath(getLocaleDir(ctx), "charset_" + localeName + ".properties");
	}
	
	private Properties loadCharSet(JasperContext ctx, String localeName, FullPath fullPath) throws IOException, ConfigFileException {
		
		// charset is assumed to be in the war
		Properties charSet = BuiltinUtils.loadFromConfigStream(openInputStream(ctx, fullPath));
		// A null result is reported as ConfigFileNotFoundException carrying the charset file's
		// path.
		if (charSet == null)
			throw new ConfigFileException.ConfigFileNotFoundException(fullPath.getPath());
		
		return charSet;
		
	}
	
}
