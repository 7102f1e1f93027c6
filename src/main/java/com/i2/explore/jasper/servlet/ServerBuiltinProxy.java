/*
 * Binds one ServerBuiltinImpl to the JasperContext inherited as _ctx, so callers use the
 * ServerBuiltin methods without passing a context. Almost every method forwards its arguments to
 * the impl with _ctx added; logElapsedTime goes to the context instead. The impl is shared, not
 * owned: the copy constructor reuses another proxy's impl under a new context. Some methods, from
 * enableLog through getTempDir, first call the inherited checkForCancel; the two log methods and
 * everything from getAppRoot on do not.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.jasper.api.ReadOnlyBuiltin;
import com.i2.explore.jasper.api.ServerBuiltin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ServerBuiltinProxy extends ReadOnlyBuiltinProxy implements ServerBuiltin {
	
	/**
	 * Holds the same object given to the superclass, but typed as ServerBuiltinImpl so the
	 * server-specific calls below can reach it.
	 */
	ServerBuiltinImpl _serverImpl;
	
	public ServerBuiltinProxy(JasperContext ctx, ServerBuiltinImpl impl) {
		super(ctx, impl);
		_serverImpl = impl;
	}
	
	/**
	 * Shares fmt's impl rather than copying it, so settings changed through one proxy, such as by
	 * reloadConfigs, are seen by every proxy built from it.
	 */
	public ServerBuiltinProxy(JasperContext ctx, ServerBuiltinProxy fmt) {
		this(ctx, fmt._serverImpl);
	}
	
	/**
	 * Unlike enableLog and disableLog, neither log overload calls checkForCancel before
	 * forwarding.
	 */
	public void log(String logEntries) {
		_serverImpl.log(super._ctx, logEntries);
	}
	
	public void log(String stylesheetName, ReadOnlyBuiltin obj) {
		_serverImpl.log(super._ctx, stylesheetName, obj);
	}
	
	public void enableLog() {
		checkForCancel();
		_serverImpl.enableLog(super._ctx);
	}
	
	public void disableLog() {
		checkForCancel();
		_serverImpl.disableLog(super._ctx);
	}
	
	public int getProxyCount() {
		checkForCancel();
		return _serverImpl.getProxyCount(super._ctx);
	}
	
	public void logElapsedTime(String message) {
		checkForCancel();
		// Elapsed-time logging is handled by the context itself, not by the impl.
		super._ctx.logElapsedTime(message);
	}
	
	public void reloadConfigs() throws IOException, ConfigFileException {
		checkForCancel();
		_serverImpl.reloadConfigs(super._ctx);
		return;
	}
	
	public String getServerRoot() {
		checkForCancel();
		return _serverImpl.getServerRoot(super._ctx);
	}
	
	public String getWarName() {
		checkForCancel();
		return _serverImpl.getWarName(super._ctx);
	}
	
	public String getBaseHref() {
		checkForCancel();
		return _serverImpl.getBaseHref(super._ctx);
	}
	
	public String getJspServerHost() {
		checkForCancel();
		return _serverImpl.getJspServerHost(super._ctx);
	}
	
	public int getJspServerPort() {
		checkForCancel();
		return _serverImpl.getJspServerPort(super._ctx);
	}
	
	public String getWarUrlPrefix() {
		checkForCancel();
		return _serverImpl.getWarUrlPrefix(super._ctx);
	}
	
	public String getTempDir() {
		checkForCancel();
		return _serverImpl.getTempDir(super._ctx);
	}
	
	/**
	 * None of the methods from here to the end of the class call checkForCancel.
	 */
	public String getAppRoot() {
		return _serverImpl.getAppRoot(super._ctx);
	}
	
	public boolean isSessionValid(int serverInterface) {
		return _serverImpl.isSessionValid(super._ctx, serverInterface);
	}
	
	public void enableSessionCapture(int serverInterface) {
		_serverImpl.enableSessionCapture(super._ctx, serverInterface);
	}
	
	public void disableSessionCapture(int serverInterface) {
		_serverImpl.disableSessionCapture(super._ctx, serverInterface);
	}
	
	public boolean doesTemplateExist(FullPath file) {
		return _serverImpl.doesTemplateExist(super._ctx, file);
	}
	
	public InputStream openInputStream(FullPath file) {
		return _serverImpl.openInputStream(super._ctx, file);
	}
	
	public File openFile(ServerPath path) throws IOException, ConfigFileException {
		return _serverImpl.openFile(super._ctx, path);
	}
	
	public ServerPath parsePagePath(String pagePath) {
		return _serverImpl.parsePagePath(super._ctx, pagePath);
	}
	
	public FullPath getFullPath(ServerPath path) {
		return _serverImpl.getFullPath(super._ctx, path);
	}
	
	public String getPythonDir() {
		return _serverImpl.getPythonDir(super._ctx);
	}
	
	public JasperLocale getJasperLocale(String localeName) throws IOException, ConfigFileException {
		return _serverImpl.getJasperLocale(super._ctx, localeName);
	}
	
	public boolean isThrowOnNoTemplate() {
		return _serverImpl.isThrowOnNoTemplate(super._ctx);
	}
	
	public FullPath getExpirationTemplate() {
		return _serverImpl.getExpirationTemplate(super._ctx);
	}
	
	public void locateAppForLocale(String localeName, String serverInterface, boolean useExistingLocale) throws IOException, ConfigFileException {
		_serverImpl.locateAppForLocale(super._ctx, localeName, serverInterface, useExistingLocale);
	}
	
	public AppBuiltinImpl getAppImpl(FullPath appFile) throws IOException, ConfigFileException {
		return _serverImpl.getAppImpl(super._ctx, appFile);
	}
	
}
