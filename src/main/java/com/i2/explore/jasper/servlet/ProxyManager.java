/*
 * Contract for a holder of the eight builtin proxies, with one getter and setter pair per slot.
 * The app and module slots share the AppBuiltinProxy type but are separate slots. The nested Code
 * class copies every slot from one holder into another through these accessors.
 */
package com.i2.explore.jasper.servlet;

public interface ProxyManager
{
   AppBuiltinProxy           getAppProxy();
   void                      setAppProxy(AppBuiltinProxy newVal);
   LocaleBuiltinProxy        getLocaleProxy();
   void                      setLocaleProxy(LocaleBuiltinProxy newVal);
   AppBuiltinProxy           getModuleProxy();
   void                      setModuleProxy(AppBuiltinProxy newVal);
   PageBuiltinProxy          getPageProxy();
   void                      setPageProxy(PageBuiltinProxy newVal);
   RequestBuiltinProxy       getRequestProxy();
   void                      setRequestProxy(RequestBuiltinProxy newVal);
   ServerBuiltinProxy        getServerProxy();
   void                      setServerProxy(ServerBuiltinProxy newVal);
   SessionBuiltinProxy       getSessionProxy();
   void                      setSessionProxy(SessionBuiltinProxy newVal);
   StateBuiltinProxy         getStateProxy();
   void                      setStateProxy(StateBuiltinProxy newVal);
   
   public static class Code
   {
      /**
       * Works slot by slot in a fixed order, passing each target setter exactly what the source
       * getter returns, null included. Each slot is overwritten whatever the target held before.
       */
      public static void copyProxies(ProxyManager proxyManager, ProxyManager proxyManagerCopyFrom)
      {
         proxyManager.setAppProxy(proxyManagerCopyFrom.getAppProxy());
         proxyManager.setLocaleProxy(proxyManagerCopyFrom.getLocaleProxy());
         proxyManager.setModuleProxy(proxyManagerCopyFrom.getModuleProxy());
         proxyManager.setPageProxy(proxyManagerCopyFrom.getPageProxy());
         proxyManager.setRequestProxy(proxyManagerCopyFrom.getRequestProxy());
         proxyManager.setServerProxy(proxyManagerCopyFrom.getServerProxy());
         proxyManager.setSessionProxy(proxyManagerCopyFrom.getSessionProxy());
         proxyManager.setStateProxy(proxyManagerCopyFrom.getStateProxy());
      }
   }
}
