package com.i2.explore.jasper.api;

import java.io.IOException;

/**
 * Provides access to server-wide functionality and settings.
 */
public interface ServerBuiltin extends ReadOnlyBuiltin
{
    /**
     * Logs the message as given. The two-argument form below appends a built-in's name and value.
     */
    void log(String pMsg);

    /**
     * Logs a message equivalent to <code>message</code>+": "+<code>i2Value.getName()</code>+"="+<code>i2Value.getString(<I>some paramater name</I>)</code>
     *
     * @param message  The message
     * @param value A value built-in
     */
    void log(String message, ReadOnlyBuiltin value);

    /**
     * Enables the logging of elapsed time.
     */
    void enableLog();

    /**
     * Disables the loggging of elapsed time.
     */
    void disableLog();

    /**
     * Logs the elapsed time since request or last call to this method.
     *
     */
    void logElapsedTime(String message);

    /**
     * Get the number of elements currently managed by the instance of the HTTP proxy running in
     * the server. This is useful for testing cache behavior.
     *
     * @return the number of proxy entries that are currently managed by this HTTP proxy instance.
     */
    int getProxyCount();
    
    /**
     * Reloads the configs and module data 
     */    
    void reloadConfigs() throws IOException, ConfigFileException;
    
    /**
     * WebServer root
     */
    String getServerRoot();
    
    /**
     * Name of the war file specified in the "WarName" config entry.
     * 
     */
    String getWarName();
    
    /**
     * The BASE HREF used by this WAR.
     **/
    String getBaseHref();
	
	String getJspServerHost();
	int getJspServerPort();
	String getWarUrlPrefix();
	String getTempDir();
	String getAppRoot();
      
    /**
     * Takes the same int id that SessionBuiltin.getId returns.
     */
    boolean isSessionValid(int i2SessionId);

    /** 
     * Enables session data capture for only the session with the specified session ID 
     *
     * @param i2SessionId session to enable SessionCapture for
     */
    void enableSessionCapture(int i2SessionId);

    /**
     * Disables session data capture for ALL sessions. 
     *
     * @param i2SessionId session to disable SessionCapture for
     */
    void disableSessionCapture(int i2SessionId);
    
}
