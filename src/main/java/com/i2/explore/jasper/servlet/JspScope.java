/*
 * Contract for a scope mapping page names to logic runners: registering or redefining logic by
 * language and class or script name, looking runners up, and exposing the scope's own context.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.PageBuiltin;

public interface JspScope
{
public void register(String jspName, PageBuiltin.Language logicType, String className) throws ClassNotFoundException, ClassCastException;
public void redefineLogic(String jspName, PageBuiltin.Language logicType, String scriptName) throws ClassNotFoundException, ClassCastException;
public LogicRunner getLogic(String jspName);
public LogicRunner getRedefinedLogic(String jspName);
public JasperContext getLocalContext();
}
