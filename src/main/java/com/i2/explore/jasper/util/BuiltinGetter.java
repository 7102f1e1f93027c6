/*
 * Gives access to the eight builtin objects that page logic uses and copies them onto an AppLogic
 * in one step. An implementer answers each getter, and Code.initAppLogic reads all eight from it
 * and stores each in the matching AppLogic field, so the source must be ready to return its
 * builtins before that call.
 */
package com.i2.explore.jasper.util;

import com.i2.explore.jasper.api.AppBuiltin;
import com.i2.explore.jasper.api.AppLogic;
import com.i2.explore.jasper.api.LocaleBuiltin;
import com.i2.explore.jasper.api.PageBuiltin;
import com.i2.explore.jasper.api.RequestBuiltin;
import com.i2.explore.jasper.api.ServerBuiltin;
import com.i2.explore.jasper.api.SessionBuiltin;
import com.i2.explore.jasper.api.StateBuiltin;

public interface BuiltinGetter {

    public RequestBuiltin getRequest();

    public ServerBuiltin getServer();

    public AppBuiltin getApp();

    public LocaleBuiltin getLocale();

    public SessionBuiltin getSession();

    public AppBuiltin getModule();

    public PageBuiltin getPage();

    public StateBuiltin getState();

    public static class Code {

        /**
         * Each getter is called once, in field order, and its result is stored as returned, null
         * included. i2Module gets an AppBuiltin, the same type as i2App.
         */
        public static void initAppLogic(AppLogic appLogic, BuiltinGetter src) {
            appLogic.i2Request = src.getRequest();
            appLogic.i2Server = src.getServer();
            appLogic.i2App = src.getApp();
            appLogic.i2Locale = src.getLocale();
            appLogic.i2Session = src.getSession();
            appLogic.i2Module = src.getModule();
            appLogic.i2Page = src.getPage();
            appLogic.i2State = src.getState();
        }
    }

}
