/*
 * Represents a CELLSPACING attribute built from an integer, with shared instances for zero and
 * one.
 */
package com.i2.explore.html;

/**
 * A CELLSPACING attribute.
 */

public class CellSpacingElem extends NameValueElem {
  public static final CellSpacingElem ZERO = new CellSpacingElem(0);
  public static final CellSpacingElem ONE = new CellSpacingElem(1);

  public CellSpacingElem(final int cell_spacing) {
    super("CELLSPACING", cell_spacing);
  }

}
