/*
 * Stand-in for the web UI tag library, which cannot be had: the settings of one
 * browser, kept in the session.
 */
package com.i2.tradematrix.webui.taglib;

public class Settings {

    public void setBrowser(String pBrowser) {
        _browser = pBrowser;
    }

    private String _browser;
}
