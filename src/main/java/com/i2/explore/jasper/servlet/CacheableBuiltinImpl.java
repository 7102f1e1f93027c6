package com.i2.explore.jasper.servlet;

import com.i2.explore.jasper.api.CacheGenerator;
import com.i2.explore.jasper.api.CacheableBuiltin;
import com.i2.explore.jasper.api.JasperException;

import java.util.Enumeration;
import java.util.Hashtable;

/*  CacheableBuiltinImpl.java
**
**  Implementation of a builtin object whose the name=value pairs are
**  read-only.
**  The builtin also has a cache of objects that can be accessed
**  on a per-key basis.  The value of the object is created in whatever
**  way is appropriate for the builtin.
**
**  Only proxies can use this implementation class.
*/

class CacheableBuiltinImpl extends ReadOnlyBuiltinImpl {

    CacheableBuiltinImpl(String name, String configName) {
        super(name, configName);
    }


    // The CacheableBuiltin interface:
    //

    public Object getFromCache(JasperContext ctx,
                               CacheableBuiltin owner,
                               String key,
                               CacheGenerator cg,
                               Object arg) throws JasperException {
        // The generator runs only on a miss, and its result is kept until the key is removed or
        // the builtin is reset. Stored values are never null, so a null here always means the key
        // is absent.
        Object val = _cacheHt.get(key);
        if (val == null) {
            val = cg.generate(owner, arg);
            if (val == null) {
                // A null result is refused rather than stored. This keeps the miss test above
                // reliable, and Hashtable would reject a null value anyway.
                throw new JasperException("CacheGenerator " + cg + " for key " +
                                          key + " returned null.");
            }
            _cacheHt.put(key, val);
        }
        return val;
    }


    public void removeFromCache(JasperContext ctx, String key) {
        _cacheHt.remove(key);
    }


    //---<< ReadOnlyBuiltinProxy >>-------------------------------------------

    void reset() {
        // The name=value pairs are reset first, then every cached value is dropped, so nothing
        // generated before a reset outlives it.
        super.reset();
        //  Clear out the cache.
        _cacheHt.clear();
    }


    //---<< CacheableBuiltinProxy >>------------------------------------------

    Enumeration getCacheKeys() {
        return _cacheHt.keys();
    }

    Object getCacheValue(String key) {
        return _cacheHt.get(key);
    }

    // Data members:
    // -------------
    private Hashtable _cacheHt = new Hashtable();

}
