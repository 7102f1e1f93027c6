/*
 * ProxyManager backed by plain fields: each of the eight slots is a private field with a direct
 * getter and setter. Copying between two instances with ProxyManager.Code.copyProxies therefore
 * leaves both referring to the same proxy objects. Slots start null and setters accept any value,
 * null included. toString prints every slot on its own line for logging.
 */
package com.i2.explore.jasper.servlet;

import com.i2.explore.util.Constants;

public class ProxyStorage implements ProxyManager
{
   /**
    * All slots stay null until set. The app and module slots hold the same type and are set
    * independently.
    */
   private AppBuiltinProxy             _appProxy;
   private LocaleBuiltinProxy          _localeProxy;
   private AppBuiltinProxy             _moduleProxy;
   private PageBuiltinProxy            _pageProxy;
   private RequestBuiltinProxy         _requestProxy;
   private ServerBuiltinProxy          _serverProxy;
   private SessionBuiltinProxy         _sessionProxy;
   private StateBuiltinProxy           _stateProxy;
   
   
   public String toString()
   {
      // Output is "{", then one "  _name = value" line per slot, each followed by
      // Constants.NEWLINE, then "}". Null slots print as "null" through string concatenation.
      StringBuffer stringBuffer = new StringBuffer();

      stringBuffer.append("{");
      stringBuffer.append(Constants.NEWLINE);
      stringBuffer.append("  _appProxy = " + _appProxy);
      stringBuffer.append(Constants.NEWLINE);
      stringBuffer.append("  _localeProxy = " + _localeProxy);
      stringBuffer.append(Constants.NEWLINE);
      stringBuffer.append("  _moduleProxy = " + _moduleProxy);
      stringBuffer.append(Constants.NEWLINE);
      stringBuffer.append("  _pageProxy = " + _pageProxy);
      stringBuffer.append(Constants.NEWLINE);
      stringBuffer.append("  _requestProxy = " + _requestProxy);
      stringBuffer.append(Constants.NEWLINE);
      stringBuffer.append("  _serverProxy = " + _serverProxy);
      stringBuffer.append(Constants.NEWLINE);
      stringBuffer.append("  _sessionProxy = " + _sessionProxy);
      stringBuffer.append(Constants.NEWLINE);
      stringBuffer.append("  _stateProxy = " + _stateProxy);
      stringBuffer.append(Constants.NEWLINE);
      stringBuffer.append("}");
      
      return stringBuffer.toString();
   }

   
   /**
    * Accessors store and return the reference as given, with no null check and no copy.
    */
   public AppBuiltinProxy getAppProxy()
   {
      return _appProxy;
   }
   public void setAppProxy(AppBuiltinProxy newVal)
   {
      _appProxy = newVal;
   }
   public LocaleBuiltinProxy getLocaleProxy()
   {
      return _localeProxy;
   }
   public void setLocaleProxy(LocaleBuiltinProxy newVal)
   {
      _localeProxy = newVal;
   }
   public AppBuiltinProxy getModuleProxy()
   {
      return _moduleProxy;
   }
   public void setModuleProxy(AppBuiltinProxy newVal)
   {
      _moduleProxy = newVal;
   }
   public PageBuiltinProxy getPageProxy()
   {
      return _pageProxy;
   }
   public void setPageProxy(PageBuiltinProxy newVal)
   {
      _pageProxy = newVal;
   }
   public RequestBuiltinProxy getRequestProxy()
   {
      return _requestProxy;
   }
   public void setRequestProxy(RequestBuiltinProxy newVal)
   {
      _requestProxy = newVal;
   }
   public ServerBuiltinProxy getServerProxy()
   {
      return _serverProxy;
   }
   public void setServerProxy(ServerBuiltinProxy newVal)
   {
      _serverProxy = newVal;
   }
   public SessionBuiltinProxy getSessionProxy()
   {
      return _sessionProxy;
   }
   public void setSessionProxy(SessionBuiltinProxy newVal)
   {
      _sessionProxy = newVal;
   }
   public StateBuiltinProxy getStateProxy()
   {
      return _stateProxy;
   }
   public void setStateProxy(StateBuiltinProxy newVal)
   {
      _stateProxy = newVal;
   }
}
