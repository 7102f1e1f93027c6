/*
 * A static, process-wide table from session number to Epitaph. A later epitaph for the same
 * session replaces the earlier one, and a lookup with none stored returns null.
 */
package com.i2.explore.jasper.servlet;

import java.util.Hashtable;

public class GlobalEpitaphRegistry {

    public static void addEpitaph(Epitaph epitaph) {
        _epitaphHt.put(epitaph.getSessionIdKey(), epitaph);
    }

    public static Epitaph getEpitaph(int sessNo) {
        return (Epitaph) _epitaphHt.get(new Integer(sessNo));
    }

    private static Hashtable _epitaphHt = new Hashtable();
}
