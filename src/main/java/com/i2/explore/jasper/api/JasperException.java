package com.i2.explore.jasper.api;

import com.i2.explore.util.AspectException;

/**
 * Base class for most exceptions that can occur within the Jasper JSP toolkit.
 * See the error handling methods of {@link PageBuiltin} for information
 * about how to control an application's default error behavior.
 */
public class JasperException extends AspectException
{
    public JasperException(String pMsg)
    {
        super(pMsg);
    }
        
    /**
     * Wrapping form: pass the underlying exception so it travels with the message.
     */
    public JasperException(Throwable pE, String pMsg)
    {
        super(pE, pMsg);
    }

}
