/*
 * Caches application proxies by directory: getAppForFullPath looks up the path's directory and, on
 * a miss, asks lastApp to resolve it, storing only non-null results so a failed lookup is retried
 * each time.
 */
package com.i2.explore.jasper.servlet;

import java.util.Hashtable;

public class AppProxyCache
{
    AppProxyCache()
    {
    }

    public AppBuiltinProxy getAppForFullPath(JasperContext ctx, AppBuiltinProxy lastApp, FullPath path)
    {
        String curDir = path.getDir();
        AppBuiltinProxy retVal = (AppBuiltinProxy) this._appProxyHt.get(curDir);
        if  ( retVal == null )
        {
            retVal = lastApp.getAppForFullDir(path);
            if  ( retVal != null )
                this._appProxyHt.put(curDir, retVal);
        }
        return retVal;
    }

    private Hashtable _appProxyHt = new Hashtable();
}
