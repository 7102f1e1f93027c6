package com.i2.explore.jasper.api;

/**
 * Interface visible to JSPs and Python logic that provides access to thread-safe
 * application-scoped caches for builtins. When a JSP or Python program pushes
 * e.g. colors into the color builtin, these cached builtin values can also be
 * retrieved.
 *
 * Colors, fonts, and most other items are read-only. All of the values only
 * need to be written once, when the configs are read, but they need to be read
 * often. Therefore, special methods are provided to allow efficient caching of
 * builtin values. This includes both text and images.
 *
 */
public interface CacheableBuiltin extends ReadOnlyBuiltin {
    /**
     * Get this built-in's value from the cache, generating the value if it
     * wasn't already present in the cache. The cached version will then be used
     * for all future retrievals.
     * <p>
     * The Builtin will then (in a thread-safe manner) delegate to
     * {@link CacheGenerator#generate} to generate an appropriate value. Note that
     * this {@link CacheableBuiltin} instance must be a non-null builtin.
     * @param key string key used to identify this cached value.
     * @param generator reference to (non-null) object that can generate the new value.
     * @param obj additional object that can be used by the CacheGenerator. Usually will be this.
     */
    Object getFromCache(String key, CacheGenerator generator, Object obj) throws JasperException;

    /**
     * Remove the cached value bound to the passed key.
     * @param key key whose cached value is to be removed.
     */
    void removeFromCache(String key);
}
