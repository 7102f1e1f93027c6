package com.i2.explore.html;

/**
 * The CHECKED attribute, the same every time.
 */
public class CheckedElem extends SimpleElem {
  /**
   * Renders as the bare word CHECKED with no value, so this instance can be shared.
   */
  public static final CheckedElem INSTANCE = new CheckedElem();

  public CheckedElem() {
    super("CHECKED");
  }

}
