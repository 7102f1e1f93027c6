package com.i2.explore.jasper.util;

public interface DrillDebuggable {

    /**
     * Returns an HTML representation of this object for debugging.
     */
    public String toDebugHtml( String selectedId, String pageComponent );

}
