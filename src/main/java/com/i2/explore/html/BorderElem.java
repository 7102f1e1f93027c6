/*
 * Represents a BORDER attribute built from an integer size, with shared instances for sizes zero,
 * one and two.
 */
package com.i2.explore.html;

/**
 * A BORDER attribute.
 */

public class BorderElem extends NameValueElem {
  public static final BorderElem ZERO = new BorderElem(0);
  public static final BorderElem ONE = new BorderElem(1);
  public static final BorderElem TWO = new BorderElem(2);

  public BorderElem(final int border_size) {
    super("BORDER", border_size);
  }

}
