package com.i2.explore.jasper.servlet;

import com.i2.explore.html.BrTag;
import com.i2.explore.html.HtmlElem;
import com.i2.explore.html.HtmlElemList;
import com.i2.explore.html.TableTag;
import com.i2.explore.html.TdTag;
import com.i2.explore.html.TextElem;
import com.i2.explore.html.TrTag;
import com.i2.explore.jasper.api.CacheGenerator;
import com.i2.explore.jasper.api.CacheableBuiltin;
import com.i2.explore.jasper.api.JasperException;

import java.util.Enumeration;

/*  CacheableBuiltinProxy.java
**
**  Proxy class for access to the builtin objects.
**  An instance of this class is seen by Jasper templates.  It has a
**  corresponding Impl class.
*/

public class CacheableBuiltinProxy
    extends ReadOnlyBuiltinProxy
    implements CacheableBuiltin {

    /**
     * The Impl is kept under its own type so the cache calls need no cast.
     */
    CacheableBuiltinProxy(JasperContext ctx, CacheableBuiltinImpl impl) {
        super(ctx, impl);
        _cbImpl = impl;
    }


    /**
     * Shares the other proxy's Impl under a new context, so both proxies see the same cache
     * entries.
     */
    CacheableBuiltinProxy(JasperContext ctx, CacheableBuiltinProxy proxy) {
        this(ctx, proxy.getCacheableBuiltinImpl());
    }


    // The CacheableBuiltin interface:
    //

    public Object getFromCache(String key, CacheGenerator cg, Object arg)
        throws JasperException {
        checkForCancel();
        // The proxy passes itself as owner, so the generator receives the template-facing object
        // rather than the Impl.
        return _cbImpl.getFromCache(_ctx, this, key, cg, arg);
    }


    public void removeFromCache(String key) {
        // Cancellation is checked before the cache is changed, as on every template-facing call.
        checkForCancel();
        _cbImpl.removeFromCache(_ctx, key);
    }


    /**
     * Adds a two-column key/value table of the cached entries below the base name/value listing.
     */
    protected HtmlElem getDebugHtml(String title) {
        //  Return the HTML form of the selected name/values,
        //  then add all of the values in the cache.
        HtmlElem baseElem = super.getDebugHtml(title);
        HtmlElemList hlist = new HtmlElemList();
        hlist.addElem(baseElem);
        hlist.addElem(new TextElem("Cached values: "));
        hlist.addElem(BrTag.INSTANCE);
        TableTag table = new TableTag();
        for (Enumeration en=_cbImpl.getCacheKeys(); en.hasMoreElements(); ) {
            String key = (String) en.nextElement();
            Object val = _cbImpl.getCacheValue(key);
            TrTag row = new TrTag();
            row.addTd(new TdTag(key));
            // Only non-null values are ever cached, so a key taken from the enumeration normally
            // has a value here.
            row.addTd(new TdTag(val.toString()));
            table.addRow(row);
        }
        hlist.addElem(table);
        return hlist;
    }


    //---<< Utility method(s) >>-----------------------------------------

    CacheableBuiltinImpl getCacheableBuiltinImpl() {
        return _cbImpl;
    }

    protected CacheableBuiltinImpl _cbImpl;
}
