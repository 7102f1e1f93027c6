/*
 * MAXLENGTH attribute with an integer value rendered unquoted, e.g. MAXLENGTH=20.
 */
package com.i2.explore.html;

public class MaxLengthElem extends NameValueElem {
   public MaxLengthElem(int value) {
      super("MAXLENGTH", value);
   }
}
