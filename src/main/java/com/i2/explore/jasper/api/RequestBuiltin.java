package com.i2.explore.jasper.api;

import com.i2.explore.html.BrowserType;

import java.io.BufferedReader;

import javax.servlet.ServletInputStream;

/**
 * Provides access to information about the current page request.
 */
public interface RequestBuiltin extends ReadOnlyBuiltin
{
    /**
     * Get the <code>i2:QueryString/</code> built-in that provides access to the %2F encoded query string.
     * This query string is used as input criteria to the current JSP
     * page. This string is normally passed in various ways via the
     * RedirectBuiltin.
     *
     * <ul>
     * <li>By voice portal
     * <li>From another JSP page on the same server
     * <li>From an external HTML form that wishes to pass arguments to the
     * current JSP page.
     * </ul>
     *
     * Note that the RedirectBuiltin provides a much more robust and
     * flexible way of managing external input, and that JSP pages
     * that frequently invoke other pages directly should almost
     * always do so through the RedirectBuiltin.
     *
     * @return instance of the i2:QueryString/ built-in.
     */
    ReadOnlyBuiltin QueryString();

    /**
     * Get the <code>i2:Form/</code> built-in. This built-in contains fields for each value
     * submitted via a Form.
     * @return instance of the <code>i2:Form/</code> built-in.
     */
    FormBuiltin Form();

    /**
     * Get the named request parameter.
     * This is equivalent to calling the HttpServletRequest
     * method getParameter
     * @return instance of the named parameter
     */
    ReadOnlyBuiltin Param();

    /**
     * Returns an input stream for the request.
     * @return  this request's input stream
     */
    ServletInputStream getInputStream();

    /** 
     * Returns a buffered reader for the request so we can get the full request in POST operations that are sent as
     * text.
     * @return this reader's input stream.
     */
    BufferedReader getReader();

  /**
   * Identifies the browser and browser
   * version for this request
   * @return browser type descriptor
   */
    BrowserType getBrowserType();
}
