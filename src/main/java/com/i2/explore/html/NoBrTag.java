/*
 * No-break wrapper: passes the text or element to SimpleTag with NOBR.
 */
package com.i2.explore.html;

public class NoBrTag extends SimpleTag {
   public NoBrTag(String text) {
      super(text, "NOBR");
   }

   public NoBrTag(HtmlElem hElem) {
      super(hElem, "NOBR");
   }
}
