/*
 * A single unit of work run by invoke, which may throw any Exception.
 */
package com.i2.explore.jasper.api;

public interface Functoid {

	  void invoke() throws Exception;

}
