/*
 * Declares only constants, grouped by kind: dotted keys sharing one prefix for context, session
 * and request attributes, short underscore-prefixed query-string parameter names, the names under
 * which builtin objects are exposed to pages, a fallback template file name, and two integer
 * values.
 */
package com.i2.explore.jasper.servlet;

public interface JasperDefs
{
public static final String JASPER_SERVER_ROOT_ATTR = "com.i2.explore.jasper.root";
public static final String JASPER_BASE_HREF_ATTR = "com.i2.explore.jasper.baseHref";
public static final String JASPER_APP_ROOT_ATTR = "com.i2.explore.jasper.approot";
public static final String JASPER_PYTHON_ATTR = "com.i2.explore.jasper.pythonDir";
public static final String JASPER_LOCALE_DIR_ATTR = "com.i2.explore.jasper.localeDir";
public static final String JASPER_DFLT_LOCALE_ATTR = "com.i2.explore.jasper.defaultLocale";
public static final String JASPER_TEMP_DIR_ATTR = "com.i2.explore.jasper.tempDir";
public static final String JASPER_LOG_ATTR = "com.i2.explore.jasper.log";
public static final String JASPER_THROW_NO_TEMPLATE_ATTR = "com.i2.explore.jasper.throwOnNoTemplate";
public static final String JASPER_EXPIRE_TEMPLATE_ATTR = "com.i2.explore.jasper.expireTemplate";
/**
 * A descriptive label rather than a key: it lacks the shared dotted prefix the surrounding
 * attribute names use.
 */
public static final String WAR_XML_DESC = "(WAR web.xml)";

public static final String SESSION_REGISTRY_ATTR = "com.i2.explore.jasper.sessionRegistry";
public static final String SESSION_LISTENER_ATTR = "com.i2.explore.jasper.sessionListener";
public static final String SESSION_ATTR = "com.i2.explore.jasper.i2Session";

public static final String ORIG_REQ_ATTR = "com.i2.explore.jasper.origI2Request";
public static final String ORIG_PAGE_ATTR = "com.i2.explore.jasper.origI2Page";

public static final String STATE_QS = "_JASPER_ST";
public static final String SESSION_ID_QS = "_JASPER";
public static final String RELOGIN_QS = "_JASPER_RELOGIN";
public static final String OLD_SESSION_ID_QS = "_OLD_JASPER_SESSION_ID";
/**
 * These two single-character tokens are the only query-string constants without the
 * underscore-prefixed form of the parameter names above.
 */
public static final String JASPER_QS_REQUIRED = "r";
public static final String JASPER_QS_SEPARATOR = "/";

public static final String APP_JSP_NAME = "i2App";
public static final String LOCALE_JSP_NAME = "i2Locale";
public static final String MODULE_JSP_NAME = "i2Module";
public static final String PAGE_JSP_NAME = "i2Page";
public static final String REQUEST_JSP_NAME = "i2Request";
public static final String SERVER_JSP_NAME = "i2Server";
public static final String SESSION_JSP_NAME = "i2Session";
public static final String STATE_JSP_NAME = "i2State";

public static final String NULL_TEMPLATE_NAME = "nullPage.jsp";

/**
 * A negative value, so it cannot equal any non-negative id that callers compare against it.
 */
public static final int NULL_SESSION_ID = -1;

public static final int CANCEL_SLEEP_MSEC = 100;
}
