package com.i2.explore.jasper.servlet;

//
// JasperServlet utility classes
// -----------------------------
//

/**
 * Special Error thrown when a session is (forcibly) cancelled.  Just cause
 * an end to the execution of a Jasper template.
 */
public class CancelException extends Error {
    /**
     * This extends Error rather than Exception, so catch (Exception) blocks do not stop it and the
     * template unwinds.
     */
    public CancelException() {
        super("Session cancelled");
    }
}
