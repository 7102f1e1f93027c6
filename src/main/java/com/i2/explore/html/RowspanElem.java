/*
 * ROWSPAN attribute rendered unquoted through NameValueElem, e.g. ROWSPAN=2.
 */
package com.i2.explore.html;

public class RowspanElem extends NameValueElem {
   public RowspanElem(int value) {
      super("ROWSPAN", value);
   }
}
