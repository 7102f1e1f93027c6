/*
 * Stand-in for the XDAPI data access library, which cannot be had: a
 * connection to a data source, named by the label of its XDConfigEntry.
 */
package com.i2.explore.xdapi;

public class XDConnection {

    public XDConnection(String pLabel) {
        _label = pLabel;
    }

    public String getLabel() {
        return _label;
    }

    private String _label;
}
