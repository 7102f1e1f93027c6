package com.i2.explore.html;

/**
 * A single instance of a br tag
 */
public class BrTag extends SimpleElem {
  /**
   * Shared instance, but the constructor stays public, so others can still be made.
   */
  public static final BrTag INSTANCE = new BrTag();

  public BrTag() {
    super("<BR>");
  }

}
