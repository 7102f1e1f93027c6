/*
 * Stand-in for the XDAPI data access library, which cannot be had: its
 * checked exception.
 */
package com.i2.explore.xdapi;

public class XDException extends Exception {

    public XDException(String pMsg) {
        super(pMsg);
    }
}
