/*
 * Wraps a URL string as a BACKGROUND name-value attribute, such as a table cell uses.
 */
package com.i2.explore.html;

/**
 * A BACKGROUND attribute.
 */
public class BackgroundElem extends NameValueElem {
  public BackgroundElem(final String url) {
    super("BACKGROUND", url);
  }
}
