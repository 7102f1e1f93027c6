/*
 * Paragraph: passes the text or element to SimpleTag with P.
 */
package com.i2.explore.html;

public class PTag extends SimpleTag {
   public PTag(String text) {
      super(text, "P");
   }

   public PTag(HtmlElem hElem) {
      super(hElem, "P");
   }
}
