/*
 * Checks the error page message for a Python exception.
 */
package com.i2.explore.jasper.servlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.python.core.Py;
import org.python.core.PyException;

/**
 * P11: the error page's message for a Python error.
 */
public class ExceptionBuiltinProxyTest {

    @Test
    public void P11_pythonErrorWithoutATracebackStillGivesAMessage() {
        PyException error = new PyException(Py.ValueError, "bad value");
        error.traceback = null;
        assertEquals("Error in (unknown), Line 0", new ExceptionBuiltinProxy(null, error).getUserErrorMessage());
    }
}
