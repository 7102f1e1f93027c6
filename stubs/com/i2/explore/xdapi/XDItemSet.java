/*
 * Stand-in for the XDAPI data access library, which cannot be had: the
 * result set of a query.  Its query only waits out its running time, which
 * cancelQuery, called from another thread, cuts short.
 */
package com.i2.explore.xdapi;

public class XDItemSet {

    /**
     * Runs a query that takes pMillis milliseconds.
     * @throws XDException if cancelQuery stops it first.
     */
    public synchronized void runQuery(long pMillis) throws XDException {
        long end = System.currentTimeMillis() + pMillis;
        long left;
        while (!_cancelled && (left = end - System.currentTimeMillis()) > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                throw new XDException("Query interrupted");
            }
        }
        if (_cancelled) {
            throw new XDException("Query cancelled");
        }
    }

    public synchronized void cancelQuery() throws XDException {
        _cancelled = true;
        notifyAll();
    }

    private boolean _cancelled = false;
}
