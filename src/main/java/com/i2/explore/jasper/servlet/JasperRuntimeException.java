/*
 * An unchecked exception carrying only a message, so it can be thrown without a throws clause.
 */
package com.i2.explore.jasper.servlet;

public class JasperRuntimeException extends RuntimeException
{
public JasperRuntimeException(String msg)
	{ super(msg); }
}
