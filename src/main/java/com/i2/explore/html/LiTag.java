/*
 * List item: passes the text or element to SimpleTag with LI.
 */
package com.i2.explore.html;

public class LiTag extends SimpleTag {
   public LiTag(String label) {
      super(label, "LI");
   }

   public LiTag(HtmlElem hElem) {
      super(hElem, "LI");
   }
}
