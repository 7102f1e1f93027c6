package com.i2.explore.jasper.api;

import com.i2.explore.util.AspectException;

import java.io.PrintWriter;

/**
 * Interface used for examining an exception from within a Jasper error page or
 * logic module.
 */
public interface ExceptionBuiltin
{

	/**
	 * Wraps a Python-side failure with its cause and message. As a class nested in an interface,
	 * it is implicitly public and static.
	 */
	public static class PythonException extends AspectException {
		public PythonException(Throwable pCause, String pString) {
			super(pCause, pString);
		}
	}

	/**
	 * Generate a brief, human-readable error message using buffered exception state.
	 * @return a brief, human-readable message describing an uncaught Java or Python exception.
	 */
	String getLocalizedErrorMessage();

	/**
	 * Generate a brief, human-readable error message from a caught Java or Python exception.
	 * @return a brief, human-readable message describing an uncaught Java or Python exception.
	 */
	String getUserErrorMessage();

	/**
	 * Generate a developer-level stack trace for a caught Java or Python exception,
	 * and write it to the passed writer.
	 * @param pWriter writer to which the stack trace should be written.
	 */
	void printStackTrace(PrintWriter pWriter);

	/**
	 * Generate a developer-level stack trace for a caught Java or Python exception,
	 * and write it to the passed writer. This method is identical to {@link
	 * #printStackTrace} except for the fact that it also shows the Java portion
	 * of the stack.  This information is only viewable by power users.
	 * @param pWriter writer to which the stack trace should be written.
	 *
	 */
	void printFullStackTrace(PrintWriter pWriter);
}
