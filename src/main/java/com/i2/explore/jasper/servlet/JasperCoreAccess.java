/*
 * Static entry points that reach Jasper objects through an HttpSession. Each getter asks
 * GlobalSessionRegistry for the Jasper session with the highest id linked to that HttpSession,
 * then reads from it or from its latest proxies, and returns null when none is linked. The class
 * also holds one server object, made lazily by the first successful initTheServerBuiltin call and
 * read back by getTheServerBuiltin.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.AppBuiltin;
import com.i2.explore.jasper.api.ConfigFileException;
import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.jasper.api.PageBuiltin;
import com.i2.explore.jasper.api.RequestBuiltin;
import com.i2.explore.jasper.api.ServerBuiltin;
import com.i2.explore.jasper.api.SessionBuiltin;
import com.i2.explore.jasper.api.StateBuiltin;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class JasperCoreAccess {

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * server, and the second check under the lock stops two threads from both creating one. Only
     * the first successful call's arguments are used. If createServer throws, the field stays null
     * and the next call tries again.
     */
    public static void initTheServerBuiltin(JasperContext jc,
                                            ServletConfig servletConfig,
                                            HttpServletRequest request)
    throws ServletException {

        if (_theServer == null) {
            synchronized(_theServerLock) {
                if(_theServer == null) {
                    //
                    // Create the Server Builtin
                    //
                    _theServer = createServer(jc, servletConfig, request);
                }
            }
        }
    }


    /**
     * Returns null until initTheServerBuiltin has succeeded.
     */
    public static ServerBuiltinImpl getTheServerBuiltin() {
        return _theServer;
    }


    public static SessionBuiltin getSessionBuiltin(HttpSession httpSession) {
        SessionBuiltin jasperSession;
        jasperSession = GlobalSessionRegistry.getLatestJasperSession(httpSession);
        return jasperSession;
    }


    public static AppBuiltin getAppBuiltin(HttpSession httpSession) {
        AppBuiltinProxy app;

        SessionBuiltinProxy jasperSession;
        // The cast holds because addHttpSession stores only SessionBuiltinProxy values in the
        // registry that getLatestJasperSession reads.
        jasperSession = (SessionBuiltinProxy) getSessionBuiltin(httpSession);
        if (jasperSession == null) return null;

        app = jasperSession.getLatestProxies().getAppProxy();
        return app;
    }


    public static LocaleBuiltin getLocaleBuiltin(HttpSession httpSession) {
        // The cast holds because getAppBuiltin returns what getAppProxy gives, which is an
        // AppBuiltinProxy.
        AppBuiltinProxy app = (AppBuiltinProxy) getAppBuiltin(httpSession);
        if (app == null) return null;
        else return app.getCurrentLocale();
    }


    public static Enumeration getModuleNames(HttpSession httpSession) {
        SessionBuiltinProxy jasperSession;
        jasperSession = (SessionBuiltinProxy) getSessionBuiltin(httpSession);
        if (jasperSession == null) return null;

        return jasperSession.getModuleNames();
    }

    public static AppBuiltin getModule(HttpSession httpSession, String moduleName) {
        SessionBuiltinProxy jasperSession;
        jasperSession = (SessionBuiltinProxy) getSessionBuiltin(httpSession);
        if (jasperSession == null) return null;

        return jasperSession.getModule(moduleName);
    }


    public static Enumeration getStateIds(HttpSession httpSession) {
        SessionBuiltinProxy jasperSession;
        jasperSession = (SessionBuiltinProxy) getSessionBuiltin(httpSession);
        if (jasperSession == null) return null;

        return jasperSession.getStateIds();
    }


    public static StateBuiltin getState(HttpSession httpSession, int stateId) {
        SessionBuiltinProxy jasperSession;
        jasperSession = (SessionBuiltinProxy) getSessionBuiltin(httpSession);
        if (jasperSession == null) return null;

        return jasperSession.getState(stateId);
    }


    public static PageBuiltin getPageBuiltin(HttpSession httpSession) {
        PageBuiltinProxy page;

        SessionBuiltinProxy jasperSession;
        jasperSession = (SessionBuiltinProxy) getSessionBuiltin(httpSession);
        if (jasperSession == null) return null;

        page = jasperSession.getLatestProxies().getPageProxy();
        return page;
    }


    public static RequestBuiltin getRequestBuiltin(HttpSession httpSession) {
        RequestBuiltinProxy request;

        SessionBuiltinProxy jasperSession;
        jasperSession = (SessionBuiltinProxy) getSessionBuiltin(httpSession);
        if (jasperSession == null) return null;

        request = jasperSession.getLatestProxies().getRequestProxy();
        return request;
    }


    public static ServerBuiltin getServerBuiltin(HttpSession httpSession) {
        ServerBuiltinProxy server;

        SessionBuiltinProxy jasperSession;
        jasperSession = (SessionBuiltinProxy) getSessionBuiltin(httpSession);
        if (jasperSession == null) return null;

        server = jasperSession.getLatestProxies().getServerProxy();
        return server;
    }


    private static ServerBuiltinImpl createServer(JasperContext jc,
                                                  ServletConfig servletConfig,
						  HttpServletRequest request)                                       
    throws ServletException {
        // IOException and ConfigFileException are wrapped in ServletException, so
        // initTheServerBuiltin declares only that one checked type.
        try {
	    return new ServerWar(jc, servletConfig, request);
        } catch (IOException e) {
            throw new ServletException(e);
        } catch (ConfigFileException e) {
            throw new ServletException(e);
        } 
    }


    // The server
    private static volatile ServerBuiltinImpl _theServer = null;
    /**
     * A separate lock object is needed because _theServer starts as null and cannot be
     * synchronized on.
     */
    private static Object _theServerLock = new Object();
}
