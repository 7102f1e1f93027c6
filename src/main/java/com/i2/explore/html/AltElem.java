package com.i2.explore.html;

/**
 * An ALT attribute description.
 */
public class AltElem extends NameValueElem {
  /**
   * The text is passed as the value named ALT, as given.
   */
  public AltElem(final String alt) {
    super("ALT", alt);
  }

}
