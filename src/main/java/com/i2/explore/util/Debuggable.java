package com.i2.explore.util;

/**
 * An object that can describe its state for debugging.
 */
public interface Debuggable {

    /**
     * Returns a plain text representation of this object for debugging.
     */
    public String toDebugString();

    /**
     * Returns an HTML representation of this object for debugging.
     */
    public String toDebugHtml();
}
