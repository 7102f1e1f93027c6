/*
 * Wraps a style class string as a CLASS name-value attribute.
 */
package com.i2.explore.html;

/**
 * A CLASS attribute.
 */
public class ClassElem extends NameValueElem {
  public ClassElem(final String additional_styles) {
    super("CLASS", additional_styles);
  }
}
