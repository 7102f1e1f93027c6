/*
 * Represents a CELLPADDING attribute built from an integer, with shared instances for zero and
 * one.
 */
package com.i2.explore.html;

/**
 * A CELLPADDING attribute.
 */

public class CellPaddingElem extends NameValueElem {
  public static final CellPaddingElem ZERO = new CellPaddingElem(0);
  public static final CellPaddingElem ONE = new CellPaddingElem(1);

  public CellPaddingElem(final int cell_padding) {
    super("CELLPADDING", cell_padding);
  }

}
