package com.i2.explore.html;

/**
 * A class to represent a color attribute
 */
public class ColorElem extends NameValueElem {
  public static final String HTML_NAME = "COLOR";

  /**
   * A '#' is always prefixed, so colorRGB must come without one.
   */
  public ColorElem(final String colorRGB) {
    super(HTML_NAME, "#" + colorRGB);
  }
}
