/*
 * Wraps a JspWriter and a JavaTagHttpSession as a PageContext. Code that takes a PageContext can
 * then reach the writer through getOut and the browser Settings through getSession().getAttribute.
 */
package com.i2.explore.frog;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 Only the minimal functionality for a PageContext is implemented:
 the writer and the session are returned, calls to any other method
 in this class will throw IllegalStateException.
 */
class JavaTagPageContext extends PageContext
  {
  /**
   * Both references are stored as given, with no null check, and no method replaces them later.
   */
  JavaTagPageContext(JspWriter pWriter, JavaTagHttpSession pJavaTagHttpSession)
    {
    _out = pWriter;
    
    _session = pJavaTagHttpSession;
    }

  /**
   * Attribute lookups throw even for the settings name; callers must use getSession().getAttribute
   * instead.
   */
  public Object findAttribute(String pKey)
    {
    throw new IllegalStateException("Not to be called");
    }

  public void forward(String pPage)
    throws ServletException, IOException
    {
    throw new IllegalStateException("Not to be called");
    }

  public Object getAttribute(String pKey)
    {
    throw new IllegalStateException("Not to be called");
    }

  public Object getAttribute(String pKey, int pScope)
    {
    throw new IllegalStateException("Not to be called");
    }

  public Enumeration getAttributeNamesInScope(int pScope)
    {
    throw new IllegalStateException("Not to be called");
    }

  public int getAttributesScope(String pName)
    {
    throw new IllegalStateException("Not to be called");
    }

  public Exception getException()
    {
    throw new IllegalStateException("Not to be called");
    }
    
  public JspWriter getOut()
    {
    // Returns the constructor's writer on every call, whichever tag is asking.
    return(_out);
    }

  public Object getPage()
    {
    throw new IllegalStateException("Not to be called");
    }
   
  public ServletRequest getRequest()
    {
    throw new IllegalStateException("Not to be called");
    }

  public ServletResponse getResponse()
    {
    throw new IllegalStateException("Not to be called");
    }

  public ServletConfig getServletConfig()
    {
    throw new IllegalStateException("Not to be called");
    }

  public ServletContext getServletContext()
    {
    throw new IllegalStateException("Not to be called");
    }

  public HttpSession getSession()
    {
    // Declared as HttpSession, so callers see only that interface; its getAttribute answers
    // settings lookups and throws for anything else.
    return(_session);
    }
  
  public void handlePageException(Exception pEx)
    {
    throw new IllegalStateException("Not to be called");
    }
   
  public void include(String pUrlPath)
    {
    throw new IllegalStateException("Not to be called");
    }
   
  /**
   * initialize and release both throw, so this object cannot take part in a container's normal
   * page-context lifecycle; the constructor alone makes it ready for use.
   */
  public void initialize(Servlet pServlet,
                         ServletRequest pRequest,
                         ServletResponse pResponse,
                         String pErrorPageUrl,
                         boolean pNeedSession,
                         int pBufferSize,
                         boolean pAutoFlush) 
  throws IOException, IllegalStateException, IllegalArgumentException
    {
    throw new IllegalStateException("Not to be called");
    }
   
  /**
   * Because release throws, nothing may try to recycle or pool this context after use.
   */
  public void release()
    {
    throw new IllegalStateException("Not to be called");
    }

  public void removeAttribute(String pName) 
    {
    throw new IllegalStateException("Not to be called");
    }

  public void removeAttribute(String pName, int pScope)
    {
    throw new IllegalStateException("Not to be called");
    }

  /**
   * Attribute storage is refused in every scope, so tag handlers cannot leave state in this page
   * context.
   */
  public void setAttribute(String pKey, Object pAttribute) 
    {
    throw new IllegalStateException("Not to be called");
    }

  public void setAttribute(String pKey, Object pAttribute, int pScope)
    {
    throw new IllegalStateException("Not to be called");
    }

  private JspWriter _out;

  private JavaTagHttpSession _session;
  }
