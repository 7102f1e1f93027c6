/*
 * Wraps an integer column span as a COLSPAN name-value attribute.
 */
package com.i2.explore.html;

/**
 * A COLSPAN attribute.
 */

public class ColspanElem extends NameValueElem {
  public ColspanElem(final int colSpan) {
    super("COLSPAN", colSpan);
  }

}
