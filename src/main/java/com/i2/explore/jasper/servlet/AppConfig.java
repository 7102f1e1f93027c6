/*
 * Holds three string settings for the application: the .jsp directory, the locale message
 * directory and the XDAPI description file name. They are described in CONFIG_INFO, which
 * getConfigs returns to the GenericConfig base. The same values can be dumped as indented plain
 * text through toString and toDebugString, or as HTML lines through toDebugHtml.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.html.BrTag;
import com.i2.explore.html.HtmlElemList;
import com.i2.explore.html.TextElem;
import com.i2.explore.util.Constants;
import com.i2.explore.util.Debuggable;

public class AppConfig
extends GenericConfig
implements Debuggable
{
	/**
	 * Each field is named as a string in a CONFIG_INFO entry, so renaming a field means changing
	 * its entry too.
	 */
	public String _jspPath;
	public String _localeBase;
	public String _xdapiFileName;

    public String toString()
    {
        return this.toDebugString();
    }

    protected ConfigInfo []getConfigs()
    {
        return CONFIG_INFO;
    }

    public String toDebugString()
    {
        // A null field is printed as the text "null".
        StringBuffer retVal = new StringBuffer();

        retVal.append("AppConfig:");
        retVal.append(Constants.NEWLINE);

        retVal.append("  _jspPath: ");
        retVal.append(this._jspPath);
        retVal.append(Constants.NEWLINE);

        retVal.append("  _localeBase: ");
        retVal.append(this._localeBase);
        retVal.append(Constants.NEWLINE);

        retVal.append("  _xdapiFileName: ");
        retVal.append(this._xdapiFileName);
        retVal.append(Constants.NEWLINE);

        return retVal.toString();
    }

    /**
     * The &nbsp; pairs give the same two-space indent that toDebugString uses.
     */
    public String toDebugHtml()
    {
        // Each line is a text element followed by the shared BrTag.INSTANCE break; the separator
        // here is " = ", where the text dump uses ": ".
        HtmlElemList retVal = new HtmlElemList();

        retVal.addElem(new TextElem("AppConfig:"));
        retVal.addElem(BrTag.INSTANCE);

        retVal.addElem(new TextElem("&nbsp;&nbsp;_jspPath = " + this._jspPath));
        retVal.addElem(BrTag.INSTANCE);

        retVal.addElem(new TextElem("&nbsp;&nbsp;_localeBase = " + this._localeBase));
        retVal.addElem(BrTag.INSTANCE);

        retVal.addElem(new TextElem("&nbsp;&nbsp;_xdapiFileName = " + this._xdapiFileName));
        retVal.addElem(BrTag.INSTANCE);

        return retVal.toHtml();
    }

    /**
     * One entry per field: the owning class, the field name, a flag set only for _jspPath, and a
     * description.
     */
    public static final ConfigInfo []CONFIG_INFO =
    {
        new ConfigInfo
                (
                        AppConfig.class
                ,   "_jspPath"
                ,   true
                ,   "Path where application .jsp's are stored"
                ),

        new ConfigInfo
                (
                        AppConfig.class
                ,   "_localeBase"
                ,   false
                ,   "Path where locale messages are stored"
                ),

        new ConfigInfo
                (
                        AppConfig.class
                ,   "_xdapiFileName"
                ,   false
                ,   "Name of file containing XDAPI XDConfig descriptions"
                )
    };
}
