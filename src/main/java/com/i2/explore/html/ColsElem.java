/*
 * Wraps an integer column count as a COLS name-value attribute.
 */
package com.i2.explore.html;

/**
 * A COLS attribute
 */
public class ColsElem extends NameValueElem {
  public ColsElem(final int columns) {
    super("COLS", columns);
  }

}
