/*
 * ROWS attribute built through NameValueElem, e.g. ROWS=4.
 */
package com.i2.explore.html;

/**
 * Encapsulates the ROWS name/value pair for textarea elements (must be > 0)
 */
public class RowsElem extends NameValueElem {
   public RowsElem(int value) {
      super("ROWS", value);
   }
}
