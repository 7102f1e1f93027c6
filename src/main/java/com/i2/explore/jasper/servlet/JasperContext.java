/*
 * Interface for a context object, extending ProxyManager, that gives Jasper code logging, the
 * servlet request, response and context, the JSP scope, app, file and path, and cancel flags. The
 * nested Code class holds a static helper that logs through a context when it can.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.ReadOnlyBuiltin;
import com.i2.explore.jasper.util.BuiltinGetter;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface JasperContext extends ProxyManager {
    BuiltinGetter getBuiltinGetter();
    void log(String message);
    void log(String message, ReadOnlyBuiltin builtin);
    void log(String message, Throwable throwable);
    void enableLog();
    void disableLog();
    void logElapsedTime(String requestTag);        // logs elapsed time for specified request
    boolean canLog();

    JspScope getJspScope();
    AppBuiltinProxy getJspApp();
    String getJspFile();

    FullPath getJspPath();
    ServletContext getServletContext();

    // Retrieve the HttpServletResponse associated with this
    // JasperContext
    HttpServletResponse getServletResponse();
    HttpServletRequest getServletRequest();

    void setCancelled();
    boolean wasCancelled();
    void setWaitingOnCancel(boolean b);
    boolean isWaitingOnCancel();

    // Helpers
    class Code {
        /**
         * Falls back to standard output when there is no context or canLog() is false, so a
         * message is printed rather than lost.
         */
        public static void logOrPrint(JasperContext jasperContext, String msg) {
            if (jasperContext == null || !jasperContext.canLog()) {
                System.out.println(msg);
            } else {
                jasperContext.log(msg);
            }
        }


    } // class Code
}
