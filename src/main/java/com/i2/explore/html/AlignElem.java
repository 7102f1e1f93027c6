/*
 * Supplies the ALIGN attribute values; because the constructor is private, callers can only use
 * LEFT, CENTER and RIGHT.
 */
package com.i2.explore.html;

/**
 * A class to represent alignment
 */
public class AlignElem extends NameValueElem {
  public static final AlignElem LEFT = new AlignElem("left");
  public static final AlignElem CENTER = new AlignElem("center");
  public static final AlignElem RIGHT = new AlignElem("right");


  private AlignElem(final String value) {
    super("ALIGN", value);
  }  

}
