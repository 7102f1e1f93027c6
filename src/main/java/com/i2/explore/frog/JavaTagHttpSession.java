/*
 * Implements HttpSession so that its only readable value is a browser Settings object, chosen once
 * at construction from a BrowserType. getAttribute returns that object for names containing
 * "settings". Every other session method throws IllegalStateException.
 */
package com.i2.explore.frog;

import com.i2.explore.html.BrowserType;
import com.i2.tradematrix.webui.taglib.Settings;

import java.util.Enumeration;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

class JavaTagHttpSession
  implements HttpSession
  {
  JavaTagHttpSession(BrowserType pBrowserType)
    {
    // IE, NS6 and NS4 each select one of three shared static Settings; any other type keeps the
    // new default Settings from the field initializer, which runs before this body, so _settings
    // is never null.
    if (pBrowserType == BrowserType.IE)
      _settings = MSIE_SETTINGS;
    else if (pBrowserType == BrowserType.NS6)
      _settings = GECKO_SETTINGS;
    else if (pBrowserType == BrowserType.NS4)
      _settings = NS_4_SETTINGS;
    }

  public Object getAttribute(String pName)
    {
    // The match is a case-sensitive substring test: "settings" and "page.settings" match but
    // "Settings" does not; a null name throws NullPointerException.
    if (pName.indexOf("settings") != -1)
      return(_settings);
    else
      throw new IllegalStateException("Not to be called in my session");
    }

  public Enumeration getAttributeNamesInScope(int pScope)
    {
    throw new IllegalStateException("Not to be called");
    }

  public Enumeration getAttributeNames()
    {
    throw new IllegalStateException("Not to be called");
    }

  public void removeAttribute(String pName)
    {
    throw new IllegalStateException("Not to be called");
    }

  public void setAttribute(String pName,
                           Object pValue)
    {
    throw new IllegalStateException("Not to be called");
    }

  public String getId()
    {
    throw new IllegalStateException("Not to be called");
    }

  public void invalidate()
    {
    throw new IllegalStateException("Not to be called");
    }

  public boolean isNew()
    {
    throw new IllegalStateException("Not to be called");
    }

  public long getCreationTime()
    {
    throw new IllegalStateException("Not to be called");
    }

  public long getLastAccessedTime()
    {
    throw new IllegalStateException("Not to be called");
    }

  public int getMaxInactiveInterval()
    {
    throw new IllegalStateException("Not to be called");
    }

  public void setMaxInactiveInterval(int pInterval)
    {
    throw new IllegalStateException("Not to be called");
    }

  public HttpSessionContext getSessionContext()
    {
    throw new IllegalStateException("Not to be called");
    }

  public Object getValue(String pName)
    {
    throw new IllegalStateException("Not to be called");
    }

  public String[] getValueNames()
    {
    throw new IllegalStateException("Not to be called");
    }

  public void putValue(String pName, Object pValue)
    {
    throw new IllegalStateException("Not to be called");
    }

  public void removeValue(String pName)
    {
    throw new IllegalStateException("Not to be called");
    }

  /**
   * Shared by every session of the same browser type, so a change made through one session's
   * Settings is seen by all of them.
   */
  private static final Settings MSIE_SETTINGS = new Settings();

  private static final Settings GECKO_SETTINGS = new Settings();

  private static final Settings NS_4_SETTINGS = new Settings();

  /**
   * Runs once when the class is initialised, before any constructor can hand out these objects.
   */
  static
    {
    MSIE_SETTINGS.setBrowser("MSIE");

    GECKO_SETTINGS.setBrowser("Gecko");

    NS_4_SETTINGS.setBrowser("Netscape4");
    }

  private Settings _settings = new Settings();
  }
