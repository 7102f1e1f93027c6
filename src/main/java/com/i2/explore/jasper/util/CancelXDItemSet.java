/*
 * Adapts an XDItemSet to the session's Cancel hook, so that cancelling the session cancels the
 * item set's running query.
 */
package com.i2.explore.jasper.util;

import com.i2.explore.jasper.api.SessionBuiltin;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDItemSet;

public class CancelXDItemSet implements SessionBuiltin.Cancel {

    private XDItemSet _itemSet;

    public CancelXDItemSet( XDItemSet itemSet ) {
        _itemSet = itemSet;
    }

    public String toString() {
        return "Standard cancel for XDItemSet";
    }

    public void doCancel() {
        try {
            // An XDException here is swallowed, so doCancel gives no sign of whether the cancel
            // worked.
            _itemSet.cancelQuery();
        } catch (XDException ex) {
        }
    }
}
