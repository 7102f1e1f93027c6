package com.i2.explore.jasper.api;

/**
 * Interface that callers implement when they call {@link CacheableBuiltin#getFromCache}.
 */
public interface CacheGenerator {
    /**
     * Generate a cacheable value for the passed-in <code>key</code>. This method
     * is guaranteed to be called from the thread that invoked {@link
     * CacheableBuiltin#getFromCache}.
     * @param key  original key being looked up in the cache.
     * @return cached value for this key
     */
    Object generate(CacheableBuiltin cachingBuiltin, Object key) throws JasperException;
}
